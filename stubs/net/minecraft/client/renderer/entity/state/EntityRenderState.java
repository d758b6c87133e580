// Stand-in for Minecraft's EntityRenderState: empty.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
