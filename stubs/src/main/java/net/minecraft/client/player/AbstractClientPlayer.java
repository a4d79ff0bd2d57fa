package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

/** Stand-in for the game's AbstractClientPlayer: a player whose skin is the default one for its profile. */
public abstract class AbstractClientPlayer {
    private final GameProfile profile;

    protected AbstractClientPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public PlayerSkin getSkin() {
        return DefaultPlayerSkin.get(profile);
    }
}
