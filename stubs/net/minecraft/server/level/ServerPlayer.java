// Stand-in for Minecraft's ServerPlayer: a player on the server, placed at spawn (8, 64, 8).
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
	private boolean disconnected;

	public ServerPlayer(ServerLevel level, String name) {
		super(level, name);
		this.setPos(8, Level.GROUND, 8);
	}

	public void disconnect() { this.disconnected = true; }

	public boolean hasDisconnected() { return this.disconnected; }

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }

	public void changeDimension(ServerLevel level, double x, double y, double z) {
		var from = this.level().dimension();
		this.setLevel(level);
		this.setPos(x, y, z);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level.dimension()));
	}
}
