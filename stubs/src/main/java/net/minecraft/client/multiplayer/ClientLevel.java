package net.minecraft.client.multiplayer;

/** Stand-in for the game's ClientLevel: the world the client has joined. */
public class ClientLevel {
}
