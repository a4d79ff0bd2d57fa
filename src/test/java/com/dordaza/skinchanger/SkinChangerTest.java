/*
 * Drives the client through its chat commands, its key binding and its screen, then checks the
 * override state that SkinManager reports, the textures registered with the texture manager, and
 * the chat and screen output. All tests share one client and one HTTP server, both started once.
 * Player names are looked up in the folder of skins that TestClient.start fills. Each command or
 * click goes through TestClient.run, which clears the output and ticks until the expected line
 * appears, so the assertions after it see the state that line reports.
 */
package com.dordaza.skinchanger;

import static com.dordaza.skinchanger.TestClient.client;
import static com.dordaza.skinchanger.TestClient.run;
import static com.dordaza.skinchanger.TestClient.skins;
import static com.dordaza.skinchanger.TestClient.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import profileapi.ProfileApiServer;

/** Each job, through the client as the launcher joins it; the session's user has no official skin. */
class SkinChangerTest {
    /**
     * Serves the skins folder over HTTP for the URL tests; it is bound once for the whole class.
     */
    private static HttpServer urls;

    @BeforeAll
    static void start() throws Exception {
        TestClient.start("Guest");
        // Port 0 lets the system pick a free port, which url reads back; the second 0 keeps the
        // default request backlog.
        urls = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path goes to ProfileApiServer.handle over the same skins folder, so url("Steve")
        // loads and url("Nobody") fails.
        urls.createContext("/", exchange -> ProfileApiServer.handle(skins, exchange));
        urls.start();
    }

    private static String url(String name) {
        return "http://127.0.0.1:" + urls.getAddress().getPort() + "/textures/" + name;
    }

    /**
     * Checks three things: an override is on, its texture is still registered with the texture
     * manager, and it reports the given source text.
     */
    private static void assertLoaded(String source) {
        assertTrue(SkinManager.isSkinOverrideActive());
        assertNotNull(Minecraft.getInstance().getTextureManager().getTexture(SkinManager.getOverrideTexture()));
        assertEquals(source, SkinManager.getOverrideTextureSource());
    }

    private static Object screen() {
        return client.minecraft.gui.screen;
    }

    private static void openScreen() throws InterruptedException {
        Object before = screen();
        client.handle("key h");
        // The key press alone changes nothing. The screen opens only during the next tick, and it
        // must be a new SkinChangerScreen.
        assertSame(before, screen());
        ticks(1);
        assertNotSame(before, assertInstanceOf(SkinChangerScreen.class, screen()));
        // Waits until the listing reaches widget 11, a button, so the labels are checked against a
        // fully laid-out screen.
        String shown = run("show", "11. Button");
        for (String text : List.of("centred text \"Skin Changer\"", "text \"Player Name\"",
                "text \"Drag the player preview to rotate\"", "text \"Ready\"")) {
            assertTrue(shown.contains(text), shown);
        }
    }

    @Test
    void helpListsEveryCommand() throws Exception {
        // Both the bare command and help print the help. run waits for the credit line, and the
        // model line must already be in that output.
        for (String line : List.of("/skinc", "/skinc help")) {
            assertTrue(run(line, "Made by modauthor").contains("[CHAT]   /skinc model <classic|slim> - Set arm model type"));
        }
    }

    @Test
    void playerCopiesOfficialSkinAndModel() throws Exception {
        // Alex's file is in the slim folder, so copying him must also switch the model to slim.
        run("/skinc player Alex", "[CHAT] Skin changed to Alex's skin!");
        assertLoaded("https://sessionserver.mojang.com/textures/Alex");
        assertEquals("slim", SkinManager.getOverrideModel());
        run("/skinc player Nobody", "[CHAT ERROR] Failed to load skin from player: Nobody");
    }

    @Test
    void failedPlayerLoadKeepsTheModel() throws Exception {
        run("/skinc player Steve", "[CHAT] Skin changed to Steve's skin!");
        // Broken is a slim player whose file is not an image, so the failed load must leave
        // Steve's default model in place.
        run("/skinc player Broken", "[CHAT ERROR] Failed to load skin from player: Broken");
        assertEquals("default", SkinManager.getOverrideModel());
    }

    @Test
    void urlLoadsServedPng() throws Exception {
        run("/skinc url " + url("Steve"), "[CHAT] Skin changed from URL successfully!");
        assertLoaded(url("Steve"));
        run("/skinc url " + url("Nobody"), "[CHAT ERROR] Failed to load skin from URL.");
    }

    @Test
    void fileLoadsPngImagesOnly() throws Exception {
        Path steve = skins.resolve("Steve.png");
        run("/skinc file " + steve, "[CHAT] Skin changed from local file!");
        // A local file reports its file URI as the source.
        assertLoaded(steve.toUri().toString());
        Path text = Files.writeString(skins.resolve("skin.txt"), "text");
        // A missing file, a text file and a .png that is not an image all give the same error.
        for (Path bad : List.of(skins.resolve("missing.png"), text, skins.resolve("slim/Broken.png"))) {
            run("/skinc file " + bad, "[CHAT ERROR] Failed to load skin from file. Check path and format.");
        }
    }

    @Test
    void modelTakesClassicOrSlimInAnyCase() throws Exception {
        // Model names match in any case, and classic is stored as default.
        run("/skinc model SLIM", "[CHAT] Skin model set to: slim");
        assertEquals("slim", SkinManager.getOverrideModel());
        run("/skinc model Classic", "[CHAT] Skin model set to: classic");
        assertEquals("default", SkinManager.getOverrideModel());
        // An unknown model goes straight to the dispatcher, whose command returns 0 and leaves the
        // model unchanged.
        assertEquals(0, client.dispatcher.execute("skinc model wide", client));
        assertEquals("default", SkinManager.getOverrideModel());
    }

    @Test
    void resetReleasesTheOverride() throws Exception {
        run("/skinc player Steve", "[CHAT] Skin changed to Steve's skin!");
        Identifier texture = SkinManager.getOverrideTexture();
        run("/skinc reset", "[CHAT] Skin reset to original!");
        assertFalse(SkinManager.isSkinOverrideActive());
        // Reset must also release the texture, so the texture manager no longer knows the old
        // identifier.
        assertNull(Minecraft.getInstance().getTextureManager().getTexture(texture));
    }

    @Test
    void keyOpensScreenAndEscapeOrCloseLeaveIt() throws Exception {
        openScreen();
        client.handle("key escape");
        assertNull(screen());
        openScreen();
        // Widget 11 closes the screen, just as escape does.
        client.handle("click 11");
        assertNull(screen());
    }

    @Test
    void screenAppliesEachSourceToThePreview() throws Exception {
        openScreen();
        Identifier before = SkinManager.getOverrideTexture();
        // With a blank name, the three apply buttons must refuse with a prompt and keep the
        // current override texture.
        client.handle("type 2 ");
        run("click 3", "Enter a player name first");
        run("click 5", "Enter a skin URL first");
        run("click 8", "Choose a PNG skin file first");
        assertEquals(before, SkinManager.getOverrideTexture());

        // Each row holds the box to type in, its text, the button to click, and the status that
        // button must show.
        String[][] applies = {{"2", "Alex", "3", "Applied player skin: Alex"}, {"4", url("Steve"), "5", "Applied skin from URL"},
            {"6", skins.resolve("Steve.png").toString(), "8", "Imported skin from file"}};
        for (String[] apply : applies) {
            client.handle("type " + apply[0] + " " + apply[1]);
            String shown = run("click " + apply[2], apply[3]);
            // The preview lists the texture it draws, and that must be the newly loaded override.
            assertTrue(shown.contains("texturePath=" + SkinManager.getOverrideTexture() + ","), shown);
        }
    }

    @Test
    void screenTakesDroppedPngAndSwitchesModelAndResets() throws Exception {
        run("/skinc player Steve", "[CHAT] Skin changed to Steve's skin!");
        openScreen();
        // Of the dropped paths, only the first PNG, skin.png, goes into the Skin File box.
        assertTrue(run("drop notes.txt skin.png other.png", "Loaded file path from drag and drop").contains("EditBox \"Skin File\" value \"skin.png\""));
        run("drop", "Only PNG skin files are supported");
        // Button 9 toggles the model, so two clicks return to classic, which is stored as default.
        run("click 9", "Model set to slim");
        assertEquals("slim", SkinManager.getOverrideModel());
        run("click 9", "Model set to classic");
        assertEquals("default", SkinManager.getOverrideModel());
        run("click 10", "Skin reset to original");
        assertFalse(SkinManager.isSkinOverrideActive());
    }
}
