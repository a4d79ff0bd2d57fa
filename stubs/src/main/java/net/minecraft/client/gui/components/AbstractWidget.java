package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's AbstractWidget: bounds and a label; the host lists it through toString. */
public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** The stand-in draws nothing: the host lists the widget through toString. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** A press, for the host; only buttons react. */
    public void onPress() {
    }

    protected String detail() {
        return "";
    }

    @Override
    public String toString() {
        return String.format("%s \"%s\" %sat %d,%d size %dx%d", getClass().getSimpleName(), message.getString(), detail(), x, y, width, height);
    }
}
