/*
 * Ties game events and an operator command tree to a chunk-territory team system: each handler
 * looks up the player's ChunkTeam through TeamManager.findTeam and lets that team decide the
 * outcome or record progress. Player ticks, dimension changes and logins keep a player in step
 * with their team's chunks. Teleports, interactions and block breaking are cancelled, or slowed to
 * zero, when the team does not allow the target position. Mining, building, kills and advancements
 * feed the team's unlocker. On the logical client, interaction checks go through LocalTeam by
 * position alone, while the server side also passes the dimension.
 */
package solleno;

import solleno.client.LocalTeam;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class Events {

	@SubscribeEvent
	public static void serverStarted(ServerStartedEvent event) {
		// Loads Config with the started server; the settings subcommands below read and write it
		// through Config's static accessors.
		Config.load(event.getServer());
	}

	@SubscribeEvent
	public static void tickPlayer(PlayerTickEvent.Pre event) {
		// Only server-side players are handled, so the client copy of the tick does nothing here.
		if (event.getEntity() instanceof ServerPlayer player) {

			// Only move somebody if they're out of chunk.

			ChunkPos chunk = new ChunkPos(player.blockPosition());
			// Chunk coordinates are block coordinates shifted right by 4, so block x=-1, z=17
			// gives chunk (-1, 1); the dimension is needed because the same chunk coordinates
			// exist in every level.
			ResourceKey<Level> dimension = player.level().dimension();

			ChunkTeam team = TeamManager.findTeam(player);
			// This runs every tick, so a player outside the team's territory is moved by
			// reposition on the next tick; a player inside is left alone.
			if (!team.contains(dimension, chunk))
				team.reposition(player, chunk);

		}
	}

	@SubscribeEvent
	public static void earnAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Each advancement a server player earns is credited by its id to the unlocker of the
			// player's whole team.
			AdvancementHolder advancement = event.getAdvancement();

			ChunkTeam team = TeamManager.findTeam(player);
			team.getUnlocker().earnedAdvancement(advancement.id());
		}
	}

	@SubscribeEvent
	public static void dropDeathLoot(LivingDropsEvent event) {
		// Every drop of the dying entity, whether player or mob, gets that entity set as its
		// thrower.
		for (ItemEntity item : event.getDrops()) {

			// Mark the dying entity as the thrower of its drops
			item.setThrower(event.getEntity());

		}
	}

	@SubscribeEvent
	public static void changeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			ChunkTeam team = TeamManager.findTeam(player);
			// A dimension change triggers the same checkContents call used at login, instead of
			// leaving it to the per-tick chunk check.
			team.checkContents(player);
		}
	}

	/**
	 * Shared by the five EntityTeleportEvent subscribers below, and only players are checked. The
	 * target is floored to a block, so (15.7, 64.0, -0.2) becomes (15, 64, -1). That block is
	 * tested against the team in the player's current level, and a target the team does not
	 * contain cancels the teleport.
	 */
	public static void teleportEvent(EntityTeleportEvent event) {
		if (event.getEntity() instanceof Player player) {
			ChunkTeam team = TeamManager.findTeam(player);
			BlockPos pos = BlockPos.containing(event.getTarget());
			if (!team.contains(player.level().dimension(), pos))
				event.setCanceled(true);
		}
	}

	// Shared protection check for all interaction events

	public static void interactionEvent(PlayerInteractEvent event) {
		// Only cancellable subtypes can be blocked; for any other PlayerInteractEvent the method
		// does nothing.
		if (event instanceof ICancellableEvent cancellable) {
			Player player = event.getEntity();

			// The local player on the logical client is checked against LocalTeam by position
			// only; on the server, the player's ChunkTeam is asked with both dimension and
			// position.
			if (player.isLocalPlayer()) {
				if (!LocalTeam.allowsInteraction(event.getPos()))
					cancellable.setCanceled(true);

			} else {
				ChunkTeam team = TeamManager.findTeam(player);

				if (!team.allowsInteraction(player.level().dimension(), event.getPos()))
					cancellable.setCanceled(true);
			}
		}
	}

	@SubscribeEvent
	public static void breakSpeed(PlayerEvent.BreakSpeed event) {
		Player player = event.getEntity();
		// BreakSpeed may carry no position, in which case the player's own block position is
		// checked instead.
		BlockPos pos = event.getPosition().orElse(player.blockPosition());

		// A new speed of 0 means the block never finishes breaking, so mining a disallowed
		// position makes no progress on either side.
		if (player.isLocalPlayer()) {
			if (!LocalTeam.allowsInteraction(pos))
				event.setNewSpeed(0f);

		} else {
			ChunkTeam team = TeamManager.findTeam(player);

			if (!team.allowsInteraction(player.level().dimension(), pos))
				event.setNewSpeed(0f);
		}
	}

	@SubscribeEvent
	public static void breakBlock(BlockEvent.BreakEvent event) {
		// Only breaks that no earlier handler cancelled count, so a cancelled break earns no
		// mining XP.
		if (!event.isCanceled() && event.getPlayer() instanceof ServerPlayer player) {
			ChunkTeam team = TeamManager.findTeam(player);
			team.getUnlocker().earnMiningXP();
		}
	}

	@SubscribeEvent
	public static void placeBlock(BlockEvent.EntityPlaceEvent event) {
		// Like mining: a placement another handler already cancelled earns no building XP.
		if (!event.isCanceled() && event.getEntity() instanceof ServerPlayer player) {
			ChunkTeam team = TeamManager.findTeam(player);
			team.getUnlocker().earnBuildingXP();
		}
	}

	@SubscribeEvent
	public static void killedLiving(LivingDeathEvent event) {
		// XP goes only to a server player who is the direct entity of the damage source, so a kill
		// whose direct entity is a projectile or another mob earns nothing here.
		if (!event.isCanceled() && event.getSource().getDirectEntity() instanceof ServerPlayer player) {
			ChunkTeam team = TeamManager.findTeam(player);

			LivingEntity living = event.getEntity();
			// A player victim on the killer's own team earns nothing; any other victim earns its
			// experience reward as computed for the killer and the killer's level.
			if (living instanceof Player victim && TeamManager.findTeam(victim).equals(team))
				return;

			team.getUnlocker().earnKillingXP(living.getExperienceReward(player.level(), player));
		}
	}

	@SubscribeEvent
	public static void joinedServer(PlayerEvent.PlayerLoggedInEvent event) {
		// The cast assumes this login event only carries server players.
		ServerPlayer player = (ServerPlayer) event.getEntity();
		ChunkTeam team = TeamManager.findTeam(player);
		// The team first re-checks the player, then sends its sync packet to that player.
		team.checkContents(player);
		team.sendSyncPacket(player);
	}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

		// Registers one /chunk tree at permission level 2. Its branches are /chunk <target>
		// add|remove <pos>, enable, disable, reset, join <source> and give|take xp|points
		// <amount>, plus /chunk settings rewards|cost|teams. Without a value, each settings leaf
		// reports the current Config value to the sender only (false). With a value, it stores the
		// value and broadcasts the change to operators (true). Successful paths return 15 and
		// failing paths return 0.
		dispatcher.register(Commands.literal("chunk").requires(Commands.hasPermission(2))
				.then(Commands.argument("target", EntityArgument.player())
						.then(Commands.literal("add").then(Commands.argument("pos", BlockPosArgument.blockPos())
								.executes(context -> {
									ChunkTeam team = getTeam(context);
									if (team == null)
										return 0;

									// The chunk is taken in the command source's level, not the
									// target's; pos (33, 70, -5) gives chunk (2, -1), and success
									// depends on addContents returning true.
									ChunkPos chunkPos = new ChunkPos(
											BlockPosArgument.getBlockPos(context, "pos"));
									if (team.addContents(context.getSource().getLevel().dimension(),
											chunkPos)) {
										context.getSource().sendSuccess(
												() -> Component.literal("Added Chunk to Target's Team!"),
												true);
										return 15;
									} else {
										context.getSource().sendFailure(
												Component.literal("Failed to add Chunk to Target's Team.."));
										return 0;
									}
								})))
						.then(Commands.literal("remove").then(Commands.argument("pos", BlockPosArgument.blockPos())
								.executes(context -> {
									ChunkTeam team = getTeam(context);
									if (team == null)
										return 0;

									// Mirrors add, with removeContents deciding between the
									// success and failure messages.
									ChunkPos chunkPos = new ChunkPos(
											BlockPosArgument.getBlockPos(context, "pos"));
									if (team.removeContents(context.getSource().getLevel().dimension(),
											chunkPos)) {
										context.getSource().sendSuccess(
												() -> Component.literal("Removed Chunk to Target's Team!"),
												true);
										return 15;
									} else {
										context.getSource().sendFailure(
												Component.literal("Failed to remove Chunk to Target's Team.."));
										return 0;
									}
								})))
						.then(Commands.literal("enable").executes(context -> {
							Player player = EntityArgument.getPlayer(context, "target");
							if (player == null) {
								context.getSource().sendFailure(Component
										.translatable("solleno.command.error.player"));
								return 0;
							}

							// enable calls leaveDummy for the target.
							TeamManager.leaveDummy(player);
							return 15;
						}))
						.then(Commands.literal("disable").executes(context -> {
							Player player = EntityArgument.getPlayer(context, "target");
							if (player == null) {
								context.getSource().sendFailure(
										Component.translatable("solleno.command.error.player"));
								return 0;
							}

							// disable calls joinDummy for the target.
							TeamManager.joinDummy(player);
							return 15;
						}))
						.then(Commands.literal("reset").executes(context -> {
							Player player = EntityArgument.getPlayer(context, "target");
							if (player == null) {
								context.getSource().sendFailure(
										Component.translatable("solleno.command.error.player"));
								return 0;
							}

							// reset takes the target out of their team through leaveTeam.
							TeamManager.leaveTeam(player);
							return 15;
						}))
						.then(Commands.literal("join").then(Commands.argument("source", EntityArgument.player())
								.executes(context -> {
									Player player = EntityArgument.getPlayer(context, "target");
									if (player == null) {
										context.getSource().sendFailure(
												Component.translatable("solleno.command.error.player"));
										return 0;
									}

									Player source = EntityArgument.getPlayer(context, "source");
									if (player == null) {
										context.getSource().sendFailure(
												Component.translatable("solleno.command.error.source"));
										return 0;
									}

									// The target is moved into the team of the source player.
									TeamManager.joinTeam(player, source);
									return 15;
								})))
						.then(Commands.literal("give")
								.then(Commands.literal("xp").then(Commands.argument("amount", IntegerArgumentType.integer(0))
										.executes(context -> {
											ChunkTeam team = getTeam(context);
											if (team == null)
												return 0;

											// Amounts are non-negative integers, enforced by
											// integer(0); the take branches pass the same kind of
											// amount to the remove methods.
											team.getUnlocker().addXP(IntegerArgumentType.getInteger(context, "amount"));
											return 15;
										})))
								.then(Commands.literal("points")
										.then(Commands.argument("amount", IntegerArgumentType.integer(0))
												.executes(context -> {
													ChunkTeam team = getTeam(context);
													if (team == null)
														return 0;

													team.getUnlocker().addPoints(IntegerArgumentType.getInteger(context, "amount"));
													return 15;
												}))))
						.then(Commands.literal("take")
								.then(Commands.literal("xp").then(Commands.argument("amount", IntegerArgumentType.integer(0))
										.executes(context -> {
											ChunkTeam team = getTeam(context);
											if (team == null)
												return 0;

											team.getUnlocker().removeXP(IntegerArgumentType.getInteger(context, "amount"));
											return 15;
										})))
								.then(Commands.literal("points")
										.then(Commands.argument("amount", IntegerArgumentType.integer(0))
												.executes(context -> {
													ChunkTeam team = getTeam(context);
													if (team == null)
														return 0;

													team.getUnlocker().removePoints(IntegerArgumentType.getInteger(context, "amount"));
													return 15;
												})))))
				.then(Commands.literal("settings").then(Commands.literal("rewards")
								.then(Commands.literal("mining").executes(context -> {
									// The mining reward is read by calling the getter with -1, and
									// setting accepts any integer from -1 upward.
									context.getSource().sendSuccess(() -> Component
											.translatable("solleno.command.get.reward_mining", Config.getMiningReward(-1)),
											false);
									return 15;
								}).then(Commands.argument("value", IntegerArgumentType.integer(-1)).executes(context -> {
									int value = IntegerArgumentType.getInteger(context, "value");
									// Reward values are only written to Config; unlike the cost
									// settings, no team is updated afterward.
									Config.setMiningReward(value);
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.set.reward_mining", value),
													true);
									return 15;
								})))
								.then(Commands.literal("killing").executes(context -> {
									// The killing reward getter is read with the arguments 1 and
									// -1.
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.get.reward_killing",
																	Config.getKillingReward(1, -1)),
													false);
									return 15;
								}).then(Commands.argument("value", IntegerArgumentType.integer(-1)).executes(context -> {
									int value = IntegerArgumentType.getInteger(context, "value");
									Config.setKillingReward(value);
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.set.reward_killing", value),
													true);
									return 15;
								})))
								.then(Commands.literal("building").executes(context -> {
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.get.reward_building",
																	Config.getBuildingReward(-1)),
													false);
									return 15;
								}).then(Commands.argument("value", IntegerArgumentType.integer(-1)).executes(context -> {
									int value = IntegerArgumentType.getInteger(context, "value");
									Config.setBuildingReward(value);
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.set.reward_building", value),
													true);
									return 15;
								})))
								.then(Commands.literal("advancements").executes(context -> {
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.get.reward_advancement",
																	Config.getAdvancementReward(-1)),
													false);
									return 15;
								}).then(Commands.argument("value", IntegerArgumentType.integer(-1)).executes(context -> {
									int value = IntegerArgumentType.getInteger(context, "value");
									Config.setAdvancementReward(value);
									context.getSource()
											.sendSuccess(
													() -> Component
															.translatable("solleno.command.set.reward_advancement", value),
													true);
									return 15;
								}))))
								.then(Commands.literal("cost")
										.then(Commands.literal("base").executes(context -> {
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.get.cost_base",
																			Config.getCostBase()),
															false);
											return 15;
										}).then(Commands.argument("value", IntegerArgumentType.integer(1)).executes(context -> {
											int value = IntegerArgumentType.getInteger(context, "value");
											Config.setCostBase(value);
											// Each cost setting calls TeamManager.updateAllCosts
											// right after the Config write, so existing teams are
											// recomputed with the new base, formula or max; the
											// base must be at least 1.
											TeamManager.updateAllCosts();
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.set.cost_base", value),
															true);
											return 15;
										})))
										.then(Commands.literal("formula").executes(context -> {
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.get.cost_formula",
																			Config.getCostFormula()),
															false);
											return 15;
										}).then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0)).executes(context -> {
											// The formula value is a double of at least 0.0.
											double value = DoubleArgumentType.getDouble(context, "value");
											Config.setCostFormula(value);
											TeamManager.updateAllCosts();
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.set.cost_formula",
																			value),
															true);
											return 15;
										})))
										.then(Commands.literal("max").executes(context -> {
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.get.cost_max",
																			Config.getMaxCost()),
															false);
											return 15;
										}).then(Commands.argument("value", IntegerArgumentType.integer(1)).executes(context -> {
											int value = IntegerArgumentType.getInteger(context, "value");
											// The maximum cost must be at least 1 and, like the
											// base, triggers updateAllCosts.
											Config.setMaxCost(value);
											TeamManager.updateAllCosts();
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.set.cost_max", value),
															true);
											return 15;
										}))))
								.then(Commands.literal("teams")
										.then(Commands.literal("capacity").executes(context -> {
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.get.team_capacity",
																			Config.getMaxTeam()),
															false);
											return 15;
										}).then(Commands.argument("value", IntegerArgumentType.integer(1)).executes(context -> {
											int value = IntegerArgumentType.getInteger(context, "value");
											// Team capacity and the territory limits are only
											// written to Config, with no updateAllCosts call, and
											// each must be at least 1.
											Config.setMaxTeam(value);
											context.getSource()
													.sendSuccess(
															() -> Component
																	.translatable("solleno.command.set.team_capacity",
																			value),
															true);
											return 15;
										})))
										.then(Commands.literal("territory")
												.then(Commands.literal("min").executes(context -> {
													context.getSource()
															.sendSuccess(
																	() -> Component
																			.translatable("solleno.command.get.team_min",
																					Config.getMinChunks()),
																	false);
													return 15;
												}).then(Commands.argument("value", IntegerArgumentType.integer(1))
														.executes(context -> {
															int value = IntegerArgumentType.getInteger(context, "value");
															Config.setMinChunks(value);
															context.getSource()
																	.sendSuccess(
																			() -> Component
																					.translatable("solleno.command.set.team_min",
																							value),
																			true);
															return 15;
														})))
												.then(Commands.literal("max").executes(context -> {
													context.getSource()
															.sendSuccess(
																	() -> Component
																			.translatable("solleno.command.get.team_max",
																					Config.getMaxChunks()),
																	false);
													return 15;
												}).then(Commands.argument("value", IntegerArgumentType.integer(1))
														.executes(context -> {
															int value = IntegerArgumentType.getInteger(context, "value");
															Config.setMaxChunks(value);
															context.getSource()
																	.sendSuccess(
																			() -> Component
																					.translatable("solleno.command.set.team_max",
																							value),
																			true);
															return 15;
														})))))));
	}

	/**
	 * Resolves the "target" argument to its team for the branches that act on a team. If the
	 * player or the team is missing, it sends a translated error and returns null, and every
	 * caller then returns 0. A CommandSyntaxException from resolving the argument propagates to
	 * Brigadier.
	 */
	private static ChunkTeam getTeam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Player player = EntityArgument.getPlayer(context, "target");
		if (player == null) {
			context.getSource().sendFailure(
					Component.translatable("solleno.command.error.player"));
			return null;
		}

		ChunkTeam team = TeamManager.findTeam(player);
		if (team == null) {
			// The team error message receives the player's display name as a plain string.
			context.getSource().sendFailure(
					Component.translatable("solleno.command.error.team",
							player.getDisplayName().getString()));
			return null;
		}

		return team;
	}

	@SubscribeEvent
	public static void enderEntity(EntityTeleportEvent.EnderEntity event) {
		// This and the four teleport subscribers after it only pass their typed events into
		// teleportEvent, which takes the common EntityTeleportEvent.
		teleportEvent(event);
	}

	@SubscribeEvent
	public static void enderPearl(EntityTeleportEvent.EnderPearl event) {
		teleportEvent(event);
	}

	@SubscribeEvent
	public static void itemConsumption(EntityTeleportEvent.ItemConsumption event) {
		teleportEvent(event);
	}

	@SubscribeEvent
	public static void spreadPlayersCommand(EntityTeleportEvent.SpreadPlayersCommand event) {
		teleportEvent(event);
	}

	@SubscribeEvent
	public static void teleportCommand(EntityTeleportEvent.TeleportCommand event) {
		teleportEvent(event);
	}

	@SubscribeEvent
	public static void entityInteract(PlayerInteractEvent.EntityInteract event) {
		// This and the three interaction subscribers after it route into interactionEvent, where
		// cancellability is checked.
		interactionEvent(event);
	}

	@SubscribeEvent
	public static void entityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
		interactionEvent(event);
	}

	@SubscribeEvent
	public static void rightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		interactionEvent(event);
	}

	@SubscribeEvent
	public static void rightClickItem(PlayerInteractEvent.RightClickItem event) {
		interactionEvent(event);
	}
}
