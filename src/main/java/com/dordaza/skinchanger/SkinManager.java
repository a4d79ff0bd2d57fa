/*
 * Keeps one client-side skin override for the local player in static state and builds PlayerSkin
 * values from it. A skin can come from a username (two Mojang web lookups, then a download), from
 * a URL, or from a local PNG. Network and file work runs on CompletableFuture's async pool, and
 * the decoded image is handed to the game thread through Minecraft.execute, where
 * registerSkinTexture swaps the texture in and switches the override on. A startup flag, polled by
 * tickStartupAutoApply, loads the signed-in user's own skin once a player and level exist; any
 * manual load, model change or reset clears that flag.
 */
package com.dordaza.skinchanger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkinManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("skinchanger");
    /**
     * One shared client serves every lookup and download; its send calls block the pool thread
     * they run on.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();

    /**
     * Identifier of the registered override texture; null before the first registration and again
     * after resetSkin.
     */
    private static Identifier overrideTexture = null;
    /**
     * Where the current texture came from, a download URL or a file URI; createOverrideSkin uses
     * it to pick the asset kind.
     */
    private static String overrideTextureSource = null;
    /**
     * Username the current skin was loaded from; URL and file loads set it back to null.
     */
    private static String overridePlayerName = null;
    /**
     * createOverrideSkin treats any value other than "slim" as the wide model.
     */
    private static String overrideModel = "default"; // "default" (wide) or "slim"
    /**
     * Set true only in registerSkinTexture, on the game thread, and set false only by resetSkin.
     */
    private static boolean skinOverrideActive = false;
    /**
     * Grows by one per registration so each texture gets its own identifier, e.g. the third
     * registration yields skinchanger:skin_override_3.
     */
    private static int textureCounter = 0;
    /**
     * Set by init and queueStartupAutoApply, consumed by tickStartupAutoApply, and cleared by
     * every manual skin action.
     */
    private static boolean startupAutoSkinPending = false;

    public static void init() {
        startupAutoSkinPending = true;
        LOGGER.info("[Skin Changer] SkinManager initialized");
    }

    /**
     * Does nothing when no usable username exists; the load's result is only logged, and no caller
     * waits on it.
     */
    public static void autoApplyCurrentUsernameSkin() {
        String username = getCurrentUsername();
        if (username == null) {
            return;
        }

        LOGGER.info("[Skin Changer] Auto-applying official skin for username '{}'", username);
        loadFromPlayerInternal(username).thenAccept(success -> {
            if (success) {
                LOGGER.info("[Skin Changer] Startup skin applied successfully for '{}'", username);
            } else {
                LOGGER.warn("[Skin Changer] No official skin could be loaded for startup username '{}'", username);
            }
        });
    }

    public static void queueStartupAutoApply() {
        startupAutoSkinPending = true;
    }

    /**
     * Meant to be called repeatedly. An active override makes the startup load pointless, so the
     * flag is dropped. A missing player or level leaves the flag set, so a later call retries. The
     * flag is cleared before the load starts, so a failed lookup is not retried.
     */
    public static void tickStartupAutoApply(Minecraft client) {
        if (!startupAutoSkinPending || client == null) {
            return;
        }

        if (skinOverrideActive) {
            startupAutoSkinPending = false;
            return;
        }

        if (client.player == null || client.level == null) {
            return;
        }

        startupAutoSkinPending = false;
        autoApplyCurrentUsernameSkin();
    }

    /**
     * Returns null, after logging a warning, when there is no user or the name is blank.
     */
    private static String getCurrentUsername() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getUser() == null) {
            LOGGER.warn("[Skin Changer] Could not auto-apply startup skin because the client user is unavailable");
            return null;
        }

        String username = client.getUser().getName();
        if (username == null || username.isBlank()) {
            LOGGER.warn("[Skin Changer] Could not auto-apply startup skin because the username is blank");
            return null;
        }

        return username;
    }

    public static boolean isSkinOverrideActive() {
        return skinOverrideActive;
    }

    public static Identifier getOverrideTexture() {
        return overrideTexture;
    }

    public static String getOverrideModel() {
        return overrideModel;
    }

    public static String getOverrideTextureSource() {
        return overrideTextureSource;
    }

    public static String getOverridePlayerName() {
        return overridePlayerName;
    }

    /**
     * Without an active override this is just the fallback skin; otherwise the override body is
     * laid over that fallback.
     */
    public static PlayerSkin getPreviewSkin() {
        PlayerSkin baseSkin = getFallbackSkin();
        if (!skinOverrideActive || overrideTexture == null) {
            return baseSkin;
        }

        return createOverrideSkin(baseSkin);
    }

    /**
     * Tries the live player's skin first, then the default skin for the client's game profile,
     * then the generic default skin.
     */
    private static PlayerSkin getFallbackSkin() {
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            if (client.player != null) {
                return client.player.getSkin();
            }
            if (client.getGameProfile() != null) {
                return DefaultPlayerSkin.get(client.getGameProfile());
            }
        }
        return DefaultPlayerSkin.getDefaultSkin();
    }

    /**
     * Checks only overrideTexture, not skinOverrideActive, so a registered texture is applied to
     * whatever base skin is passed in.
     */
    public static PlayerSkin createOverrideSkin(PlayerSkin baseSkin) {
        if (overrideTexture == null) {
            return baseSkin;
        }

        // For example, "slim" gives SLIM and "default" gives WIDE.
        PlayerModelType model = overrideModel.equals("slim") ? PlayerModelType.SLIM : PlayerModelType.WIDE;

        ClientAsset.Texture body;
        // A null source gives a plain resource texture; a recorded URL or file URI gives a
        // downloaded texture tagged with that source.
        if (overrideTextureSource == null) {
            body = new ClientAsset.ResourceTexture(overrideTexture);
        } else {
            body = new ClientAsset.DownloadedTexture(overrideTexture, overrideTextureSource);
        }

        // Only the body texture and the model are replaced; cape, elytra and the secure flag come
        // from the base skin.
        return new PlayerSkin(
            body,
            baseSkin.cape(),
            baseSkin.elytra(),
            model,
            baseSkin.secure()
        );
    }

    private static void cancelStartupAutoApply() {
        startupAutoSkinPending = false;
    }

    /**
     * Matching is case-insensitive, so "SLIM" gives "slim" and any other text gives "default"; a
     * later username load replaces this with the profile's own model.
     */
    public static void setModel(String model) {
        cancelStartupAutoApply();
        if (model.equalsIgnoreCase("slim")) {
            overrideModel = "slim";
        } else {
            overrideModel = "default";
        }
        LOGGER.info("[Skin Changer] Model set to: {}", overrideModel);
    }

    /**
     * The texture is released before its identifier is dropped, because once the field is null
     * nothing else can release it.
     */
    public static void resetSkin() {
        cancelStartupAutoApply();
        if (overrideTexture != null) {
            Minecraft.getInstance().getTextureManager().release(overrideTexture);
        }
        overrideTexture = null;
        overrideTextureSource = null;
        overridePlayerName = null;
        skinOverrideActive = false;
        overrideModel = "default";
        LOGGER.info("[Skin Changer] Skin reset to original");
    }

    /**
     * Cancels the startup flag first, so a pending tick cannot later replace the skin the user
     * asked for.
     */
    public static CompletableFuture<Boolean> loadFromPlayer(String username) {
        cancelStartupAutoApply();
        return loadFromPlayerInternal(username);
    }

    /**
     * Resolves username to UUID, UUID to profile, and decodes the first profile property to read
     * textures.SKIN's url and model, then downloads the image. A non-200 status returns false. A
     * missing JSON field throws, is caught, and also returns false. In both cases the current
     * override is left as it was.
     */
    private static CompletableFuture<Boolean> loadFromPlayerInternal(String username) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Step 1: Get player UUID
                String uuidUrl = "https://api.mojang.com/users/profiles/minecraft/" + username;
                HttpRequest uuidRequest = HttpRequest.newBuilder()
                        .uri(URI.create(uuidUrl))
                        .GET()
                        .build();
                HttpResponse<String> uuidResponse = HTTP_CLIENT.send(uuidRequest, HttpResponse.BodyHandlers.ofString());

                // An unknown name gives a non-200 status here, so the chain stops before any
                // profile request.
                if (uuidResponse.statusCode() != 200) {
                    LOGGER.error("[Skin Changer] Player '{}' not found (status {})", username, uuidResponse.statusCode());
                    return false;
                }

                JsonObject uuidJson = JsonParser.parseString(uuidResponse.body()).getAsJsonObject();
                String uuid = uuidJson.get("id").getAsString();

                // Step 2: Get profile with skin URL
                String profileUrl = "https://sessionserver.mojang.com/session/minecraft/profile/" + uuid;
                HttpRequest profileRequest = HttpRequest.newBuilder()
                        .uri(URI.create(profileUrl))
                        .GET()
                        .build();
                HttpResponse<String> profileResponse = HTTP_CLIENT.send(profileRequest, HttpResponse.BodyHandlers.ofString());

                if (profileResponse.statusCode() != 200) {
                    LOGGER.error("[Skin Changer] Could not fetch profile for UUID {}", uuid);
                    return false;
                }

                JsonObject profileJson = JsonParser.parseString(profileResponse.body()).getAsJsonObject();
                // Reads only the first entry of properties and expects it to hold the base64
                // textures JSON.
                String base64Value = profileJson.getAsJsonArray("properties")
                        .get(0).getAsJsonObject()
                        .get("value").getAsString();

                // new String(byte[]) decodes with the platform's default charset.
                String decodedValue = new String(Base64.getDecoder().decode(base64Value));
                JsonObject texturesJson = JsonParser.parseString(decodedValue).getAsJsonObject();
                JsonObject textures = texturesJson.getAsJsonObject("textures");

                JsonObject skinObj = textures.getAsJsonObject("SKIN");
                String skinUrl = skinObj.get("url").getAsString();

                // Check model metadata
                String model;
                // The model is "slim" only when metadata.model is exactly "slim"; absent metadata
                // or any other value means wide.
                if (skinObj.has("metadata")) {
                    JsonObject metadata = skinObj.getAsJsonObject("metadata");
                    if (metadata.has("model") && metadata.get("model").getAsString().equals("slim")) {
                        model = "slim";
                    } else {
                        model = "default";
                    }
                } else {
                    model = "default";
                }

                // Download and register the skin texture
                boolean loaded = downloadAndRegisterSkin(skinUrl);
                if (loaded) {
                    // The name and the model are recorded only when the image was fetched and queued.
                    overridePlayerName = username;
                    overrideModel = model;
                }
                return loaded;

            } catch (Exception e) {
                LOGGER.error("[Skin Changer] Error loading skin from player '{}': {}", username, e.getMessage());
                return false;
            }
        });
    }

    /**
     * Unlike a username load, this leaves overrideModel unchanged, and it clears the player name
     * only after a successful download.
     */
    public static CompletableFuture<Boolean> loadFromUrl(String url) {
        cancelStartupAutoApply();
        return CompletableFuture.supplyAsync(() -> {
            try {
                boolean loaded = downloadAndRegisterSkin(url);
                if (loaded) {
                    overridePlayerName = null;
                }
                return loaded;
            } catch (Exception e) {
                LOGGER.error("[Skin Changer] Error loading skin from URL '{}': {}", url, e.getMessage());
                return false;
            }
        });
    }

    /**
     * Checks that the file exists, then checks for a ".png" suffix in any letter case, then
     * decodes; a decoding error is caught and returns false. As with downloads, true means
     * registration is queued, not done.
     */
    public static CompletableFuture<Boolean> loadFromFile(String filePath) {
        cancelStartupAutoApply();
        return CompletableFuture.supplyAsync(() -> {
            try {
                Path path = Path.of(filePath);
                if (!Files.exists(path)) {
                    LOGGER.error("[Skin Changer] File not found: {}", filePath);
                    return false;
                }

                if (!filePath.toLowerCase().endsWith(".png")) {
                    LOGGER.error("[Skin Changer] File must be a PNG image: {}", filePath);
                    return false;
                }

                NativeImage image;
                try (InputStream inputStream = Files.newInputStream(path)) {
                    image = NativeImage.read(inputStream);
                }

                // Storing the file URI as the source makes createOverrideSkin take the
                // downloaded-texture branch for local files too.
                String textureSource = path.toUri().toString();
                overridePlayerName = null;
                Minecraft.getInstance().execute(() -> registerSkinTexture(image, textureSource));
                return true;

            } catch (Exception e) {
                LOGGER.error("[Skin Changer] Error loading skin from file '{}': {}", filePath, e.getMessage());
                return false;
            }
        });
    }

    /**
     * Blocks until the whole response is read; returns false on a non-200 status or on any
     * exception.
     */
    private static boolean downloadAndRegisterSkin(String url) {
        try {
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(url))
                    .GET()
                    .build();

            HttpResponse<InputStream> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());

            if (response.statusCode() != 200) {
                LOGGER.error("[Skin Changer] Failed to download skin (status {})", response.statusCode());
                // An ofInputStream body left unread must be closed, or its connection stays held.
                response.body().close();
                return false;
            }

            NativeImage image;
            try (InputStream inputStream = response.body()) {
                image = NativeImage.read(inputStream);
            }

            // Register on the game thread
            // The texture manager is touched only on the game thread. execute queues the
            // registration, so true here means the image was queued, not yet registered.
            Minecraft.getInstance().execute(() -> registerSkinTexture(image, url));

            return true;

        } catch (Exception e) {
            LOGGER.error("[Skin Changer] Error downloading skin: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Runs on the game thread. It releases the old texture, registers the new one under a fresh
     * identifier, then publishes identifier, source and active flag. An exception is only logged,
     * so the caller's future has already reported true.
     */
    private static void registerSkinTexture(NativeImage image, String textureSource) {
        try {
            Minecraft client = Minecraft.getInstance();

            // Release old texture if it exists
            if (overrideTexture != null) {
                client.getTextureManager().release(overrideTexture);
            }

            // Create a new dynamic texture from the image
            DynamicTexture dynamicTexture = new DynamicTexture(() -> "skinchanger_override", image);

            // Register it as a new unique texture
            textureCounter++;
            // A new identifier each time, rather than reusing one, keeps the released texture and
            // its replacement from sharing a name.
            Identifier textureId = Identifier.fromNamespaceAndPath("skinchanger", "skin_override_" + textureCounter);
            client.getTextureManager().register(textureId, dynamicTexture);

            overrideTexture = textureId;
            overrideTextureSource = textureSource;
            skinOverrideActive = true;
            LOGGER.info("[Skin Changer] Skin texture registered: {}", overrideTexture);

        } catch (Exception e) {
            LOGGER.error("[Skin Changer] Error registering skin texture: {}", e.getMessage());
        }
    }
}
