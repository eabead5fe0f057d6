package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_5455;

/** Stand-in for Fabric's command registration event. */
public interface CommandRegistrationCallback {
    /**
     * This event has no invoker, so callers must go through its listener list.
     */
    Event<CommandRegistrationCallback> EVENT = new Event<>();

    void register(CommandDispatcher<class_2168> dispatcher, class_5455 registryAccess, class_2170.class_5364 environment);
}
