package com.cobblemon.mod.common.util.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for Cobblemon's quaternion helper. */
public final class QuaternionUtilsKt {
    private QuaternionUtilsKt() {
    }

    public static Quaternionf fromEulerXYZDegrees(Quaternionf target, Vector3f degrees) {
        return target.rotationXYZ((float) Math.toRadians(degrees.x), (float) Math.toRadians(degrees.y), (float) Math.toRadians(degrees.z));
    }
}
