/*
 * Puts an editable ComboBoxEx and a plain text field in a shown stage and waits for the stage to
 * take focus. It then moves focus between the two on the FX thread to check which item and text
 * the combo keeps. A second check needs no window: a value set in the editor that matches no item
 * reads back as null. Each onFx call waits up to 20 seconds for the FX thread and rethrows the
 * job's failure on the test thread.
 */
package com.vellelia.yes.design.basis.prop.editor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An editable ComboBoxEx (as the designer's wizards use it) keeps the item chosen from its list
 * when the focus moves on to another field; text typed over it goes back to the item's caption.
 */
class ComboBoxExTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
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
	void choiceKeptOnFocusLoss() throws Exception {
		ComboBoxEx<String> combo = onFx(() -> new ComboBoxEx<String>(true));
		TextField key = onFx(TextField::new);
		BaseComboItem<String> customer = new BaseComboItem<String>("Customer", "Customer Customer");
		Stage stage = onFx(() -> {
			combo.getItems().addAll(customer, new BaseComboItem<String>("Country", "Country Country"));
			Stage s = new Stage();
			s.setScene(new Scene(new VBox(combo, key)));
			s.show();
			s.requestFocus();
			return s;
		});
		// A node reports isFocused only while its window has focus, and the assertion on key
		// depends on that. The loop therefore polls every 100 ms for up to about 10 seconds, and
		// it goes on after that even if the stage never took focus.
		for (int i = 0; i < 100 && !onFx(stage::isFocused); i++) {
			Thread.sleep(100);
		}
		try {
			onFx(() -> {
				combo.requestFocus();
				combo.getSelectionModel().select(customer);
				key.requestFocus();
				assertTrue(key.isFocused());
				assertSame(customer, combo.getSelectedItem());
				assertEquals("Customer Customer", combo.getEditor().getText());

				combo.requestFocus();
				// The typed text extends the caption, so it matches no item. Leaving the field
				// must restore the caption and keep the chosen item.
				combo.getEditor().setText("Customer Customerzz");
				key.requestFocus();
				assertSame(customer, combo.getSelectedItem());
				assertEquals("Customer Customer", combo.getEditor().getText());
				return null;
			});
		} finally {
			// The stage is closed in finally so that a failed assertion does not leave the window
			// open for later tests.
			onFx(() -> {
				stage.close();
				return null;
			});
		}
	}

	@Test
	void valueMatchingNoItemReadsAsNull() throws Exception {
		onFx(() -> {
			ComboBoxEx<String> combo = new ComboBoxEx<String>(true);
			combo.getItems().add(new BaseComboItem<String>("Customer", "Customer Customer"));
			combo.setEditorValue("Supplier");
			assertNull(combo.getEditorValue());
			return null;
		});
	}
}
