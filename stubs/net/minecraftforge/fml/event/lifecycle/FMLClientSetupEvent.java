// Stand-in for Forge's FMLClientSetupEvent: the host has one thread, so queued work runs at once.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
    /**
     * Returns nothing here; Forge's returns a CompletableFuture.
     */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
