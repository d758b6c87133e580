// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public void placeNewPlayer(ServerPlayer player) {
		this.players.add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void remove(ServerPlayer player) {
		this.players.remove(player);
		player.disconnect();
	}

	public List<ServerPlayer> getPlayers() { return this.players; }

	public ServerPlayer getPlayer(UUID uuid) { return this.players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null); }

	/**
	 * Matches the display name exactly, case included, in this stub; Minecraft matches the game
	 * profile name and ignores case.
	 */
	public ServerPlayer getPlayerByName(String name) { return this.players.stream().filter(player -> player.getDisplayName().getString().equals(name)).findFirst().orElse(null); }
}
