package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.PlayerSkin;

/** Stand-in for the game's PlayerSkinWidget: asks its supplier for the skin each time it is drawn; the host lists that skin. */
public class PlayerSkinWidget extends AbstractWidget {
    private final Supplier<PlayerSkin> skin;
    private PlayerSkin drawnSkin;

    public PlayerSkinWidget(int width, int height, EntityModelSet models, Supplier<PlayerSkin> skin) {
        super(0, 0, width, height, Component.empty());
        this.skin = skin;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawnSkin = skin.get();
    }

    @Override
    protected String detail() {
        return drawnSkin == null ? "" : "skin " + drawnSkin.body() + " model " + drawnSkin.model() + " ";
    }
}
