package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

/** Stand-in for the game's PlayerSkin. */
public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, ClientAsset.Texture elytra, PlayerModelType model, boolean secure) {
}
