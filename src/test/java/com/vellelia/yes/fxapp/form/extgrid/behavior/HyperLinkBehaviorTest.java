/*
 * Checks that a new hyperlink editor shows the cell's value. The behavior is built on the FX
 * thread, asked for an editor for Grid1 at row 0, column 0 with the string value Order 42, and the
 * editor's text is returned through a future.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceHyperLink;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

class HyperLinkBehaviorTest {

	@Test
	void newEditorShowsTheCellValue() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<String> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				// The behavior is created with a null argument.
				HyperLinkBehavior behavior = new HyperLinkBehavior(null);
				InplaceHyperLink editor = (InplaceHyperLink) behavior.newEditor("Grid1", 0, 0,
						new UnitDataString("Order 42", "Order 42"));
				result.complete(editor.getText());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		assertEquals("Order 42", result.get(60, TimeUnit.SECONDS));
	}
}
