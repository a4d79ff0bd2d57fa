/*
 * Unlike the game's client, which opens a window and reads keyboard and mouse, this one takes text
 * lines and handles at most one per tick. A line "wait N" pauses input for N milliseconds while
 * ticks go on.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game client's main class: loads the mods as Fabric Loader does, fires their
 * events, runs the game loop and takes the player's input one line at a time. It weaves no mixins.
 */
public class Main implements FabricClientCommandSource {
    public final Minecraft minecraft;
    public final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    public Main(String username, PrintStream out) throws Exception {
        this.out = out;
        minecraft = new Minecraft(new User(username), 854, 480);
        // Fabric Loader's part: every client entrypoint of every fabric.mod.json on the class path.
        for (URL modJson : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(modJson.openStream())) {
                // Only entrypoints written as plain class-name strings load here; Fabric Loader
                // also accepts objects with a value and an adapter, on which getAsString fails.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        // Commands are registered once at start-up with a null CommandBuildContext, while Fabric
        // API fires this callback when a world is joined and passes a real one.
        ClientCommandRegistrationCallback.EVENT.fire(callback -> callback.register(dispatcher, null));
        ClientLifecycleEvents.CLIENT_STARTED.fire(callback -> callback.onClientStarted(minecraft));
    }

    /** One game tick: the queued tasks, then the end of tick event. */
    public void tick() {
        minecraft.runAllTasks();
        // START_CLIENT_TICK is never fired here, though Fabric API fires it at the start of each
        // tick.
        ClientTickEvents.END_CLIENT_TICK.fire(callback -> callback.onEndTick(minecraft));
    }

    /** One line of the player's input. */
    public void handle(String line) {
        String[] words = line.split(" ", 3);
        Screen screen = minecraft.gui.screen;
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), this);
            } catch (IllegalArgumentException e) {
                sendError(Component.literal(e.getMessage()));
            }
            return;
        }
        switch (words[0]) {
            case "suggest" -> out.println("Suggestions: " + dispatcher.getSuggestions(line.substring("suggest /".length()), this));
            case "join" -> {
                minecraft.player = new LocalPlayer(minecraft.getGameProfile());
                minecraft.level = new ClientLevel();
            }
            case "key" -> {
                if (!words[1].equals("escape")) {
                    // GLFW's letter keys run in order from GLFW_KEY_A to GLFW_KEY_Z.
                    KeyMapping.click(GLFW.GLFW_KEY_A + words[1].charAt(0) - 'a');
                } else if (screen != null && screen.shouldCloseOnEsc()) {
                    screen.onClose();
                }
            }
            case "show" -> {
                out.println(screen == null ? "No screen open" : "Screen " + screen.getClass().getSimpleName());
                if (screen != null) {
                    screen.extractRenderState(new GuiGraphicsExtractor(out), 0, 0, 0);
                    List<AbstractWidget> widgets = screen.children();
                    for (int i = 0; i < widgets.size(); i++) {
                        out.println((i + 1) + ". " + widgets.get(i));
                    }
                }
            }
            case "type" -> ((EditBox) widget(screen, words[1])).setValue(words.length > 2 ? words[2] : "");
            case "click" -> widget(screen, words[1]).onPress();
            case "drop" -> screen.onFilesDrop(Arrays.stream(line.split(" ")).skip(1).map(Path::of).toList());
            default -> out.println("Unknown input: " + line);
        }
    }

    private static AbstractWidget widget(Screen screen, String number) {
        return screen.children().get(Integer.parseInt(number) - 1);
    }

    @Override
    public void sendFeedback(Component message) {
        out.println("[CHAT] " + message.getString());
    }

    @Override
    public void sendError(Component message) {
        out.println("[CHAT ERROR] " + message.getString());
    }

    /** Starts the client for --username NAME and runs the game loop on this thread until quit or the end of input. */
    public static void main(String[] args) throws Exception {
        int name = Arrays.asList(args).indexOf("--username");
        Main client = new Main(name < 0 ? "Player" : args[name + 1], System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        long resumeAt = 0;
        while (true) {
            String line = System.currentTimeMillis() < resumeAt ? null : lines.poll();
            if ("quit".equals(line)) {
                return;
            } else if (line != null && line.startsWith("wait ")) {
                resumeAt = System.currentTimeMillis() + Long.parseLong(line.substring(5).trim());
            } else if (line != null) {
                try {
                    client.handle(line);
                } catch (RuntimeException e) {
                    System.out.println("Cannot do '" + line + "': " + e);
                }
            }
            client.tick();
            Thread.sleep(50);
        }
    }
}
