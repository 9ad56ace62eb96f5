// Stand-in for Minecraft's AbstractClientPlayer: a player the client renders.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
}
