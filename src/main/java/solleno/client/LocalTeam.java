/*
 * Keeps the client's copy of the team's claimed chunks per dimension, the enabled flag and the
 * unlock counters (XP, required XP and points), all filled in by the handle* sync methods.
 * Ownership checks, border chunks for collision and the interaction rule read this shared static
 * state. Changes to it trigger a render rebuild: a full one on enable or group sync, and a single
 * chunk column on add or remove. Buying sends a packet to the server but changes nothing locally;
 * the server's later add message updates the groups.
 */
package solleno.client;

import solleno.ChunkGroup;
import solleno.ServerboundBuyChunkPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class LocalTeam {
    private static final Map<ResourceKey<Level>, ChunkGroup> groups = new HashMap<>();
    /**
     * Starts true, so before the first sync every contains check returns true and nothing is
     * restricted.
     */
    private static boolean isDisabled = true;
    private static boolean previewEnabled = false;

    private static int requiredXP = 0;
    private static int points = 0;
    private static int xp = 0;

    public static void handleEnabledSync(boolean enabled) {
        // Equal values mean the incoming state differs from the stored one, so the lighting
        // rebuild runs only on a real change.
        if (LocalTeam.isDisabled == enabled) {
            LocalTeam.isDisabled = !enabled;
            LocalTeam.updateAllLighting();
        }
    }

    public static void handleGroupsSync(Map<ResourceKey<Level>, ChunkGroup> sync) {
        LocalTeam.groups.clear();
        for (Map.Entry<ResourceKey<Level>, ChunkGroup> entry : sync.entrySet()) {
            LocalTeam.groups.put(entry.getKey(), entry.getValue());
        }
        // A group sync also turns the feature on, even without a separate enabled message.
        LocalTeam.isDisabled = false;
        LocalTeam.updateAllLighting();
    }

    public static void handleGroupsAdd(ResourceKey<Level> dimension, ChunkPos chunk) {
        ChunkGroup group = LocalTeam.getGroup(dimension, true);
        group.addChunk(chunk);
        // Rebuilds only that chunk's column, and only if it lies in the dimension the client is
        // viewing.
        LocalTeam.updateChunk(dimension, chunk);
    }

    public static void handleGroupsRemove(ResourceKey<Level> dimension, ChunkPos chunk) {
        // With no stored group this removes from a fresh empty group that is never stored, so the
        // map does not grow.
        ChunkGroup group = LocalTeam.getGroup(dimension, false);
        group.removeChunk(chunk);
        LocalTeam.updateChunk(dimension, chunk);
    }

    public static void handleUnlockerSync(int requiredSync, int pointsSync, int xpSync) {
        LocalTeam.requiredXP = requiredSync;
        LocalTeam.points = pointsSync;
        LocalTeam.xp = xpSync;
    }

    public static void updateAllLighting() {
        if (Minecraft.getInstance() instanceof Minecraft mc
                && mc.levelRenderer instanceof LevelRenderer renderer) {
            renderer.allChanged();
        }
    }

    /**
     * Only the current dimension is rebuilt; the dirty range spans the chunk's full column from
     * minY up to the top of the build height.
     */
    public static void updateChunk(ResourceKey<Level> dimension, ChunkPos chunk) {
        if (Minecraft.getInstance() instanceof Minecraft mc
                && mc.levelRenderer instanceof LevelRenderer renderer
                && mc.level.dimension().equals(dimension)) {
            DimensionType dimensionData = mc.level.dimensionType();
            // Example: for a dimension with minY -64 and height 384, the dirty range is y -64 to
            // 319.
            renderer.setBlocksDirty(
                    chunk.getMinBlockX(),
                    dimensionData.minY(),
                    chunk.getMinBlockZ(),
                    chunk.getMaxBlockX(),
                    dimensionData.minY() + dimensionData.height() - 1,
                    chunk.getMaxBlockZ()
            );
        }
    }

    public static Component getPreviewMessage() {
        // Formats as "xp/required, points", e.g. 40/100, 2.
        return Component.literal(LocalTeam.xp + "/" + LocalTeam.requiredXP + ", " + LocalTeam.points);
    }

    public static boolean isPreviewEnabled() {
        return !LocalTeam.isDisabled && LocalTeam.previewEnabled;
    }

    public static void setPreviewEnabled(boolean enabled) {
        // Preview cannot be switched on while the feature is disabled.
        LocalTeam.previewEnabled = !LocalTeam.isDisabled && enabled;
        if (!enabled
                && Minecraft.getInstance() instanceof Minecraft mc
                && mc.getChatListener() instanceof ChatListener chat) {
            // Replaces the overlay text with an empty component, clearing any preview shown there.
            chat.handleSystemMessage(Component.empty(), true);
        }
    }

    public static boolean hasPoints() {
        return !LocalTeam.isDisabled && LocalTeam.points > 0;
    }

    public static void tryBuyingChunk() {
        if (LocalTeam.points <= 0 || LocalTeam.isDisabled || !LocalTeam.previewEnabled) {
            return;
        }
        if (Minecraft.getInstance() instanceof Minecraft mc
                && mc.player instanceof LocalPlayer player) {
            // Targets the chunk next to the player's chunk in the facing direction. Example: in
            // chunk (3,5) facing east, the step is (+1,0), so the target is (4,5).
            ChunkPos location = new ChunkPos(player.blockPosition());
            Direction direction = Direction.fromYRot(player.getYRot());
            ChunkPos targetLocation = new ChunkPos(location.x + direction.getStepX(), location.z + direction.getStepZ());
            LocalTeam.tryBuyingChunk(player.level().dimension(), targetLocation);
        }
    }

    public static void tryBuyingChunk(ResourceKey<Level> dimension, ChunkPos chunk) {
        // The owned check here goes through contains(ChunkPos), which looks in the player's
        // current dimension.
        if (LocalTeam.isDisabled || LocalTeam.points <= 0 || LocalTeam.contains(chunk)) {
            return;
        }
        ClientPacketDistributor.sendToServer(new ServerboundBuyChunkPacket(dimension, chunk));
    }

    /**
     * Without addIfMissing a missing dimension yields an empty group that is not stored, so
     * read-only lookups never add entries.
     */
    public static ChunkGroup getGroup(ResourceKey<Level> dimension, boolean addIfMissing) {
        if (LocalTeam.groups.containsKey(dimension)) {
            return LocalTeam.groups.get(dimension);
        }
        ChunkGroup group = new ChunkGroup();
        if (addIfMissing) {
            LocalTeam.groups.put(dimension, group);
        }
        return group;
    }

    public static Set<ChunkPos> getBorderChunks() {
        if (!LocalTeam.isDisabled
                && Minecraft.getInstance() instanceof Minecraft mc
                && mc.player instanceof LocalPlayer player) {
            return LocalTeam.getGroup(player.level().dimension(), false).getBorderChunks();
        }
        return Set.of();
    }

    public static boolean containsDimension(ResourceKey<Level> dimension) {
        // While disabled, every dimension and chunk counts as owned, which lifts all restrictions.
        return LocalTeam.isDisabled ? true : LocalTeam.getGroup(dimension, false).size() > 0;
    }

    public static boolean contains(ResourceKey<Level> dimension, ChunkPos chunk) {
        return LocalTeam.isDisabled ? true : LocalTeam.getGroup(dimension, false).hasChunk(chunk);
    }

    public static boolean contains(ResourceKey<Level> dimension, BlockPos pos) {
        return LocalTeam.isDisabled ? true : LocalTeam.getGroup(dimension, false).hasChunk(pos);
    }

    public static boolean contains(ChunkPos pos) {
        if (Minecraft.getInstance() instanceof Minecraft mc
                && mc.player instanceof LocalPlayer player) {
            return LocalTeam.contains(player.level().dimension(), pos);
        }
      // With no player, the answer follows the disabled flag: everything while disabled, nothing
      // once enabled.
      return LocalTeam.isDisabled;
    }

    public static boolean contains(BlockPos pos) {
        return LocalTeam.contains(new ChunkPos(pos));
    }

    /**
     * Allows the block if it or any of its four horizontal neighbours is in an owned chunk.
     * Example: with chunk 0 owned, a block at x=16 (chunk 1) passes because its west neighbour at
     * x=15 lies in chunk 0.
     */
    public static boolean allowsInteraction(BlockPos pos) {
        if (LocalTeam.isDisabled) {
            return true;
        }
        if (LocalTeam.contains(pos)) {
            return true;
        }
        if (LocalTeam.contains(pos.north())) {
            return true;
        }
        if (LocalTeam.contains(pos.south())) {
            return true;
        }
        if (LocalTeam.contains(pos.east())) {
            return true;
        }
        if (LocalTeam.contains(pos.west())) {
            return true;
        }
        return false;
    }
}
