// Stand-in for the FML loader's mixin launch: a Java agent that applies the mixin configs named in every neoforge.mods.toml.
package net.neoforged.fml.loading;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public final class MixinAgent {
	static boolean client;
	private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation inst) {
		try {
			String dist = System.getProperty("neoforge.dist", "DEDICATED_SERVER");
			if (!dist.equals("CLIENT") && !dist.equals("DEDICATED_SERVER"))
				throw new IllegalArgumentException("neoforge.dist must be CLIENT or DEDICATED_SERVER, not " + dist);
			client = dist.equals("CLIENT");
			MixinBootstrap.init();
			Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
			while (tomls.hasMoreElements()) {
				URL url = tomls.nextElement();
				TomlParseResult toml;
				try (InputStream in = url.openStream()) {
					toml = Toml.parse(in);
				}
				if (toml.hasErrors())
					throw new IllegalStateException(url + ": " + toml.errors());
				TomlArray mixins = toml.getArrayOrEmpty("mixins");
				for (int i = 0; i < mixins.size(); i++) {
					String config = mixins.getTable(i).getString("config");
					if (config == null)
						throw new IllegalStateException(url + ": [[mixins]] without config");
					Mixins.addConfiguration(config);
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			IMixinTransformer transformer = ((MixinServiceStandIn) MixinService.getService()).createTransformer();
			// Classes defined by the application class loader pass through Mixin in this stub,
			// apart from the skipped packages; FML instead applies mixins inside its own
			// transforming class loader.
			inst.addTransformer(new ClassFileTransformer() {
				@Override
				public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
					if (loader == null || loader == ClassLoader.getPlatformClassLoader() || name == null || skipped(name) || TRANSFORMING.get())
						return null;
					TRANSFORMING.set(true);
					try {
						String className = name.replace('/', '.');
						byte[] out = transformer.transformClassBytes(className, className, bytes);
						return out == bytes ? null : out;
					} catch (Throwable t) {
						fail(t);
						return null;
					} finally {
						TRANSFORMING.set(false);
					}
				}
			});
		} catch (Throwable t) {
			fail(t);
		}
	}

	private static boolean skipped(String name) {
		return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/") || name.startsWith("sun/") || name.startsWith("com/sun/")
				|| name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/") || name.startsWith("net/neoforged/fml/loading/");
	}

	private static void fail(Throwable t) {
		// straight to the process's stderr: a test runner may have replaced System.err with a buffer that halt() would lose
		t.printStackTrace(new PrintStream(new FileOutputStream(FileDescriptor.err), true));
		Runtime.getRuntime().halt(1);
	}
}
