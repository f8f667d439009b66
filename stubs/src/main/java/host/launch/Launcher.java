// Stand-in for the part of Fabric Loader that bootstraps Mixin and loads the mod; it holds no rule of the mod's.
package host.launch;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Starts the Mixin engine once per JVM, then for each run loads {@code host.Host} through a fresh
 * {@link MixinClassLoader} and hands it the entrypoints that {@code fabric.mod.json} lists.
 */
public final class Launcher {

    private static IMixinTransformer transformer;
    private static List<String> mainEntrypoints;
    private static List<String> clientEntrypoints;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        run(Path.of(args[0]), System.in, System.out);
    }

    public static void run(Path worldDir, InputStream in, PrintStream out) throws Exception {
        MixinClassLoader loader;
        synchronized (Launcher.class) {
            if (transformer == null) {
                boot();
            }
            loader = new MixinClassLoader(Launcher.class.getClassLoader(), transformer);
            HostMixinService.currentLoader = loader;
        }
        Method run = Class.forName("host.Host", true, loader).getMethod("run",
                Path.class, List.class, List.class, InputStream.class, PrintStream.class);
        try {
            run.invoke(null, worldDir, mainEntrypoints, clientEntrypoints, in, out);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception exception) {
                throw exception;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw e;
        }
    }

    private static void boot() throws Exception {
        System.setProperty("mixin.service", HostMixinService.class.getName());
        System.setProperty("java.awt.headless", "true");
        MixinBootstrap.init();

        JsonObject mod;
        try (InputStream stream = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (stream == null) {
                throw new IllegalStateException("fabric.mod.json is not on the class path");
            }
            Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            mod = new JsonParser().parse(reader).getAsJsonObject();
        }
        JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
        List<String> main = strings(entrypoints.get("main"));
        // Entrypoints under "server", which Fabric Loader runs on a dedicated server, are not
        // read.
        List<String> client = strings(entrypoints.get("client"));
        for (String config : strings(mod.get("mixins"))) {
            Mixins.addConfiguration(config);
        }

        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        if (HostMixinService.transformerFactory == null) {
            throw new IllegalStateException("the Mixin engine offered no transformer factory");
        }
        transformer = HostMixinService.transformerFactory.createTransformer();
        mainEntrypoints = List.copyOf(main);
        clientEntrypoints = List.copyOf(client);
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement value : array) {
                // Only plain strings are read, whereas Fabric Loader also accepts objects here,
                // such as an entrypoint with a value and an adapter or a mixin config with an
                // environment; getAsString throws on such an object.
                values.add(value.getAsString());
            }
        }
        return values;
    }
}
