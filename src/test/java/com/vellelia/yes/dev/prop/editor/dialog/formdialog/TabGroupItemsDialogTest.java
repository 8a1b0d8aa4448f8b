/*
 * Builds two tab items, Orders and Stock. Each has text, a form key, and an action script of two
 * statements joined by a semicolon. On the FX thread the items go through the dialog's toString
 * and then toObject. The second item's text, and its full script content with the semicolon, must
 * come back unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The text of a tab group's items in the property editor.
 */
class TabGroupItemsDialogTest {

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
	void itemsWithAScriptOfTwoStatementsAreReadBackFromTheirText() throws Exception {
		MetaTabItemCollection back = onFx(() -> {
			MetaTabItemCollection items = new MetaTabItemCollection();
			for (String text : new String[] { "Orders", "Stock" }) {
				MetaTabItem item = new MetaTabItem();
				item.setText(text);
				item.setFormKey(text);
				MetaBaseScript action = new MetaBaseScript("Action");
				// For Stock the content becomes SetValue('A', 1);Open('Stock'), which is exactly
				// what the final assertion expects.
				action.setContent("SetValue('A', 1);Open('" + text + "')");
				item.setAction(action);
				items.add(item);
			}
			TabGroupItemsDialog dialog = TabGroupItemsDialog.getInstance();
			// Unlike the column dialog test, this one passes the original collection to toObject
			// as the existing value.
			return (MetaTabItemCollection) dialog.toObject(items, dialog.toString(items));
		});
		assertEquals(2, back.size());
		MetaTabItem stock = (MetaTabItem) back.get(1);
		assertEquals("Stock", stock.getText());
		assertEquals("SetValue('A', 1);Open('Stock')", stock.getAction().getContent());
	}
}
