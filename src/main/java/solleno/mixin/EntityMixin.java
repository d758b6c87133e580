/*
 * Turns the border chunks of any ChunkLockable entity into solid walls by appending one box per
 * chunk to the collider list that vanilla returns. Other entities get the vanilla shapes back,
 * copied into an immutable list.
 */
package solleno.mixin;

import solleno.ChunkLockable;

import com.google.common.collect.ImmutableList;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Inject(
        method = "collectColliders",
        at = @At("RETURN"),
        cancellable = true
    )
    private static void collectColliders(Entity entity, Level level, List<VoxelShape> shapes, AABB boundingBox, CallbackInfoReturnable<List<VoxelShape>> callback) {
        callback.setReturnValue(EntityMixin.collectChunkColliders(entity, level, callback.getReturnValue(), boundingBox));
    }

    private static List<VoxelShape> collectChunkColliders(Entity entity, Level level, List<VoxelShape> shapes, AABB boundingBox) {
        // The size is only a capacity hint; any number of border boxes can still be added.
        ImmutableList.Builder<VoxelShape> builder = ImmutableList.<VoxelShape>builderWithExpectedSize(shapes.size() + 1);
        if (!shapes.isEmpty()) {
            builder.addAll(shapes);
        }
        if (entity instanceof ChunkLockable lockable) {
            // Each chunk's box is added regardless of whether it touches the bounding box.
            lockable.getBorderChunks().forEach(chunk -> builder.add(EntityMixin.getChunkShape(chunk)));
        }
        return builder.build();
    }

    private static VoxelShape getChunkShape(ChunkPos chunk) {
        // Covers the whole chunk footprint at every height. Example: for chunk x=2, minX is 32 and
        // maxX is 47, so the box spans x 32 to 48, including the last block's far face.
        return Shapes.box(
                chunk.getMinBlockX(),
                Double.NEGATIVE_INFINITY,
                chunk.getMinBlockZ(),
                chunk.getMaxBlockX() + 1,
                Double.POSITIVE_INFINITY,
                chunk.getMaxBlockZ() + 1
        );
    }
}
