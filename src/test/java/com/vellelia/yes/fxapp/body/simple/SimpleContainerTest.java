/*
 * Starts the JavaFX toolkit once for the class and runs each check on the FX application thread
 * through onFx. The test adds two tabs holding plain labels to a SimpleContainer, selects the
 * second, and asserts that nothing reached the thread's uncaught-exception handler.
 */
package com.vellelia.yes.fxapp.body.simple;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tabs of the simple workspace.
 */
class SimpleContainerTest {

	@BeforeAll
	static void startFx() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
	}

	/**
	 * Queues the task with Platform.runLater and blocks until it ends, returning its value or
	 * rethrowing its failure inside an ExecutionException; a stuck FX thread fails the test after
	 * 60 seconds.
	 */
	private static <T> T onFx(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

	@Test
	void selectingATabThatHoldsNoFormRaisesNoError() throws Exception {
		Throwable raised = onFx(() -> {
			Throwable[] seen = new Throwable[1];
			Thread thread = Thread.currentThread();
			Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
			// JavaFX hands exceptions thrown in change listeners to this handler instead of
			// throwing them to the caller, so recording them here is what exposes an error during
			// selection.
			thread.setUncaughtExceptionHandler((t, e) -> seen[0] = e);
			try {
				SimpleContainer container = new SimpleContainer(null);
				container.getTabs().add(new Tab("Start", new Label("start")));
				container.getTabs().add(new Tab("Info", new Label("info")));
				container.getSelectionModel().select(1);
			} finally {
				thread.setUncaughtExceptionHandler(old);
			}
			return seen[0];
		});
		assertNull(raised);
	}
}
