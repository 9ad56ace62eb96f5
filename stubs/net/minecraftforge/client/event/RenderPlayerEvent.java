// Stand-in for Forge's RenderPlayerEvent: Pre and Post around a player's rendering.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;

public abstract class RenderPlayerEvent {
    private final Player player;

    protected RenderPlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    /**
     * Cannot be canceled here, unlike Forge, where Pre is cancelable.
     */
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player) {
            super(player);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player) {
            super(player);
        }
    }
}
