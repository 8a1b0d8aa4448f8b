package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * A grid cell view that keeps its editor passes each new cell value to it
 * (GridCellView.updateText); an empty cell must not keep the value of the cell shown before.
 */
class InplaceImageListTest {

	/**
	 * Starts the toolkit if needed, runs the task on the JavaFX thread and waits up to 30 seconds.
	 */
	private static Object onFxThread(Callable<Object> task) throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Object> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	@Test
	void imageListClearsValueForEmptyCell() throws Exception {
		Object value = onFxThread(() -> {
			InplaceImageList editor = new InplaceImageList(null);
			editor.setValue(new UnitDataString("2", null));
			// An empty value must clear the editor. Keeping "2" would show the previous cell's
			// value in an empty cell.
			editor.setValue(new UnitDataString());
			return editor.getValue();
		});
		assertNull(value);
	}
}
