package de.pelsanix.meg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcMesseInfo;
import de.pelsanix.base.GcUtil;

import fairdata.FairDataServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared set-up of the app's tests: fresh statics and data folder, the fair data server as proxy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class FairTestSupport {
	static final String PRO = GcGlobalArguments.DATAPATH_PRO;
	static final File WWW = new File("stubs/server/www");
	/**
	 * Classes in de.pelsanix.base whose static state would otherwise carry from one test to the
	 * next in the same JVM.
	 */
	static final String[] STATEFUL = { "GcStamm", "GcResource", "GcGlobalArguments", "GcMerklisteDb",
			"GcMerklisteRahmenprogramm", "GcNet" };
	/**
	 * Replaced by serve when a test wants another folder served.
	 */
	protected FairDataServer server;

	@Before
	public void resetApp() throws Exception {
		for (String c : STATEFUL) {
			for (Field f : Class.forName("de.pelsanix.base." + c).getDeclaredFields()) {
				int m = f.getModifiers();
				// Final statics cannot be set, and PATH is left as it is. Booleans get false
				// because setting null into a primitive throws IllegalArgumentException, so other
				// non-final statics here must be reference types.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().equals("PATH")) {
					f.setAccessible(true);
					f.set(null, f.getType() == boolean.class ? (Object) false : null);
				}
			}
		}
		GcUtil.delete(GcGlobalArguments.DATAPATH);
		GcUtil.delete(GcGlobalArguments.SDCARD_SD);
		// The data folder is created again after deletion so the app can write into it.
		new File(GcGlobalArguments.DATAPATH).mkdirs();
		new File("/sdcard").mkdir();
		// Port 0 lets the server take any free port, which getPort then reports.
		server = FairDataServer.start(0, WWW);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Serves root in place of stubs/server/www. */
	void serve(File root) throws Exception {
		// The old server is stopped first so one runs at a time. The host property is kept and
		// only the new port is set.
		server.stop();
		server = FairDataServer.start(0, root);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Puts a fair-list zip that is no zip into root. */
	static void corruptFairList(File root) throws Exception {
		new File(root, "meg").mkdir();
		Files.write(new File(root, "meg/meg04802012.zip").toPath(), "no zip".getBytes());
	}

	/** Whether the latest alert comes to show text, the main looper running meanwhile. */
	static boolean alerted(final String text) throws Exception {
		// Gives up after idleUntil's 15 seconds, returning false.
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(message(latestAlert()));
			}
		});
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void noNetwork() {
		// With no active network info the app sees no connection.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Puts the fair list and the fair's data where a download would leave them, as the fair list does on a tap. */
	static void installFair(String messeid, String date, String name) throws Exception {
		// The fair list folder is always copied; the fair's own folder is chosen by messeid.
		copyDir(new File(WWW, "meg/meg04802012"), new File(PRO + "meg04802012"));
		copyDir(new File(WWW, "meg/" + messeid), new File(PRO + messeid));
		Map<String, String> meg = new HashMap<String, String>();
		for (String line : GcUtil.readTxt(GcGlobalArguments.DATAPATH_MEG, "meg.config").split("\n")) {
			// Lines without a value are skipped. A value holding "=" keeps only its first part:
			// "a=b=c" gives key a, value b.
			if (line.split("=").length > 1) {
				meg.put(line.split("=")[0], line.split("=")[1]);
			}
		}
		GcGlobalArguments.setMegDict(meg);
		// Date and name are used as given, even when empty.
		GcGlobalArguments.setMesseinfo(new GcMesseInfo(messeid, date, name));
	}

	static void copyDir(File from, File to) throws Exception {
		to.mkdirs();
		// Copies only the folder's first level. Files.copy makes any subfolder an empty folder.
		for (File f : from.listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible before returning it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(app(), cls));
	}

	/** The next activity started, waiting (with the main looper running) for a background thread to start it. */
	static Intent nextStarted(long millis) throws InterruptedException {
		// Polls every 50 ms and returns null if nothing started within millis.
		long end = System.currentTimeMillis() + millis;
		Intent i;
		// Starts are recorded on the application's shadow, so a start from any activity or thread
		// is seen.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Sleeping in real time lets background threads progress between looper runs.
			Thread.sleep(50);
		}
		return i;
	}

	/** Runs the main looper until the condition holds (background threads meanwhile), at most 15 s. */
	static boolean idleUntil(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!c.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// The condition is checked once more, so the result reflects the state at the end even
		// after a timeout.
		return c.call();
	}

	static Intent nextStarted() throws InterruptedException {
		return nextStarted(15000);
	}

	/** Starts the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Intent i) throws Exception {
		// The intent must name its component explicitly; an implicit intent has no component and
		// fails here.
		return launch((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	static AlertDialog latestAlert() {
		// Idling first lets dialogs posted to the main looper show before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		// valueOf turns a missing message into "null" instead of throwing.
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Every text that a view tree shows, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Only shown, non-empty texts are kept, unlike ExhibitorSearchTest's row reader.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), out);
			}
		}
	}
}
