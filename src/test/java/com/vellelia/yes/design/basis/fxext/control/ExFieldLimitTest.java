/*
 * Starts the JavaFX toolkit once for the class and runs each check on the FX application thread
 * through onFx. onFx hands the job's result or exception back to the test thread and waits up to
 * 20 seconds. One check covers the text field's length limit when a selection is replaced. The
 * other covers the combo box's reading of text that matches none of its items.
 */
package com.vellelia.yes.design.basis.fxext.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The designer's own text field keeps its length limit when text is replaced, and its editable
 * combo box reports text set from code that matches no item.
 */
class ExFieldLimitTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// Keeps the platform running when no window is open, so the runLater calls made by later
		// tests still run.
		Platform.setImplicitExit(false);
	}

	private static <T> T onFx(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	@Test
	void selectionReplacedInFullField() throws Exception {
		onFx(() -> {
			ExTextField field = new ExTextField();
			field.setMaxLength(5);
			field.setValueEx("abcde");
			field.selectRange(1, 3);
			field.replaceSelection("x");
			assertEquals("axde", field.getText());
			return null;
		});
	}

	@Test
	void unmatchedValueReplacesSelection() throws Exception {
		onFx(() -> {
			ExComboBox combo = new ExComboBox();
			combo.setEditable(true);
			combo.addItems(new Object[][] { { "A", "Alpha" }, { "B", "Beta" } });
			combo.setValueEx("A");
			combo.setValueEx("Gamma");
			assertEquals("Gamma", combo.getValueEx());
			return null;
		});
	}
}
