// Stand-in for the FML loader: finds each mod by its neoforge.mods.toml, constructs its @Mod class with a mod bus, registers its @EventBusSubscriber classes and posts the setup events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

import com.google.gson.Gson;

import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class ModLoader {
	private static Dist loaded;

	// Loads every mod once per JVM; the dist must be the one the mixin agent was started with.
	public static synchronized void load(Dist dist) throws IOException, ReflectiveOperationException {
		if (loaded != null) {
			if (loaded != dist)
				throw new IllegalStateException("Mods already loaded for " + loaded);
			return;
		}
		if (!dist.name().equals(System.getProperty("neoforge.dist", "DEDICATED_SERVER")))
			throw new IllegalStateException("Start the JVM with -Dneoforge.dist=" + dist + " and the mixin agent");
		loaded = dist;
		List<IEventBus> modBuses = new ArrayList<>();
		for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
			TomlArray mods = Toml.parse(toml.openStream()).getArray("mods");
			for (int i = 0; i < mods.size(); i++)
				modBuses.add(loadMod(mods.getTable(i).getString("modId"), root(toml), dist));
		}
		modBuses.forEach(bus -> bus.post(new FMLCommonSetupEvent()));
		modBuses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
		if (dist == Dist.CLIENT)
			modBuses.forEach(bus -> bus.post(new RegisterKeyMappingsEvent()));
	}

	private static Path root(URL toml) throws IOException {
		URI uri = URI.create(toml.toString().replace("META-INF/neoforge.mods.toml", ""));
		if (uri.getScheme().equals("jar")) {
			URI jar = URI.create(uri.toString().substring(0, uri.toString().indexOf("!/") + 2));
			return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
		}
		return Path.of(uri);
	}

	@SuppressWarnings("unchecked")
	private static IEventBus loadMod(String modId, Path root, Dist dist) throws IOException, ReflectiveOperationException {
		// Only en_us is read in this stub; the game client loads the selected language from
		// resource packs.
		try (InputStream lang = ClassLoader.getSystemResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
			if (lang != null)
				Component.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class));
		}
		IEventBus modBus = BusBuilder.builder().build();
		List<String> subscribers = new ArrayList<>();
		String modClass = null;
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
				ScannedClass scanned = new ScannedClass();
				new ClassReader(Files.readAllBytes(file)).accept(scanned, ClassReader.SKIP_CODE);
				if (modId.equals(scanned.modId))
					modClass = scanned.name;
				if (scanned.subscriber && scanned.dists.contains(dist.name()) && (scanned.subscriberModId.isEmpty() || scanned.subscriberModId.equals(modId)))
					subscribers.add(scanned.name);
			}
		}
		if (modClass == null)
			throw new IllegalStateException("No @Mod class for " + modId);
		// Only a constructor taking exactly one IEventBus is accepted in this stub; FML also lets
		// the mod constructor take a ModContainer or Dist, in any order.
		Class.forName(modClass).getConstructor(IEventBus.class).newInstance(modBus);
		for (String name : subscribers) {
			for (Method method : Class.forName(name).getDeclaredMethods()) {
				SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
				// Non-static listeners are skipped silently in this stub; NeoForge's event bus
				// throws when a class with a non-static @SubscribeEvent method is registered.
				if (subscribe == null || !Modifier.isStatic(method.getModifiers()))
					continue;
				// The parameter count is not checked in this stub; NeoForge's event bus rejects a
				// listener method that does not take exactly one Event argument.
				Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
				IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
				method.setAccessible(true);
				bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> invoke(method, event));
			}
		}
		return modBus;
	}

	private static void invoke(Method method, Event event) {
		try {
			method.invoke(null, event);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	// Reads a class's @Mod and @EventBusSubscriber without loading it, so client-only classes stay unloaded on a server.
	private static class ScannedClass extends ClassVisitor {
		String name;
		String modId;
		boolean subscriber;
		String subscriberModId = "";
		List<String> dists = new ArrayList<>(List.of("CLIENT", "DEDICATED_SERVER"));

		ScannedClass() { super(Opcodes.ASM9); }

		@Override
		public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
			this.name = name.replace('/', '.');
		}

		@Override
		public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
			boolean mod = descriptor.equals("Lnet/neoforged/fml/common/Mod;");
			boolean subscriber = descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;");
			this.subscriber |= subscriber;
			return new AnnotationVisitor(Opcodes.ASM9) {
				@Override
				public void visit(String key, Object value) {
					if (mod && key.equals("value"))
						ScannedClass.this.modId = (String) value;
					if (subscriber && key.equals("modid"))
						ScannedClass.this.subscriberModId = (String) value;
				}

				@Override
				public AnnotationVisitor visitArray(String key) {
					if (subscriber && key.equals("value"))
						ScannedClass.this.dists.clear();
					return this;
				}

				@Override
				public void visitEnum(String key, String descriptor, String value) {
					ScannedClass.this.dists.add(value);
				}
			};
		}
	}
}
