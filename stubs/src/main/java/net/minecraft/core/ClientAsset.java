package net.minecraft.core;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's ClientAsset: textures bundled with the game or downloaded. */
public interface ClientAsset {
    interface Texture extends ClientAsset {
    }

    record ResourceTexture(Identifier id) implements Texture {
    }

    record DownloadedTexture(Identifier texturePath, String url) implements Texture {
    }
}
