// Stand-in for Minecraft's KeyMapping: a named key, and the stand-in keyboard that presses the registered ones.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
	private static final List<KeyMapping> REGISTERED = new ArrayList<>();

	private final int keyCode;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this.keyCode = keyCode;
	}

	// Called by RegisterKeyMappingsEvent; only registered mappings follow the keyboard.
	public static void register(KeyMapping mapping) {
		if (!REGISTERED.contains(mapping))
			REGISTERED.add(mapping);
	}

	// The keyboard: a press (down) or release of the key reaches every registered mapping bound to it.
	public static void set(int keyCode, boolean down) {
		for (KeyMapping mapping : List.copyOf(REGISTERED)) {
			if (mapping.keyCode == keyCode) {
				mapping.setDown(down);
				// Counts a click too; Minecraft does that in a separate click call.
				if (down)
					mapping.clickCount++;
			}
		}
	}

	public void setDown(boolean down) { this.down = down; }

	public boolean isDown() { return this.down; }

	public boolean consumeClick() {
		if (this.clickCount == 0)
			return false;
		this.clickCount--;
		return true;
	}
}
