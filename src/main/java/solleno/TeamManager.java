/*
 * Keeps the server's chunk teams plus one dummy team, and routes player actions to them. Every
 * lookup goes through findTeam(UUID), which checks the dummy before scanning the teams, so a dummy
 * member is never matched to a chunk team. findTeam(Player) creates a one-member team for a player
 * who has none, so joinTeam and leaveTeam always get a non-null team. load clears the set before
 * reading.
 */
package solleno;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.network.PacketDistributor;

public class TeamManager {
	/**
	 * Its members are kept apart from chunk teams: they cannot buy chunks, and joinTeam and
	 * leaveTeam ignore them.
	 */
	private static final DummyTeam dummy = new DummyTeam();
	private static final Set<ChunkTeam> teams = new HashSet<>();

	public static void save(ValueOutput.ValueOutputList output) {
		teams.forEach((team) -> {
			team.save(output.addChild());
		});
	}

	public static void load(ValueInput.ValueInputList input) {
		teams.clear();
		input.forEach((data) -> {
			teams.add(ChunkTeam.load(data));
		});
	}

	public static void handleBuyPacket(UUID uuid, ResourceKey<Level> dimension, ChunkPos chunk) {
		var team = findTeam(uuid);

		// A null team means the UUID belongs to no team, and dummy members may not buy; both cases
		// are ignored.
		if (team != null && team != dummy) {
			team.getUnlocker().buyChunk(dimension, chunk);
		}
	}

	public static void updateAllCosts() {
		teams.forEach((team) -> {
			team.getUnlocker().updateCost();
		});
	}

	public static void setDummyMembers(Iterable<UUID> players) {
		dummy.setMembers(players);
	}

	public static Set<UUID> getDummyMembers() {
		return dummy.getMembers();
	}

	public static void joinDummy(Player player) {
		// Only a real change of membership sends the packet, so repeated joins send nothing.
		if (!dummy.isMember(player.getUUID())) {
			if (player instanceof ServerPlayer playerTarget) {
				PacketDistributor.sendToPlayer(playerTarget, new ClientboundEnabledPacket(false));
			}
		
			dummy.addMember(player.getUUID());
		}
	}

	public static void leaveDummy(Player player) {
		if (dummy.isMember(player.getUUID())) {
			if (player instanceof ServerPlayer playerTarget) {
				PacketDistributor.sendToPlayer(playerTarget, new ClientboundEnabledPacket(true));
			}

			dummy.removeMember(player.getUUID());
		}
	}

	public static void leaveTeam(Player player) {
		var team = findTeam(player);

		if (team == dummy) {
			return;
		}

		// A sole member keeps the team object, which is reset in place; otherwise the player moves
		// into a fresh team and the others keep the old one.
		if (team.countPlayers() == 1) {
			team.reset();
			team.checkContents(player);
		} else {
			team.removeMember(player.getUUID());

			team = new ChunkTeam();
			team.checkContents(player);
			team.addMember(player.getUUID());

			teams.add(team);
		}

		team.sendSyncPackets();
	}

	public static void joinTeam(Player player, Player target) {
		var team1 = findTeam(player);
		var team2 = findTeam(target);

		if (team1 == dummy || team2 == dummy) {
			return; // Can't join dummy
		}

		if (team1 == team2) {
			return; // Already in the same team
		}

		// A lone player's team is merged into the target's and dropped from the set, so no empty
		// team is left; otherwise only the player moves.
		if (team1.countPlayers() == 1) {
			team2.mergeWith(team1);

			teams.remove(team1);
		} else {
			team2.addMember(player.getUUID());
			team1.removeMember(player.getUUID());
		}

		team2.sendSyncPackets();
	}

	public static ChunkTeam findTeam(Player player) {
		var uuid = player.getUUID();

		// A null result fails the instanceof test, so a player with no team gets a new one-member
		// team, registered before it is returned.
		if (findTeam(uuid) instanceof ChunkTeam team) {
			return team;
		} else {
			var created = new ChunkTeam();
			created.checkContents(player);
			created.addMember(uuid);

			teams.add(created);

			return created;
		}
	}

	public static ChunkTeam findTeam(UUID uuid) {		
		if (dummy.isMember(uuid)) {
			return dummy;
		}

		for (var team : teams) {
			if (team.isMember(uuid)) {
				return team;
			}
		}

		return null;
	}
}
