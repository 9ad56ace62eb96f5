// Stand-in for Forge's InputEvent: Key is posted on the game-wide bus for each key press.
package net.minecraftforge.client.event;

public abstract class InputEvent {
    /**
     * Carries no data here; Forge's Key event gives the key, scancode, action and modifiers.
     */
    public static class Key extends InputEvent {
    }
}
