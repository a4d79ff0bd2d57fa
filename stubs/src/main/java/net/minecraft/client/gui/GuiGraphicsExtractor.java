package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's GuiGraphicsExtractor with no renderer: it writes each text drawn, and like the game's
 * renderer draws none whose colour has a zero alpha byte; fills and lines draw nothing.
 */
public class GuiGraphicsExtractor {
    private final PrintStream out;

    public GuiGraphicsExtractor(PrintStream out) {
        this.out = out;
    }

    public void text(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 != 0) {
            out.printf("text \"%s\" at %d,%d colour %08X%n", text.getString(), x, y, color);
        }
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 != 0) {
            out.printf("centred text \"%s\" at %d,%d colour %08X%n", text.getString(), x, y, color);
        }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void horizontalLine(int x1, int x2, int y, int color) {
    }

    public void verticalLine(int x, int y1, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }
}
