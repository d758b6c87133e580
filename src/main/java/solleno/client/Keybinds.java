/*
 * Declares two client key mappings, registers them at startup and reacts to them through
 * overridden setDown. Preview stays on exactly as long as its key is held, and the buy key fires
 * once per press.
 */
package solleno.client;

import java.util.ArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "solleno", value = Dist.CLIENT)
public class Keybinds {
	public static final ArrayList<KeyMapping> keys = new ArrayList<>();

	static {
		keys.add(new KeyMapping("solleno.key.preview", GLFW.GLFW_KEY_LEFT_ALT, "key.categories.misc") {
			@Override
			public void setDown(boolean isDown) {
				super.setDown(isDown);

				LocalTeam.setPreviewEnabled(isDown);
			}
		});
		keys.add(new KeyMapping("solleno.key.buy", GLFW.GLFW_KEY_GRAVE_ACCENT, "key.categories.misc") {
			private boolean isDownOld = false;

			@Override
			public void setDown(boolean isDown) {
				super.setDown(isDown);

				// Fires only on the up-to-down edge, so a held key or repeated setDown(true) calls
				// buy just once.
				if (isDownOld != isDown && isDown) {
					LocalTeam.tryBuyingChunk();
				}

				isDownOld = isDown;
			}
		});
	}

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		keys.forEach((key) -> {
			event.register(key);
		});
	}

	@EventBusSubscriber(Dist.CLIENT)
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(ClientTickEvent.Post event) {
			// Clicks are drained each tick while no screen is open, so presses never pile up in
			// the click counter; the keys act through setDown instead.
			if (Minecraft.getInstance().screen == null) {
				keys.forEach((key) -> {
					key.consumeClick();
				});
			}
		}
	}
}
