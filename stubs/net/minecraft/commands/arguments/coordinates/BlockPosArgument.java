// Stand-in for Minecraft's BlockPosArgument: three whole-number coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPos> {
	public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

	/**
	 * Only absolute whole numbers; Minecraft also accepts relative ~ and local ^ coordinates.
	 */
	public BlockPos parse(StringReader reader) throws CommandSyntaxException {
		int[] coordinates = new int[3];
		for (int i = 0; i < 3; i++) {
			if (i > 0 && (!reader.canRead() || reader.peek() != ' '))
				throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
			if (i > 0)
				reader.skip();
			coordinates[i] = reader.readInt();
		}
		return new BlockPos(coordinates[0], coordinates[1], coordinates[2]);
	}

	public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, BlockPos.class); }
}
