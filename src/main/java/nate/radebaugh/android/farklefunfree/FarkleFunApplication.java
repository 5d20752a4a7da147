package nate.radebaugh.android.farklefunfree;

import android.app.Application;

/**
 * The application class named in the manifest. It holds the OpenFeint settings Splash reads. The
 * service's keys are not part of this source, so they stay empty.
 */
public class FarkleFunApplication extends Application {
	static String name = "Farkle";
	static String firstCode = "";
	static String secondCode = "";
	static String thirdCode = "";
}
