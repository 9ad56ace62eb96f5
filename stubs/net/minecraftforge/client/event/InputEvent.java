// Stand-in for Forge's InputEvent: Key is posted on the game-wide bus for each key press.
package net.minecraftforge.client.event;

public abstract class InputEvent {
    public static class Key extends InputEvent {
        private final int key;

        public Key(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }
}
