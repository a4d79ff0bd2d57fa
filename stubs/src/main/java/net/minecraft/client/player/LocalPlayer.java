package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's LocalPlayer: the session's own player in the world. */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(GameProfile profile) {
        super(profile);
    }
}
