package com.allaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allaza.comp.Common;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BookServer;

/** Runs the app against the server replacement of stubs/server, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	static HttpServer server;
	static String serverUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BookServer.start(0);
		serverUrl = "http://localhost:" + server.getAddress().getPort();
		Common.serverUrl = serverUrl;
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until ready holds, as the app's worker threads answer. */
	static void waitFor(BooleanSupplier ready) throws InterruptedException {
		for (int i = 0; i < 300 && !ready.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(ready.getAsBoolean());
	}
}
