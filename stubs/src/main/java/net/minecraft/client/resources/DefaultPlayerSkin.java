/*
 * Only two skins are held here against the game's larger set, so the skin picked for an id can
 * differ from the game's choice.
 */
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

/** Stand-in for the game's DefaultPlayerSkin: the bundled skins, one chosen by the profile's id. */
public class DefaultPlayerSkin {
    private static final PlayerSkin[] SKINS = {skin("wide/steve", PlayerModelType.WIDE), skin("slim/alex", PlayerModelType.SLIM)};

    private static PlayerSkin skin(String name, PlayerModelType model) {
        Identifier texture = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/" + name + ".png");
        return new PlayerSkin(new ClientAsset.ResourceTexture(texture), null, null, model, true);
    }

    public static PlayerSkin getDefaultSkin() {
        return SKINS[0];
    }

    public static PlayerSkin get(GameProfile profile) {
        return SKINS[Math.floorMod(profile.id().hashCode(), SKINS.length)];
    }
}
