package com.cobblemon.mod.common.entity;

/** Stand-in for Cobblemon's model poses. */
public enum PoseType {
    PROFILE
}
