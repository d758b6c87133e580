/*
 * Client event hooks for the chunk preview. While preview is on, each GUI frame posts the preview
 * message. After weather rendering, the border of the chunk the player faces is drawn.
 */
package solleno.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(Dist.CLIENT)
public class ClientEvents {
    /**
     * Created on the first render event rather than at class load, because its constructor
     * allocates a GPU buffer.
     */
    private static ChunkBorderRenderer borderRenderer;

    @SubscribeEvent
    public static void renderOverlay(RenderGuiEvent.Pre event) {
        if (LocalTeam.isPreviewEnabled()) {
            if (Minecraft.getInstance() instanceof Minecraft mc && mc.getChatListener() instanceof ChatListener chat) {
                // The true flag shows the text as an overlay rather than a chat line. It is sent
                // again every frame while preview stays on.
                chat.handleSystemMessage(LocalTeam.getPreviewMessage(), true);
            }
        }
    }

    @SubscribeEvent
    public static void renderChunkBorder(RenderLevelStageEvent.AfterWeather event) {
        if (Minecraft.getInstance() instanceof Minecraft mc && mc.player instanceof LocalPlayer player) {
            if (borderRenderer == null) {
                borderRenderer = new ChunkBorderRenderer();
            }

            var location = new ChunkPos(player.blockPosition()); // current position
            // Only the horizontal facing is used; yaw 0 gives south, so a player in chunk (3, 5)
            // targets (3, 6).
            var direction = Direction.fromYRot(player.getYRot()); // does not account for vertical rotation
            var targetLocation = new ChunkPos(location.x + direction.getStepX(), location.z + direction.getStepZ()); // shift to get the facing position

            // The far depth plane serves as the render distance, for both the wall height and the
            // fade range.
            borderRenderer.render(targetLocation, event.getCamera().getPosition(), mc.gameRenderer.getDepthFar());
        }
    }
}
