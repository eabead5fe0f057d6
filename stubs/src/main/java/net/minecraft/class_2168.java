package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for a command's source: the player who typed it, or none for the console. */
public final class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }
}
