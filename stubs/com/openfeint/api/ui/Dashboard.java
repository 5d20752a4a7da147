// Stand-in for the OpenFeint online service's screens. The service is never reachable here, so
// the app never opens them.
package com.openfeint.api.ui;

public class Dashboard {
	public static void openLeaderboards() {
	}

	public static void openAchievements() {
	}
}
