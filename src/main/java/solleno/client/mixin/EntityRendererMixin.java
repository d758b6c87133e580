/*
 * Renders entities outside the team's chunks unlit by forcing both their sky and block light
 * levels to 0 before vanilla computes them. When the position is owned, or the feature is
 * disabled, the vanilla calculation runs unchanged.
 */
package solleno.client.mixin;

import solleno.client.LocalTeam;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin<T extends Entity, S extends EntityRenderState> {
  @Inject(method = "getSkyLightLevel", at = @At("HEAD"), cancellable = true)
  private void getSkyLightLevel(T entity, BlockPos pos, CallbackInfoReturnable<Integer> callback) {
    if (!LocalTeam.contains(pos)) {
      // Setting a return value at HEAD cancels the vanilla lookup.
      callback.setReturnValue(0);
    }
  }

  @Inject(method = "getBlockLightLevel", at = @At("HEAD"), cancellable = true)
  private void getBlockLightLevel(T entity, BlockPos pos, CallbackInfoReturnable<Integer> callback) {
    if (!LocalTeam.contains(pos)) {
      callback.setReturnValue(0);
    }
  }
}
