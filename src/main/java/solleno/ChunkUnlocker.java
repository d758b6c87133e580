/*
 * Tracks a team's progression. XP from mining, killing, building and advancements turns into
 * points, and buyChunk spends one point per chunk. The cost of a point grows with the team's
 * chunks plus its unspent points. A cost of -1 means the cost has not been computed yet, and
 * checkXP computes it on demand. Every XP check ends by sending the current cost, points and XP to
 * the team's members.
 */
package solleno;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ChunkUnlocker {
	private final ChunkTeam holder;
	
	private Set<ResourceLocation> earnedAdvancements = new HashSet<ResourceLocation>();
	private int requiredXP = -1;
	private int points = 0;
	private int xp = 0;
	
	public ChunkUnlocker(ChunkTeam team) {
		this.holder = team;
	}
	
	public void save(ValueOutput output) {
		ValueOutput.TypedOutputList<ResourceLocation> advancementList = output.list("earned_advancements", ResourceLocation.CODEC);
		this.earnedAdvancements.forEach(advancement -> advancementList.add(advancement));
		output.putInt("required_xp", this.requiredXP);
		output.putInt("points", this.points);
		output.putInt("xp", this.xp);
	}

	public void load(ValueInput input) {
		ValueInput.TypedInputList<ResourceLocation> advancementList = input.listOrEmpty("earned_advancements", ResourceLocation.CODEC);
		// Adds to the current set instead of replacing it, so loading into a used unlocker keeps
		// earlier entries.
		advancementList.forEach(advancement -> this.earnedAdvancements.add(advancement));
		this.requiredXP = input.getIntOr("required_xp", -1);
		this.points = input.getIntOr("points", 0);
		this.xp = input.getIntOr("xp", 0);
	}

	public void reset() {
		this.earnedAdvancements.clear();
		this.requiredXP = -1;
        this.points = 0;
        this.xp = 0;
	}

	/**
	 * XP and points are summed and advancements are joined, then the cost is recomputed for the
	 * merged totals.
	 */
	public void mergeWith(ChunkUnlocker unlocker) {		
		for (ResourceLocation key : unlocker.earnedAdvancements)
			if (!this.earnedAdvancements.contains(key))
				this.earnedAdvancements.add(key);

		this.xp += unlocker.xp;
		this.points += unlocker.points;
		this.updateCost();
	}
	
	public void buyChunk(ResourceKey<Level> dimension, ChunkPos pos) {
		if (this.points <= 0 || this.holder.contains(dimension, pos))
			return;

		// If the team refuses the chunk, for example because it is at its chunk limit, the point
		// is kept. A purchase adds one chunk and removes one point, so the cost input is
		// unchanged.
		if (this.holder.buyContents(dimension, pos)) {
			this.points--;
			this.updateCost();
		}
	}
	
	public void updateCost() {
		this.refreshRequiredXP();
		this.checkXP();
	}
	
	/** Updates the XP required to exchange for a point for the team as an integer */
	public void refreshRequiredXP() {
		int totalBase = Config.getCostBase();
		double totalFormula = Config.getCostFormula();
		int totalUnlocked = this.holder.getTotalChunks() + this.points;
		this.requiredXP = (int) Math.ceil(Math.clamp(totalBase * (totalFormula == 0 ? 1 : totalUnlocked / totalFormula), totalBase, Config.getMaxCost()));
	}
	
	public void addXP(int amount) {
		// XP is never allowed to drop below 0.
		this.xp = Math.max(this.xp + amount, 0);
		this.checkXP();
	}
	
	public void removeXP(int amount) {
		this.addXP(-amount);
	}
	
	public void addPoints(int amount) {
		// Points count toward the cost, so the cost is recomputed after each change.
		this.points = Math.max(this.points + amount, 0);
		this.updateCost();
	}
	
	public void removePoints(int amount) {
		this.addPoints(-amount);
	}
	
	public void checkXP() {
		if (this.requiredXP == -1)
			this.refreshRequiredXP();

		// Turns one point's worth of XP at a time, refreshing the cost after each, until XP falls
		// below the cost.
		while (this.xp >= this.requiredXP) {
			this.points++;
			this.xp -= this.requiredXP;
			this.refreshRequiredXP();
		}
		this.holder.distributeSyncPacket(this.getSyncPacket());
	}
	
	// Reward functions
	public void earnMiningXP() {
		// Each reward is given the XP still needed for the next point.
		this.xp += Config.getMiningReward(this.requiredXP - this.xp);
		this.checkXP();
	}
	
	public void earnKillingXP(int xpDrop) {
		this.xp += Config.getKillingReward(xpDrop, this.requiredXP - this.xp);
		this.checkXP();
	}
	
	public void earnBuildingXP() {
		this.xp += Config.getBuildingReward(this.requiredXP - this.xp);
		this.checkXP();
	}
	
	public void earnedAdvancement(ResourceLocation loc) {
		// Each advancement id pays out once per team.
		if (this.earnedAdvancements.contains(loc))
			return;
		
		this.xp += Config.getAdvancementReward(this.requiredXP - this.xp);
		this.earnedAdvancements.add(loc);
		this.checkXP();
	}
	
	public ClientboundSyncUnlockerPacket getSyncPacket() {
		return new ClientboundSyncUnlockerPacket(this.requiredXP, this.points, this.xp);
	}
}
