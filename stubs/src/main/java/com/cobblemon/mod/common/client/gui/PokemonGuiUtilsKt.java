package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import org.joml.Quaternionf;

import net.minecraft.class_4587;

/** Stand-in for Cobblemon's Pokémon drawing: no renderer here, so it draws nothing. */
public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() {
    }

    /**
     * Every argument is ignored, while Cobblemon draws the model with them.
     */
    public static void drawProfilePokemon(RenderablePokemon pokemon, class_4587 matrices, Quaternionf rotation, PoseType pose, FloatingState state,
                                          float partialTicks, float scale, boolean applyProfileTransform, boolean applyBaseScale,
                                          float r, float g, float b, float a, float headYaw, float headPitch) {
    }
}
