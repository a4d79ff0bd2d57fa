package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's EditBox: a value cut to its maximum length, and a hint shown while it is empty. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint;
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    @Override
    protected String detail() {
        return value.isEmpty() && hint != null ? "hint \"" + hint.getString() + "\" " : "value \"" + value + "\" ";
    }
}
