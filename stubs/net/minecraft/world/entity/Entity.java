// Stand-in for Minecraft's Entity: a box in a level that moves and clips against colliders.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Entity {
	private final EntityType<?> type;
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = new Vec3(0, 0, 0);
	private float yRot;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public Level level() { return this.level; }

	protected void setLevel(Level level) { this.level = level; }

	public UUID getUUID() { return this.uuid; }

	public void setUUID(UUID uuid) { this.uuid = uuid; }

	public Vec3 position() { return this.position; }

	public BlockPos blockPosition() { return BlockPos.containing(this.position); }

	public double distanceToSqr(Vec3 pos) { return this.position.distanceToSqr(pos); }

	public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }

	public void snapTo(double x, double y, double z) { this.setPos(x, y, z); }

	public void teleportTo(double x, double y, double z) { this.setPos(x, y, z); }

	public float getYRot() { return this.yRot; }

	public void setYRot(float yRot) { this.yRot = yRot; }

	/**
	 * Always the literal Entity in this stub; Minecraft gives the entity's custom name or the name
	 * of its type.
	 */
	public Component getDisplayName() { return Component.literal("Entity"); }

	public boolean isLocalPlayer() { return false; }

	public AABB getBoundingBox() { return this.type.getDimensions().makeBoundingBox(this.position); }

	// Moves along y, then x, then z, each axis stopped by the colliders it would pass into.
	public void move(Vec3 delta) {
		// Unlike Minecraft, which also takes a MoverType, steps up ledges and stops at other
		// entities and the world border, only block boxes stop this move; z is also never tried
		// before x, while Minecraft moves along z first when the z step is the larger.
		double[] step = { delta.x, delta.y, delta.z };
		AABB box = this.getBoundingBox();
		AABB sweep = new AABB(box.min(0) + Math.min(0, step[0]), box.min(1) + Math.min(0, step[1]), box.min(2) + Math.min(0, step[2]), box.max(0) + Math.max(0, step[0]), box.max(1) + Math.max(0, step[1]), box.max(2) + Math.max(0, step[2]));
		List<VoxelShape> colliders = collectColliders(this, this.level, List.of(), sweep);
		for (int axis : new int[] { 1, 0, 2 }) {
			for (VoxelShape shape : colliders)
				step[axis] = clip(shape.bounds(), box, axis, step[axis]);
			box = box.move(axis, step[axis]);
		}
		this.setPos(this.position.x + step[0], this.position.y + step[1], this.position.z + step[2]);
	}

	private static double clip(AABB collider, AABB box, int axis, double step) {
		if (collider == null)
			return step;
		for (int other = 0; other < 3; other++)
			if (other != axis && (collider.max(other) <= box.min(other) || collider.min(other) >= box.max(other)))
				return step;
		if (step > 0 && collider.min(axis) >= box.max(axis))
			return Math.min(step, collider.min(axis) - box.max(axis));
		if (step < 0 && collider.max(axis) <= box.min(axis))
			return Math.max(step, collider.max(axis) - box.min(axis));
		return step;
	}

	private static List<VoxelShape> collectColliders(Entity entity, Level level, List<VoxelShape> shapes, AABB boundingBox) {
		List<VoxelShape> colliders = new ArrayList<>(shapes);
		colliders.addAll(level.getBlockCollisions(boundingBox));
		return colliders;
	}
}
