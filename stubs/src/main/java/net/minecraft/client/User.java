package net.minecraft.client;

/** Stand-in for the game's User: the session's player. */
public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
