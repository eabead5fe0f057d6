package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game client. The host keeps one per player; method_1551 answers the client of
 * the player being acted for, and each client runs its queued tasks with itself current.
 */
public final class class_310 {
    private static final ThreadLocal<class_310> CURRENT = new ThreadLocal<>();

    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    public class_437 field_1755;
    public final class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    public final MinecraftServer server;
    public final class_3222 serverPlayer;
    private final class_634 networkHandler;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.serverPlayer = player;
        this.field_1724 = new class_746(player);
        this.networkHandler = new class_634(server);
    }

    public static class_310 method_1551() {
        return CURRENT.get();
    }

    /** Runs the action with this client current, and restores the one before. */
    public void actFor(Runnable action) {
        class_310 before = CURRENT.get();
        CURRENT.set(this);
        try {
            action.run();
        } finally {
            CURRENT.set(before);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; true when there were any. */
    public boolean runTasks() {
        boolean ran = !tasks.isEmpty();
        actFor(() -> {
            Runnable task;
            while ((task = tasks.poll()) != null) {
                task.run();
            }
        });
        return ran;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
