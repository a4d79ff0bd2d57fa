package net.minecraft.client.gui;

/** Stand-in for the game's Font; the stand-in host draws no glyphs. */
public class Font {
}
