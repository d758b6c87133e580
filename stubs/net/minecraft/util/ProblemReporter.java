// Stand-in for Minecraft's ProblemReporter: problems met while reading or writing values are dropped.
package net.minecraft.util;

public interface ProblemReporter {
	ProblemReporter DISCARDING = new ProblemReporter() {
	};
}
