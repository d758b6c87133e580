// Stand-in for Minecraft's DimensionType: the height range of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, int logicalHeight) {
}
