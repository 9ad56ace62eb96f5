// Stand-in for Minecraft's Abilities: only instabuild (creative) is kept.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
