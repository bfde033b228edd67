// Part of the example server's stand-in host: it stands in for what Fabric Loader
// does with Mixin (boot Mixin, then start the server through a transforming class loader).
package standin.launch;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Main {
    public static void main(String[] args) throws Throwable {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        }
        TransformingClassLoader loader = new TransformingClassLoader(urls.toArray(new URL[0]), Main.class.getClassLoader());
        StandinMixinService.loader = loader;

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        // Only this one config is added, while Fabric Loader adds every config a mod lists under
        // "mixins" in its fabric.mod.json.
        Mixins.addConfiguration("pelnovia.mixins.json");

        StandinMixinService service = (StandinMixinService) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.INIT);
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        loader.transformer = service.transformerFactory.createTransformer();

        Thread.currentThread().setContextClassLoader(loader);
        Class<?> server = loader.loadClass("standin.host.ExampleServer");
        try {
            server.getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
