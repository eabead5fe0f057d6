package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for an entry of the client's player list. */
public final class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }
}
