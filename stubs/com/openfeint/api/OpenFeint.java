// Stand-in for the OpenFeint online service, which cannot be had here: only the members the app
// calls. It keeps the settings it is given, but nobody ever signs in and the service is never
// reachable.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;

public class OpenFeint {
	private static OpenFeintSettings settings = null;

	public static void initialize(Context context, OpenFeintSettings newSettings, OpenFeintDelegate newDelegate) {
		settings = newSettings;
	}

	public static boolean isUserLoggedIn() {
		return false;
	}

	public static CurrentUser getCurrentUser() {
		return null;
	}

	public static void logoutUser() {
	}

	public static boolean isNetworkConnected() {
		return false;
	}
}
