package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The view designer's split layout, with panes laid out side by side.
 */
class DesignSplitLayoutTest {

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

	@Test
	void rowSplitWithAPaneWithoutSizeIsLaidOut() throws Exception {
		double width = onFx(() -> {
			DesignSplitLayout split = new DesignSplitLayout(null);
			split.setOrientation(0);
			// as the view loader does for a split item that has no Size
			DesignSplitLayout pane = new DesignSplitLayout(null);
			pane.setLocation(null);
			split.addComponent(-1, pane);
			Region node = (Region) split.toNode();
			// The width is taken before the first layout, while the pane still has no location.
			double w = split.computePrefWidth(-1);
			node.resize(300, 200);
			// Laying out at 300 by 200 must also get through the sizeless pane without an
			// exception.
			node.layout();
			return w;
		});
		assertTrue(width > 0);
	}
}
