/*
 * On the FX thread, builds a 400 by 300 paper, gives it to a CxFlatCanvas sized from the paper,
 * loads its view and shows it in a new Stage. Whether the window is showing comes back to the test
 * through a CompletableFuture.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * A flat canvas of the client opens in a window with its paper drawn, as the client's FlatCanvas
 * control opens it.
 */
class CxFlatCanvasTest {

	@Test
	void canvasOpensInAWindow() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Boolean> shown = new CompletableFuture<>();
		// Stage and Scene must be made and shown on the FX application thread, so all the work
		// runs inside runLater and any failure goes back through completeExceptionally.
		Platform.runLater(() -> {
			try {
				MetaFCPaper paper = new MetaFCPaper();
				paper.setKey("Board1");
				paper.getMetaBoard().setWidth(400);
				paper.getMetaBoard().setHeight(300);
				CxFlatCanvas canvas = new CxFlatCanvas(paper.getWidth(), paper.getHeight(), null);
				canvas.setMetaObject(paper);
				canvas.loadView();
				Stage stage = new Stage();
				stage.setScene(new Scene(canvas));
				stage.show();
				// Read before close, because isShowing turns false once the stage is closed.
				shown.complete(canvas.getScene().getWindow().isShowing());
				stage.close();
			} catch (Throwable t) {
				shown.completeExceptionally(t);
			}
		});
		assertTrue(shown.get(60, TimeUnit.SECONDS));
	}
}
