/*
 * Checks that pressing Escape on the Excel tool bar sends no action after the left alignment was
 * shown as selected. The tool bar is shown in a 900 by 100 stage on the FX thread with a listener
 * that records action IDs. The outcome reaches the test thread through a future.
 */
package com.vellelia.yes.design.template.excel.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The Excel tool bar in a window, with the left alignment shown as selected.
 */
class ExcelToolBarTest {

	@Test
	void escapeAfterLeftAlignmentShownSendsNoAction() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Void> done = new CompletableFuture<>();
		Platform.runLater(() -> {
			Stage stage = new Stage();
			try {
				List<String> actions = new ArrayList<>();
				// The listener keeps only the action ID and ignores its parameter.
				ExcelToolBar toolBar = new ExcelToolBar((actionID, param) -> actions.add(actionID));
				stage.setScene(new Scene(toolBar, 900, 100));
				stage.show();
				toolBar.setLeftSelected(true);
				// Setting the selection may itself send actions; clearing here counts only what
				// the Escape key sends.
				actions.clear();

				// The event is fired straight at the tool bar, and no action may be recorded.
				Event.fireEvent(toolBar, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
				assertEquals(0, actions.size());
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			} finally {
				stage.hide();
			}
		});
		done.get(20, TimeUnit.SECONDS);
	}
}
