package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/** Stand-in for Fabric API's ClientLifecycleEvents. */
public class ClientLifecycleEvents {
    /**
     * Fabric also offers CLIENT_STOPPING.
     */
    public static final Event<ClientStarted> CLIENT_STARTED = new Event<>();

    public interface ClientStarted {
        void onClientStarted(Minecraft client);
    }
}
