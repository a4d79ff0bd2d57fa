package com.dordaza.skinchanger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;
import profileapi.ProfileApiServer;

/** Starts the client as its launcher does, against the profile API stand-in on a folder of skins; chat and log lines go to OUT. */
final class TestClient {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static Path skins;
    static Main client;

    /** Steve is wide, Alex slim, and Broken a slim player whose file is not an image. */
    static void start(String username) throws Exception {
        skins = Files.createTempDirectory("skins");
        png(Files.createDirectory(skins.resolve("slim")).resolve("Alex.png"));
        png(skins.resolve("Steve.png"));
        Files.writeString(skins.resolve("slim/Broken.png"), "not an image");
        ProfileApiServer.start(skins);
        PrintStream out = new PrintStream(OUT, true);
        System.setErr(out);
        client = new Main(username, out);
    }

    /** Waits until the start-up skin of a user without an official skin has failed. */
    static void startupSkinFailed() throws InterruptedException {
        tickUntil(() -> OUT.toString().contains("No official skin could be loaded for startup username"));
    }

    static Path png(Path path) throws IOException {
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", path.toFile());
        return path;
    }

    /** One input line, then ticks (showing the open screen) until the output holds the expected text, and one tick more. */
    static String run(String line, String expected) throws InterruptedException {
        OUT.reset();
        client.handle(line);
        tickUntil(() -> {
            if (client.minecraft.gui.screen != null) {
                client.handle("show");
            }
            return OUT.toString().contains(expected);
        });
        ticks(1);
        return OUT.toString();
    }

    static void tickUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 100, () -> "timed out, output:\n" + OUT);
            ticks(1);
        }
    }

    static void ticks(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            client.tick();
            Thread.sleep(50);
        }
    }
}
