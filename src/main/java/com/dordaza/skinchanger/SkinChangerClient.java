/*
 * Client entry point that wires the skin feature into the game. It initialises SkinManager,
 * registers the /skinc client commands, and starts the startup auto-apply once the client has
 * finished starting. It also advances that auto-apply at the end of every client tick and opens
 * the skin screen on the menu key.
 */
package com.dordaza.skinchanger;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkinChangerClient implements ClientModInitializer {
	public static final String MOD_ID = "skinchanger";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static final KeyMapping OPEN_MENU_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
		"key.skinchanger.open_menu",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_H,
		KeyMapping.Category.GAMEPLAY
	));

	@Override
	public void onInitializeClient() {
		LOGGER.info("[Skin Changer] Initializing Skin Changer mod by modauthor");

		SkinManager.init();

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			SkinCommand.register(dispatcher);
		});

		ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
			SkinManager.queueStartupAutoApply();
			SkinManager.autoApplyCurrentUsernameSkin();
		});

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			SkinManager.tickStartupAutoApply(client);

			// consumeClick returns true once for each buffered press, so the loop drains every
			// press since the last tick. Each pass opens a new screen with a null parent, so
			// closing it leaves no screen open.
			while (OPEN_MENU_KEY.consumeClick()) {
				client.gui.setScreen(new SkinChangerScreen(null));
			}
		});

		LOGGER.info("[Skin Changer] Skin Changer mod loaded successfully!");
	}
}
