package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

/** Stand-in for Fabric API's FabricClientCommandSource: where a client command writes to chat. */
public interface FabricClientCommandSource {
    void sendFeedback(Component message);

    void sendError(Component message);
}
