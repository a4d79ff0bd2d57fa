package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

/** Stand-in for the game's DynamicTexture: a texture made from an image in memory. */
public class DynamicTexture implements AutoCloseable {
    private final Supplier<String> label;
    private final NativeImage image;

    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.label = label;
        this.image = image;
    }

    @Override
    public void close() {
        image.close();
    }

    @Override
    public String toString() {
        return label.get() + " " + image.getWidth() + "x" + image.getHeight();
    }
}
