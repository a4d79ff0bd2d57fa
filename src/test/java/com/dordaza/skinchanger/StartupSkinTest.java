/*
 * Starts the client as Alex, who has an official skin, and checks two things: the start-up
 * override comes on without any command, and a later load replaces it and releases its texture.
 */
package com.dordaza.skinchanger;

import static com.dordaza.skinchanger.TestClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

/** The session's user has an official skin at start. */
class StartupSkinTest {
    @Test
    void startupSkinIsOnAndASecondLoadReleasesTheFirst() throws Exception {
        TestClient.start("Alex");
        TestClient.tickUntil(SkinManager::isSkinOverrideActive);
        // Override textures are numbered in load order, so the start-up skin takes the first
        // number.
        Identifier first = Identifier.fromNamespaceAndPath("skinchanger", "skin_override_1");
        assertEquals(first, SkinManager.getOverrideTexture());
        assertEquals("Alex", SkinManager.getOverridePlayerName());

        run("/skinc player Steve", "[CHAT] Skin changed to Steve's skin!");
        Identifier second = Identifier.fromNamespaceAndPath("skinchanger", "skin_override_2");
        assertEquals(second, SkinManager.getOverrideTexture());
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        assertNotNull(textures.getTexture(second));
        // Loading Steve frees the first texture from the texture manager rather than leaving both
        // registered.
        assertNull(textures.getTexture(first));
    }
}
