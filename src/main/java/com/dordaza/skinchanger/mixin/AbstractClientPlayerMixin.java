package com.dordaza.skinchanger.mixin;

import com.dordaza.skinchanger.SkinManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands the skin override to the game: the player's own skin becomes the override while it is
 * active. Other players keep their skins.
 */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {
	@Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
	private void skinchanger$applySkinOverride(CallbackInfoReturnable<PlayerSkin> cir) {
		if (SkinManager.isSkinOverrideActive() && (Object) this == Minecraft.getInstance().player) {
			cir.setReturnValue(SkinManager.createOverrideSkin(cir.getReturnValue()));
		}
	}
}
