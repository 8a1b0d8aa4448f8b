/*
 * Checks that reading the cell format dialog's content is repeatable. A format with two list items
 * is shown in the dialog on the FX thread, and getContent is called twice. Each result must hold
 * exactly the 2 items, so one read leaves nothing behind that the next read would add to.
 */
package com.vellelia.yes.design.template.excel.grid.prop.dialog.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * The cell format dialog with the list type and two list items in its grid.
 */
class impl_CellFormatDialogTest {

	@Test
	void listItemsReadTwiceHoldEachRowOnce() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Void> done = new CompletableFuture<>();
		// The dialog is built and read on the FX thread, without a stage; the result comes back
		// through done.
		Platform.runLater(() -> {
			try {
				List<MetaExcelListItem> items = new ArrayList<>();
				// Two items, values 1 and 2 with texts "Item 1" and "Item 2", so a row taken twice
				// would show as a count above 2.
				for (String value : new String[] { "1", "2" }) {
					MetaExcelListItem item = new MetaExcelListItem();
					item.setValue(value);
					item.setText("Item " + value);
					items.add(item);
				}
				MetaExcelFormat format = new MetaExcelFormat();
				format.setDataType(3);
				format.setListItems(items);
				impl_CellFormatDialog dialog = new impl_CellFormatDialog(null);
				dialog.showContent(format);

				// getContent returns a new format read from the dialog, cast back to
				// MetaExcelFormat.
				MetaExcelFormat first = (MetaExcelFormat) dialog.getContent();
				MetaExcelFormat second = (MetaExcelFormat) dialog.getContent();
				assertEquals(2, first.getListItems().size());
				assertEquals(2, second.getListItems().size());
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		// Waits up to 20 seconds; a failure on the FX thread is rethrown here.
		done.get(20, TimeUnit.SECONDS);
	}
}
