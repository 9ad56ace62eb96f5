// Stand-in for Minecraft's InputConstants: the kind of input a key mapping reads.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM }
}
