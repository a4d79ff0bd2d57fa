/*
 * A texture replaced by register is not closed here, unlike the game's TextureManager, which
 * closes it.
 */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for the game's TextureManager: the textures held, by id. */
public class TextureManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(TextureManager.class);
    private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

    public void register(Identifier id, DynamicTexture texture) {
        textures.put(id, texture);
        LOGGER.info("Registered texture {} ({})", id, texture);
    }

    public void release(Identifier id) {
        DynamicTexture texture = textures.remove(id);
        if (texture != null) {
            texture.close();
        }
        LOGGER.info("Released texture {}", id);
    }

    public DynamicTexture getTexture(Identifier id) {
        return textures.get(id);
    }
}
