/*
 * Builds a design grid model with no backing objects and a listener that counts data-changed
 * events. It then edits a cell's content through the cell's own property list. The cell text must
 * change and exactly one data-changed event must fire.
 */
package com.vellelia.yes.design.grid.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import org.junit.jupiter.api.Test;

/**
 * Editing a cell's content in the property editor tells the grid view to refresh.
 */
class InDesignGridCellTest {

	@Test
	void contentEditNotifiesListener() {
		AtomicInteger changes = new AtomicInteger();
		InDesignGridModel model = new InDesignGridModel(null, null);
		model.setListener(new IInDesignGridModelListener() {
			public void fireDataChanged() { changes.incrementAndGet(); }
			public void fireRowInserted(int aIndex) { }
			public void fireRowRemoved(int aIndex) { }
			public void fireColumnInserted(int aIndex) { }
			public void fireColumnRemoved(int aIndex) { }
			public void fireSchemaChanged() { }
		});
		InDesignGridCell cell = new InDesignGridCell(model, new MetaGridCell());
		// The content property is taken by position, as the second primary property; a change to
		// the order of that list would make this line pick another property.
		IProperty content = cell.getPrimaryProperties().get(1);

		cell.updateValue(content, "Total");

		assertEquals("Total", cell.getText());
		// Exactly one event: a duplicate notification fails this just as a missing one does.
		assertEquals(1, changes.get());
	}
}
