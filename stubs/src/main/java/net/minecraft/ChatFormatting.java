package net.minecraft;

/** Stand-in for the game's ChatFormatting: the styles that the mod uses. */
public enum ChatFormatting {
    AQUA, BOLD, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, YELLOW
}
