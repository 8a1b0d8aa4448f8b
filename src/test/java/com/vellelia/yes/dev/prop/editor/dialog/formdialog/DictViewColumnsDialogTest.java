/*
 * Builds a collection of two dictionary view columns, Code and Name, each with a key and a
 * caption. On the FX thread it turns the collection into text with the dialog's toString and
 * parses that text back with toObject. The result must keep both columns, and the second column's
 * key and caption must survive the round trip.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The text of a dictionary view's columns in the property editor.
 */
class DictViewColumnsDialogTest {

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
	 * Runs the task on the FX thread and waits up to 60 seconds. Failures come back as
	 * ExecutionException.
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
	void columnsShownAsTextAreReadBackFromThatText() throws Exception {
		MetaDictViewColumnCollection back = onFx(() -> {
			MetaDictViewColumnCollection columns = new MetaDictViewColumnCollection();
			MetaDictViewColumn code = new MetaDictViewColumn();
			code.setKey("Code");
			code.setCaption("Code");
			columns.add(code);
			MetaDictViewColumn name = new MetaDictViewColumn();
			name.setKey("Name");
			name.setCaption("Name");
			columns.add(name);
			DictViewColumnsDialog dialog = DictViewColumnsDialog.getInstance();
			// The first argument to toObject is null here, so parsing cannot rely on an existing
			// collection and must rebuild every column from the text alone.
			return (MetaDictViewColumnCollection) dialog.toObject(null, dialog.toString(columns));
		});
		assertEquals(2, back.size());
		// Index 1 is the second column added, so the order of the columns must survive as well as
		// their count.
		assertEquals("Name", ((MetaDictViewColumn) back.get(1)).getKey());
		assertEquals("Name", ((MetaDictViewColumn) back.get(1)).getCaption());
	}
}
