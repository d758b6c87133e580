/*
 * Saves the mod's config at the start of every chunk save, so config changes are written whenever
 * the server saves the world.
 */
package solleno.mixin;

import solleno.Config;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public class MinecraftServerMixin {
    @Inject(
        method = "saveAllChunks",
        at = @At("HEAD")
    )
    private void saveAllChunks(boolean suppressLog, boolean flush, boolean forced, CallbackInfoReturnable<Boolean> callback) {
        // This runs at HEAD and returns nothing, so the vanilla save still runs after it.
        Config.save();
    }
}
