/*
 * Darkens particles outside the team's chunks by redrawing each vertex with packed light 0 in
 * place of the vanilla call. The check reads the particle's own position, not the vertex offsets.
 */
package solleno.client.mixin;

import solleno.client.LocalTeam;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SingleQuadParticle.class)
public abstract class SingleQuadParticleMixin extends Particle {
    /**
     * Exists only because Particle requires a constructor call; the null and zero arguments are
     * never used as real values.
     */
    private SingleQuadParticleMixin() {
        super(null, 0.0D, 0.0D, 0.0D);
    }

    @Inject(method = "renderVertex", at = @At("HEAD"), cancellable = true)
    private void renderVertex(VertexConsumer consumer, Quaternionf rotation, float x0, float y0, float z0, float u0, float v0, float quadSize, float u1, float v1, int packedLight, CallbackInfo callback) {
        // The packedLight != 0 test ends the recursion: the inner call passes 0, re-enters this
        // hook, and falls through to vanilla.
        if (!LocalTeam.contains(BlockPos.containing(this.x, this.y, this.z)) && packedLight != 0) {
            this.renderVertex(consumer, rotation, x0, y0, z0, u0, v0, quadSize, u1, v1, 0);
            callback.cancel();
        }
    }

    @Shadow
    abstract void renderVertex(VertexConsumer consumer, Quaternionf rotation, float x0, float y0, float z0, float u0, float v0, float quadSize, float u1, float v1, int packedLight);
}
