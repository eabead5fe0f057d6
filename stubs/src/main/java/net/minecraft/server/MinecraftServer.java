package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5455;

/** Stand-in for the game server: a world folder, the online players and a task queue. */
public class MinecraftServer {
    private final Path worldDir;
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; true when there were any. */
    public boolean runTasks() {
        boolean ran = !tasks.isEmpty();
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        return ran;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.method_27423()).normalize();
    }

    public class_5455 method_30611() {
        return class_5455.INSTANCE;
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
