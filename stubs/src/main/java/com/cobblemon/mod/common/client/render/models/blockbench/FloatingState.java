package com.cobblemon.mod.common.client.render.models.blockbench;

/** Stand-in for a model's animation state. */
public final class FloatingState {
}
