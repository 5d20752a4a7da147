/*
 * Starts a given activity class from the wrapped activity, optionally with extras, and then
 * finishes the wrapped activity, so each launch replaces the current screen.
 */
package nate.radebaugh.android.farklefunfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Launcher {
	Activity launcher;
	
	Launcher (Activity theLauncher) {
		launcher = theLauncher;
	}
	
	public void launch(Class launchThis) {
		Intent i = new Intent(launcher, launchThis);
		launcher.startActivity(i);
		launcher.finish();
	}
	
	public void launch(Class launchThis, Bundle extras) {
		Intent i = new Intent(launcher, launchThis);
		i.putExtras(extras);
		launcher.startActivity(i);
		launcher.finish();
	}
	
	public Activity getActivity() {
		return launcher;
	}
}
