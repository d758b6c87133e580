/*
 * Groups member UUIDs with one chunk claim per dimension and a progression unlocker that holds a
 * reference back to the team. Changes to a claim go through add, remove or buy. Each of these
 * edits the dimension's group and, on success, sends an add or remove packet to the online
 * members. Add and remove also re-run the unlocker's XP check. Save writes the member list, the
 * unlocker fields and one chunk list per dimension, keyed by dimension id. Load reads these lists
 * only for dimensions in the registry and skips empty ones. Reposition moves a player onto the
 * nearest safe block inside the closest claimed chunk.
 */
package solleno;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class ChunkTeam {
	private final Map<ResourceKey<Level>, ChunkGroup> groups = new HashMap<ResourceKey<Level>, ChunkGroup>();
	/**
	 * The unlocker reads this team's chunk total when it prices points, and sends its own state
	 * through this team.
	 */
	private final ChunkUnlocker unlocker = new ChunkUnlocker(this);
	
	private final Set<UUID> players = new HashSet<UUID>();
	
	public void save(ValueOutput output) {
		// Save players in team
		ValueOutput.TypedOutputList<UUID> playersOutput = output.list("players", UUIDUtil.CODEC);
		this.players.forEach(player -> playersOutput.add(player));

		// Save chunk unlocker
		this.unlocker.save(output);
		
		// Save chunk groups per dimension
		for (Map.Entry<ResourceKey<Level>, ChunkGroup> entry : this.groups.entrySet()) {
			// Each group is stored under its namespaced dimension id. These keys share one output
			// with "players" and the unlocker's keys.
			String id = entry.getKey().location().toString();
			ValueOutput.TypedOutputList<ChunkPos> list = output.list(id, ChunkPos.CODEC);
			entry.getValue().save(list);
		}
	}
	
	public static ChunkTeam load(ValueInput input) {
		ChunkTeam team = new ChunkTeam();

		// Load players in team
		ValueInput.TypedInputList<UUID> playersInput = input.listOrEmpty("players", UUIDUtil.CODEC);
		playersInput.forEach(uuid -> team.players.add(uuid));
		
		// Load chunk unlocker
		team.unlocker.load(input);
		
		// Load chunk groups per dimension
		for (Holder<Level> value : Utils.getValues(Registries.DIMENSION)) {
			// A registry entry without a key has no id to look up, so it is skipped.
			ResourceKey<Level> key = value.unwrapKey().orElse(null);
			if (key == null)
				continue;
			
			String id = key.location().toString();
			ValueInput.TypedInputList<ChunkPos> list = input.listOrEmpty(id, ChunkPos.CODEC);
			// An empty list creates no group, so dimensions without claims stay absent from the
			// map.
			if (list.isEmpty())
				continue;
			
			ChunkGroup group = ChunkGroup.load(list);
			team.groups.put(key, group);
		}

		return team;
	}
	
	public ChunkUnlocker getUnlocker() {
		return this.unlocker;
	}
	
	/**
	 * Members are kept. Only the claims and the progression are wiped.
	 */
	public void reset() {
        this.groups.clear();
        this.unlocker.reset();
	}
	
	/**
	 * Groups are merged before the unlocker, so the cost that the unlocker recalculates already
	 * counts the merged chunks. Members move to this team, and the other team keeps its groups.
	 */
	public void mergeWith(ChunkTeam team) {		
		for (Map.Entry<ResourceKey<Level>, ChunkGroup> entry : team.groups.entrySet())
			this.getGroup(entry.getKey(), true).mergeWith(entry.getValue());
		
		this.unlocker.mergeWith(team.getUnlocker());
		team.players.forEach(uuid -> this.addMember(uuid));
		team.players.clear();
	}
	
	public int getTotalChunks() {
		int size = 0;
		for (ChunkGroup group : this.groups.values())
			size += group.size();
		
		return size;
	}
	
	// Player functions
	public int countPlayers() {
		return this.players.size();
	}
	
	public boolean isMember(UUID uuid) {
		return this.players.contains(uuid);
	}

	public boolean addMember(UUID uuid) {
		return !this.isMember(uuid) && this.players.add(uuid);
	}

	public boolean removeMember(UUID uuid) {
		return this.isMember(uuid) && this.players.remove(uuid);
	}

	/**
	 * The given members replace the current ones entirely.
	 */
	public void setMembers(Iterable<UUID> players) {
		this.players.clear();
		players.forEach(uuid -> this.players.add(uuid));
	}

	public Set<UUID> getMembers() {
		return Set.copyOf(this.players);
	}
	
	// Chunk group functions
	/** Returns true if the chunk holding the position is claimed by the team */
	public boolean contains(ResourceKey<Level> dimension, BlockPos pos) {
		// For a dimension with no group, a throwaway empty group answers, so the result is false
		// and nothing is stored.
		return this.getGroup(dimension, false).hasChunk(pos);
	}

	/** Returns true if chunk is marked as contained in the team */
	public boolean contains(ResourceKey<Level> dimension, ChunkPos chunk) {
		return this.getGroup(dimension, false).hasChunk(chunk);
	}
	
	/** Returns true if given location can be interacted with by members of the team */
	public boolean allowsInteraction(ResourceKey<Level> dimension, BlockPos pos) {
		if (this.contains(dimension, pos))
			return true;
		if (this.contains(dimension, pos.north()))
			return true;
		if (this.contains(dimension, pos.south()))
			return true;
		if (this.contains(dimension, pos.east()))
			return true;
		if (this.contains(dimension, pos.west()))
			return true;
		
		return false;
	}
	
	/**
	 * With create false, a missing dimension yields a new group that is not stored, so any change
	 * made to it is lost.
	 */
	public ChunkGroup getGroup(ResourceKey<Level> dimension, boolean create) {
		if (this.groups.containsKey(dimension))
			return this.groups.get(dimension);
			
		ChunkGroup group = new ChunkGroup();
		if (create)
			this.groups.put(dimension, group);

		return group;
	}
	
	public boolean checkContents(Player player) {
		return this.checkDimension(player.level().dimension(), player.blockPosition());
	}

	public boolean containsDimension(ResourceKey<Level> dimension) {
		return this.getGroup(dimension, false).size() > 0;
	}
	
	/**
	 * Claims the chunk at the position only while the team has no chunks in that dimension. In
	 * effect, the first visit to a dimension claims a foothold.
	 */
	public boolean checkDimension(ResourceKey<Level> dimension, BlockPos position) {
		if (!this.containsDimension(dimension))
			return this.addContents(dimension, position);
		
		return false;
	}
	
	public boolean removeContents(ResourceKey<Level> dimension, BlockPos position) {
		return this.removeContents(dimension, new ChunkPos(position));
	}
	
	public boolean addContents(ResourceKey<Level> dimension, BlockPos position) {
		return this.addContents(dimension, new ChunkPos(position));
	}
	
	public boolean removeContents(ResourceKey<Level> dimension, ChunkPos position) {
		if (this.getGroup(dimension, true).removeChunk(position)) {
			this.distributeSyncPacket(new ClientboundGroupsRemovePacket(dimension, position));
			this.unlocker.checkXP();
			return true;
		}
			
		return false;
	}
	
	public boolean addContents(ResourceKey<Level> dimension, ChunkPos position) {
		if (this.getGroup(dimension, true).addChunk(position)) {
			this.distributeSyncPacket(new ClientboundGroupsAddPacket(dimension, position));
			this.unlocker.checkXP();
			return true;
		}
			
		return false;
	}
	
	/**
	 * Unlike addContents, this skips the XP check, because buyChunk recalculates the cost itself
	 * after spending a point.
	 */
	public boolean buyContents(ResourceKey<Level> dimension, ChunkPos position) {
		if (this.getGroup(dimension, true).addChunk(position)) {
			this.distributeSyncPacket(new ClientboundGroupsAddPacket(dimension, position));
			return true;
		}
			
		return false;
	}
	
	// Packet functions
	public void sendSyncPackets() {
		// Sends the full claim and progression state to every member who can be reached, for
		// example after bulk changes.
		this.distributeSyncPacket(new ClientboundSyncGroupsPacket(this.groups));
		this.distributeSyncPacket(this.unlocker.getSyncPacket());
	}
	
	public void sendSyncPacket(ServerPlayer player) {
		if (player.connection.isAcceptingMessages()) {
			PacketDistributor.sendToPlayer(player, new ClientboundSyncGroupsPacket(this.groups));
			PacketDistributor.sendToPlayer(player, this.unlocker.getSyncPacket());
		} else if (!player.hasDisconnected()) {
			// If the connection is not ready, retries every tick until it is, unless the player has left.
			SollenoMod.queueServerWork(1, () -> this.sendSyncPacket(player));
		}
	}
	
	public void distributeSyncPacket(CustomPacketPayload packet) {
		// Members whose lookup does not give a server player are skipped.
		for (UUID uuid : this.players)
			if (Utils.lookup(uuid) instanceof ServerPlayer player)
				PacketDistributor.sendToPlayer(player, packet);
	}
	
	public Set<ChunkPos> getBorderChunks(ResourceKey<Level> dimension) {
		return this.getGroup(dimension, false).getBorderChunks();
	}
	
	// Location and safety functions
	public void reposition(Player player, ChunkPos position) {
		// Find closest saved chunk to wrongly placed player
		Level level = player.level();
		ChunkGroup group = this.getGroup(level.dimension(), false);
		// The chunk passed in is the start for the chessboard term, so the search favours claimed
		// chunks near the player's current chunk.
		ChunkPos closest = group.getClosest(player.position(), position);

		// If there is no claim in this dimension, or the closest chunk is the one the player is
		// already in, the player is not moved.
		if (closest == null || closest.equals(position))
			return;

		// Variables to be calculated for finding safe location
		DimensionType dimension = level.dimensionType();
		int minY = dimension.minY();
		int maxY = minY + dimension.logicalHeight();
		EntityDimensions size = EntityType.PLAYER.getDimensions();

		double dist = -1;
		BlockPos pos = null;
		// Searches all 256 columns across the dimension's logical height, which is 98,304
		// candidates for a height of 384. It keeps the valid spot with the smallest squared
		// distance. A spot at an equal distance does not replace the best one.
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				for (int y = minY; y < maxY; y++) {
					BlockPos newPos = closest.getBlockAt(x, y, z);
					double newDist = player.distanceToSqr(newPos.getBottomCenter());
					// The distance test comes first, so once a valid spot is found, the block
					// checks run only for closer candidates.
					if ((dist == -1 || !(newDist >= dist)) && this.checkReposition(level, size, newPos)) {
						dist = newDist;
						pos = newPos;
					}
				}
			}
		}
		
		if (pos != null) {
			Vec3 bottom = pos.getBottomCenter();
			// The player is both snapped and teleported to the same bottom-centre point of the
			// chosen block.
			player.snapTo(bottom.x, bottom.y, bottom.z);
			player.teleportTo(bottom.x, bottom.y, bottom.z);
		}
	}
	
	public boolean checkReposition(Level level, EntityDimensions size, BlockPos pos) {
		BlockState state = level.getBlockState(pos.below());
		// The spot is valid only if a player-sized box standing there hits no block, and the block
		// below has a full upward face to stand on.
		if (level.noBlockCollision(null, size.makeBoundingBox(pos.getBottomCenter())) && Block.isFaceFull(state.getCollisionShape(level, pos.below()), Direction.UP))
			return true;
		
		return false;
	}
}
