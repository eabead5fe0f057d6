package net.minecraft;

import java.util.UUID;

/** Stand-in for the client's own player: it sees the server player's hand. */
public final class class_746 {
    private final class_3222 player;

    public class_746(class_3222 player) {
        this.player = player;
    }

    public UUID method_5667() {
        return player.method_5667();
    }

    public class_1799 method_6047() {
        return player.method_6047();
    }
}
