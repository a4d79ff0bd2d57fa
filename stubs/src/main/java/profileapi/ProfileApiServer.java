/*
 * Ids here are name-based UUIDs of the file name, so a name keeps its id across restarts. The
 * textures property carries only the skin URL and any slim model, with no signature, timestamp or
 * profile fields such as the official API adds.
 */
package profileapi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the official profile API (api.mojang.com and sessionserver.mojang.com), on
 * 127.0.0.1:443. Its players are the PNG files of a folder: DIR/NAME.png with the wide model,
 * DIR/slim/NAME.png with the slim one. Its certificate comes from the JVM's javax.net.ssl.keyStore.
 */
public class ProfileApiServer {
    public static HttpsServer start(Path skins) throws IOException, NoSuchAlgorithmException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> handle(skins, exchange));
        server.start();
        return server;
    }

    /** Answers GET /users/profiles/minecraft/NAME, /session/minecraft/profile/ID and /textures/NAME. */
    public static void handle(Path skins, HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String last = path[path.length - 1];
        // A name must match a file name as the file system compares them, while the official
        // lookup ignores case.
        String name = path[1].equals("session") ? nameOf(skins, last) : last;
        Path skin = name == null ? null : skin(skins, name);
        byte[] body = null;
        if (skin != null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("id", id(name));
            profile.addProperty("name", name);
            switch (path[1]) {
                case "users" -> body = profile.toString().getBytes(StandardCharsets.UTF_8);
                case "session" -> body = withTextures(profile, name, skin).toString().getBytes(StandardCharsets.UTF_8);
                case "textures" -> body = Files.readAllBytes(skin);
                default -> { }
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(body);
            }
        }
        exchange.close();
    }

    private static JsonObject withTextures(JsonObject profile, String name, Path skin) {
        JsonObject skinTexture = new JsonObject();
        // Skins are served from this server's own /textures path, not from the texture host the
        // official API points to.
        skinTexture.addProperty("url", "https://sessionserver.mojang.com/textures/" + name);
        if (skin.getParent().getFileName().toString().equals("slim")) {
            JsonObject metadata = new JsonObject();
            metadata.addProperty("model", "slim");
            skinTexture.add("metadata", metadata);
        }
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skinTexture);
        JsonObject value = new JsonObject();
        value.add("textures", textures);
        JsonObject property = new JsonObject();
        property.addProperty("name", "textures");
        property.addProperty("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8)));
        JsonArray properties = new JsonArray();
        properties.add(property);
        profile.add("properties", properties);
        return profile;
    }

    private static String id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static Path skin(Path skins, String name) {
        return Stream.of(skins.resolve(name + ".png"), skins.resolve("slim").resolve(name + ".png"))
            .filter(Files::isRegularFile).findFirst().orElse(null);
    }

    /** The player whose id this is, from the files as they are now. */
    private static String nameOf(Path skins, String id) throws IOException {
        try (Stream<Path> files = Files.walk(skins, 2)) {
            return files.map(file -> file.getFileName().toString())
                .filter(file -> file.endsWith(".png"))
                .map(file -> file.substring(0, file.length() - 4))
                .filter(name -> id(name).equals(id)).findFirst().orElse(null);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Path.of(args[0]));
        System.out.println("Profile API stand-in serving the skins of " + args[0] + " on https://127.0.0.1:443");
    }
}
