package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for a player on the server: an offline-mode UUID from the name, and an inventory. */
public class class_3222 extends class_1657 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    @Override
    public UUID method_5667() {
        return profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.field_7547.get(0);
    }

    public class_5455 method_56673() {
        return class_5455.INSTANCE;
    }

    /** A chat message to this player; the host prints it. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + profile.getName() + "] " + message.getString());
    }
}
