/*
 * Defers payload registrations made through addNetworkMessage until the mod bus fires
 * RegisterPayloadHandlersEvent, then replays them all onto one registrar, and runs actions after a
 * count of server ticks. A call to addNetworkMessage only takes effect if it comes before that
 * event, because registerPayloads reads the list once. queueServerWork feeds a shared queue that
 * tick counts down and drains at the end of each server tick.
 */
package solleno;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's entry point: collects the packets from common setup until payload registration, and
 * runs work queued for later server ticks.
 */
@Mod("solleno")
public class SollenoMod {
	private static final List<Consumer<PayloadRegistrar>> messages = new ArrayList<>();
	/**
	 * Each entry pairs an action with its remaining tick count, which tick changes in place;
	 * SavingTest checks that this queue ends up empty.
	 */
	static final Queue<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	public SollenoMod(IEventBus modBus) {
		modBus.addListener(SollenoMod::registerPayloads);
		NeoForge.EVENT_BUS.addListener(SollenoMod::tick);
	}

	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		messages.add(registrar -> registrar.playBidirectional(type, codec, handler));
	}

	private static void registerPayloads(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("1");
		messages.forEach(message -> message.accept(registrar));
	}

	public static void queueServerWork(int ticks, Runnable action) {
		workQueue.add(new AbstractMap.SimpleEntry<>(action, ticks));
	}

	private static void tick(ServerTickEvent.Post event) {
		// Actions run only after the scan and the removal, so work queued by an action is not
		// counted down in the same tick; a count of 1, 0 or less runs at the end of the next tick.
		List<AbstractMap.SimpleEntry<Runnable, Integer>> due = new ArrayList<>();
		workQueue.forEach(work -> {
			work.setValue(work.getValue() - 1);
			if (work.getValue() <= 0)
				due.add(work);
		});
		workQueue.removeAll(due);
		due.forEach(work -> work.getKey().run());
	}
}
