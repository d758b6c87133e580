/*
 * Keeps the server's team and chunk-group settings in static fields, together with the XP rewards
 * and unlock-cost values. load must run first: it remembers the server, reads the world's
 * solleno.dat and hands the team data to TeamManager. save writes the current teams, the
 * dummy-member UUIDs and any setting that differs from its default back to the same file. Getters
 * and setters only read and change the in-memory fields, so nothing reaches disk until save runs.
 */
package solleno;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Holds server-wide settings in static fields and saves them with team data in one
 * solleno.dat file in the world root.
 */
public class Config {
    /**
     * Set by load and cleared when loading fails; save does nothing while it is null, and getFile
     * needs it to be set.
     */
    private static MinecraftServer cacheServer;
    private static int maxTeamSize = Integer.MAX_VALUE;
    private static int minGroupSize = 1;
    private static int maxGroupSize = Integer.MAX_VALUE;
    private static int XPCostBase = 500;
    private static double XPCostFormula = 5;
    private static int maxXPCost = 61025;
    private static int miningXP = 1;
    private static int killingXPMult = 1;
    private static int buildingXP = 0;
    /**
     * For the mining, killing, building and advancement rewards, -1 means "use the caller's own
     * default". Advancements start at -1, so by default they pay whatever the caller proposes.
     */
    private static int advancementXP = -1;

    /**
     * The file sits directly in the world's root folder, next to the level data, so each world
     * keeps its own settings.
     */
    public static Path getFile() {
        return cacheServer.getWorldPath(LevelResource.ROOT).resolve("solleno.dat");
    }

    public static void save() {
        if (cacheServer == null) return;
        // With a discarding reporter, any problem met while building the tag is dropped silently
        // instead of being reported.
        var output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        TeamManager.save(output.childrenList("teams"));
        var disabled = output.list("disabled", UUIDUtil.CODEC);
        TeamManager.getDummyMembers().forEach(disabled::add);
        // Each setting is written only when it differs from its default, so a file written with
        // defaults stays small. The defaults here must match those given to getIntOr and
        // getDoubleOr in load, or an unwritten value would come back changed.
        if (maxTeamSize != Integer.MAX_VALUE)
            output.putInt("max_team_size", maxTeamSize);
        if (minGroupSize != 1)
            output.putInt("min_group_size", minGroupSize);
        if (maxGroupSize != Integer.MAX_VALUE)
            output.putInt("max_group_size", maxGroupSize);
        if (XPCostBase != 500)
            output.putInt("xp_cost_base", XPCostBase);
        if (XPCostFormula != 5)
            output.putDouble("xp_cost_formula", XPCostFormula);
        if (maxXPCost != 61025)
            output.putInt("max_xp_cost", maxXPCost);
        if (miningXP != 1)
            output.putInt("mining_xp_reward", miningXP);
        if (killingXPMult != 1)
            output.putInt("killing_xp_reward_multiplier", killingXPMult);
        if (buildingXP != 0)
            output.putInt("building_xp_reward", buildingXP);
        if (advancementXP != -1)
            output.putInt("advancement_xp_reward", advancementXP);
        try {
            var file = getFile();
            // getParent gives null for a bare file name; the pattern test skips directory creation
            // in that case.
            if (file.getParent() instanceof Path parent) {
                Files.createDirectories(parent);
            }
            NbtIo.write(output.buildResult() ,file);
        } catch (IOException e) {
            // A failed write is only printed: the caller gets no exception and the in-memory
            // settings stay as they are.
            e.printStackTrace();
        }
    }

    public static void load(MinecraftServer server) {
        cacheServer = server;
        CompoundTag data = null;
        try {
            data = NbtIo.read(getFile());
        } catch (IOException e) {
            // An unreadable file is kept: nothing is saved over it, and the start fails.
            cacheServer = null;
            throw new UncheckedIOException(e);
        }
        // With no file, empty data is read, so teams from an earlier world are dropped and every
        // setting takes its default; a fresh file is then written at once.
        boolean missing = data == null;
        if (missing)
            data = new CompoundTag();
        // Registry access is passed so codecs that need registries can decode the team data; with
        // a discarding reporter, bad entries fall back silently.
        var input = TagValueInput.create(ProblemReporter.DISCARDING, server.registryAccess(), data);
        TeamManager.load(input.childrenListOrEmpty("teams"));
        // UUIDs stored under "disabled" are handed back to TeamManager as its dummy members, the
        // reverse of what save writes.
        TeamManager.setDummyMembers(input.listOrEmpty("disabled", UUIDUtil.CODEC));
        maxTeamSize = input.getIntOr("max_team_size", Integer.MAX_VALUE);
        minGroupSize = input.getIntOr("min_group_size", 1);
        maxGroupSize = input.getIntOr("max_group_size", Integer.MAX_VALUE);
        XPCostBase = input.getIntOr("xp_cost_base", 500);
        XPCostFormula = input.getDoubleOr("xp_cost_formula", 5);
        maxXPCost = input.getIntOr("max_xp_cost", 61025);
        miningXP = input.getIntOr("mining_xp_reward", 1);
        killingXPMult = input.getIntOr("killing_xp_reward_multiplier", 1);
        buildingXP = input.getIntOr("building_xp_reward", 0);
        advancementXP = input.getIntOr("advancement_xp_reward", -1);
        if (missing)
            save();
    }
    // Getters
    public static int getCostBase() {
        return XPCostBase;
    }
    public static double getCostFormula() {
        return XPCostFormula;
    }
    public static int getMaxCost() {
        return maxXPCost;
    }
    public static int getMinChunks() {
        return minGroupSize;
    }
    public static int getMaxChunks() {
        return maxGroupSize;
    }
    public static int getMaxTeam() {
        return maxTeamSize;
    }
    /**
     * Example: with miningXP 4 the result is 4 whatever def is; after setMiningReward(-1) the
     * caller's def is returned.
     */
    public static int getMiningReward(int def) {
        return miningXP == -1 ? def : miningXP;
    }
    public static int getKillingReward(int entityXP, int def) {
        // The setting scales the entity's own XP rather than replacing it. With a multiplier of 3
        // and entityXP 7 the result is 21, and a multiplier of 0 gives nothing for kills.
        return killingXPMult == -1 ? def : entityXP * killingXPMult;
    }
    public static int getBuildingReward(int def) {
        return buildingXP == -1 ? def : buildingXP;
    }
    public static int getAdvancementReward(int def) {
        return advancementXP == -1 ? def : advancementXP;
    }
    // Setters
    public static void setCostBase(int value) {
        XPCostBase = value;
    }
    public static void setCostFormula(double value) {
        XPCostFormula = value;
    }
    public static void setMaxCost(int value) {
        maxXPCost = value;
    }
    public static void setMinChunks(int value) {
        minGroupSize = value;
    }
    public static void setMaxChunks(int value) {
        maxGroupSize = value;
    }
    public static void setMaxTeam(int value) {
        maxTeamSize = value;
    }
    public static void setMiningReward(int value) {
        miningXP = value;
    }
    public static void setKillingReward(int value) {
        killingXPMult = value;
    }
    public static void setBuildingReward(int value) {
        buildingXP = value;
    }
    public static void setAdvancementReward(int value) {
        advancementXP = value;
    }
}
