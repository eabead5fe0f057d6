package net.minecraft;

/** Stand-in for an NBT element; toString gives its SNBT. */
public interface class_2520 {
}
