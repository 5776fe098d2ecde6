// Stand-in for Google Play Games: the intents of its leaderboards and achievements screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {

	public static class Leaderboards {

		public static Intent getAllLeaderboardsIntent(final GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}

	public static class Achievements {

		public static Intent getAchievementsIntent(final GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
