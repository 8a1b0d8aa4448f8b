/*
 * Starts the toolkit once for the class, then lays out ExSplitPane instances as the root of a 400
 * by 200 scene on the FX thread and reads back the widths they get.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yigo.common.def.DefSize;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A split pane of the client laid out in a window.
 */
class ExSplitPaneSkinTest {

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

	/**
	 * Showing the stage applies CSS and the skin, and the explicit layout call makes the sizes
	 * final before the stage closes; node widths stay readable after close.
	 */
	private static void show(ExSplitPane split) {
		Stage stage = new Stage();
		stage.setScene(new Scene(split, 400, 200));
		stage.show();
		split.layout();
		stage.close();
	}

	@Test
	void emptySplitPaneLaysOut() throws Exception {
		// As the scene root, the pane is expected to fill the whole 400-pixel width even with no
		// items.
		assertEquals(400D, onFx(() -> {
			ExSplitPane split = new ExSplitPane();
			show(split);
			return split.getWidth();
		}));
	}

	@Test
	void preferredSizeItemTakesItsPreferredWidth() throws Exception {
		assertEquals(100D, onFx(() -> {
			Region first = new Region();
			first.setPrefSize(100, 300);
			ExSplitPane split = new ExSplitPane();
			split.getItems().addAll(first, new Region());
			// One DefSize per item; the first item's is DefSize(2, 0), and the assertion expects
			// it to end at its preferred width of 100.
			split.getSizes().addAll(new DefSize(2, 0), new DefSize(1, 100));
			show(split);
			return first.getWidth();
		}));
	}
}
