package com.cobblemon.mod.common.api.storage.pc;

/** Stand-in for a place in the PC: box and slot. */
public record PCPosition(int box, int slot) {
}
