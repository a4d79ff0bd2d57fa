package net.minecraft.client.model.geom;

/** Stand-in for the game's EntityModelSet; the stand-in host renders no models. */
public class EntityModelSet {
}
