package com.dordaza.skinchanger;

import static com.dordaza.skinchanger.TestClient.client;
import static com.dordaza.skinchanger.TestClient.skins;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The session's user has no official skin at start, and the player changes the skin before joining. */
class StartupCancelTest {
    @Test
    void manualChangeBeforeJoinCancelsTheStartupSkin() throws Exception {
        TestClient.start("Late");
        TestClient.startupSkinFailed();
        TestClient.run("/skinc model slim", "[CHAT] Skin model set to: slim");
        TestClient.png(skins.resolve("Late.png"));
        client.handle("join");
        TestClient.ticks(20);
        assertFalse(SkinManager.isSkinOverrideActive());
    }
}
