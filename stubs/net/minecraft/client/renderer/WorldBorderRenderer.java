// Stand-in for Minecraft's WorldBorderRenderer: only the force field texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class WorldBorderRenderer {
	public static final ResourceLocation FORCEFIELD_LOCATION = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/forcefield.png");
}
