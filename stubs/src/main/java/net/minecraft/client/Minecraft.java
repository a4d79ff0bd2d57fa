package net.minecraft.client;

import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

/** Stand-in for the game client: the session's user, the world once joined, and the game thread's task queue. */
public class Minecraft {
    private static Minecraft instance;

    public final Gui gui;
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    private final User user;
    private final TextureManager textureManager = new TextureManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(User user, int width, int height) {
        this.user = user;
        this.gui = new Gui(this, width, height);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    /** The offline profile of the session's user. */
    public GameProfile getGameProfile() {
        String name = user.getName();
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    /** Queues a task for the game thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** For the host's tick: runs the queued tasks on the game thread. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
