package net.minecraft.world.entity.player;

/** Stand-in for the game's PlayerModelType: the arm model of a skin. */
public enum PlayerModelType {
    SLIM, WIDE
}
