// Stand-in for Minecraft's SingleQuadParticle: a quad of size 0.1 that writes its four corners at full light.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SingleQuadParticle extends Particle {
	public static final int LIGHT = 15 << 20 | 15 << 4;
	private static final float QUAD_SIZE = 0.1F;

	public SingleQuadParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

	// The game turns the quad to face the camera; here it stays unrotated.
	public void render(VertexConsumer consumer, Camera camera, float partialTick) {
		Quaternionf rotation = new Quaternionf();
		Vec3 camPos = camera.getPosition();
		float x = (float) (this.x - camPos.x);
		float y = (float) (this.y - camPos.y);
		float z = (float) (this.z - camPos.z);
		// The game takes size and light from the particle; here both are fixed.
		this.renderVertex(consumer, rotation, x, y, z, 1.0F, -1.0F, QUAD_SIZE, 1.0F, 1.0F, LIGHT);
		this.renderVertex(consumer, rotation, x, y, z, 1.0F, 1.0F, QUAD_SIZE, 1.0F, 0.0F, LIGHT);
		this.renderVertex(consumer, rotation, x, y, z, -1.0F, 1.0F, QUAD_SIZE, 0.0F, 0.0F, LIGHT);
		this.renderVertex(consumer, rotation, x, y, z, -1.0F, -1.0F, QUAD_SIZE, 0.0F, 1.0F, LIGHT);
	}

	// As in the game: (x0, y0, z0) is the centre, (u0, v0) the corner's offset and (u1, v1) its texture coordinates.
	private void renderVertex(VertexConsumer consumer, Quaternionf rotation, float x0, float y0, float z0, float u0, float v0, float quadSize, float u1, float v1, int packedLight) {
		Vector3f corner = new Vector3f(u0, v0, 0.0F).rotate(rotation).mul(quadSize).add(x0, y0, z0);
		consumer.addVertex(corner.x(), corner.y(), corner.z()).setUv(u1, v1).setLight(packedLight);
	}
}
