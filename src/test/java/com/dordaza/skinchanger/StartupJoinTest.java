package com.dordaza.skinchanger;

import static com.dordaza.skinchanger.TestClient.client;
import static com.dordaza.skinchanger.TestClient.skins;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The session's user has no official skin at start, and gets one before joining a world. */
class StartupJoinTest {
    @Test
    void startupSkinIsTriedAgainOnJoin() throws Exception {
        TestClient.start("Late");
        TestClient.startupSkinFailed();
        assertFalse(SkinManager.isSkinOverrideActive());
        TestClient.png(skins.resolve("Late.png"));
        client.handle("join");
        TestClient.tickUntil(SkinManager::isSkinOverrideActive);
        assertEquals("Late", SkinManager.getOverridePlayerName());
    }
}
