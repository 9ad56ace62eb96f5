// Stand-in for Minecraft's Entity: a UUID and the spectator and invisible flags.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    public boolean spectator;
    public boolean invisible;

    public UUID m_20148_() {
        return uuid;
    }

    public boolean m_5833_() {
        return spectator;
    }

    public boolean m_20145_() {
        return invisible;
    }
}
