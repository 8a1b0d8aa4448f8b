package com.vellelia.yes.fxapp.main;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.start.common.Settings;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * The client as the launcher's Starter starts it (App made, given the server URL, then init on
 * the JavaFX thread), with the sample solution as its configuration and no server at the URL:
 * the start ends at the server's refused connection, which the Starter shows as its start error.
 */
class AppTest {

	@Test
	void startWithTheServerStoppedEndsAtTheRefusedConnection() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// the toolkit runs already
		}
		int port;
		// The port is taken from a server socket that is then closed, so nothing listens there
		// when the client connects.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Settings.config_path = new File(AppTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
		String url = "http://127.0.0.1:" + port + "/yes";
		CompletableFuture<Object> started = new CompletableFuture<Object>();
		Platform.runLater(() -> {
			try {
				App app = new App();
				app.setURL(url);
				app.init();
				started.complete(app);
			} catch (Throwable e) {
				started.completeExceptionally(e);
			}
		});
		// init must fail, and its error arrives wrapped in ExecutionException.
		ExecutionException failed = assertThrows(ExecutionException.class, () -> started.get(60, TimeUnit.SECONDS));
		Throwable cause = failed.getCause();
		// The refused connection may sit several causes deep. If there is no ConnectException, the
		// original cause is rethrown and the test fails with it.
		while (cause != null && !(cause instanceof ConnectException)) {
			cause = cause.getCause();
		}
		if (cause == null) {
			throw failed.getCause();
		}
	}
}
