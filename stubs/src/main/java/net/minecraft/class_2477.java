package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

/** Stand-in for the game's language: every assets/NAMESPACE/lang/en_us.json on the classpath. */
public final class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * The game's language instance is loaded with its class and can be replaced; this one is built
     * on the first call, from every namespace's en_us.json.
     */
    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
            instance.load();
        }
        return instance;
    }

    /** The pattern for a key, or the key itself where no file holds it. */
    public String method_48307(String key) {
        return entries.getOrDefault(key, key);
    }

    private void load() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (String namespace : namespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                            // Patterns are kept as written, where the game rewrites %d and %f
                            // specifiers to %s.
                            entries.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
    }

    private static List<String> namespaces(ClassLoader loader) throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = loader.getResources("assets/");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                // Uncached, so closing it leaves the class loader's copy of the jar open.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    jar.stream().map(e -> e.getName().split("/")).filter(p -> p.length > 1 && p[0].equals("assets") && !names.contains(p[1])).forEach(p -> names.add(p[1]));
                }
            } else {
                try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Path.of(root.toURI()))) {
                    for (Path dir : dirs) {
                        if (!names.contains(dir.getFileName().toString())) {
                            names.add(dir.getFileName().toString());
                        }
                    }
                }
            }
        }
        return names;
    }
}
