// Stand-in for Minecraft's InteractionResultHolder: the result of using an item, with the held stack.
package net.minecraft.world;

/**
 * The result is its own four-value enum; the game's InteractionResult also has CONSUME_PARTIAL.
 */
public class InteractionResultHolder<T> {
    public enum Result { PASS, SUCCESS, CONSUME, FAIL }

    private final Result result;
    private final T object;

    public InteractionResultHolder(Result result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(Result.FAIL, object);
    }

    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(clientSide ? Result.SUCCESS : Result.CONSUME, object);
    }

    public Result getResult() {
        return result;
    }

    public T getObject() {
        return object;
    }
}
