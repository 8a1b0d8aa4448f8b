/*
 * Builds a grid model with one group column, Address, over three leaves (City, Street and Zip,
 * each 100 wide), hides Street, and runs GridReportFill on a Grid made from the model. The first
 * section of the first page must have three columns, and its first two rows must have three cells
 * each. The JavaFX platform is started first, and an earlier start by another test is tolerated.
 */
package com.vellelia.yes.fxapp.report.gridreport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.HashMap;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * The grid report of a client grid whose grouped header has a hidden leaf.
 */
class GridReportFillTest {

	/**
	 * Each test column uses its key as its caption, gets a fresh MetaGridColumn as metadata, and
	 * takes the given width.
	 */
	private static GridColumn column(String key, int width) {
		GridColumn column = new GridColumn();
		column.setKey(key);
		column.setCaption(key);
		column.setMetaObject(new MetaGridColumn());
		column.setWidth(width);
		return column;
	}

	@Test
	void groupedHeaderWithHiddenLeafHasOneCellPerColumn() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// The toolkit stays up when a window closes, so later tests can still use it.
		Platform.setImplicitExit(false);
		GridModel model = new GridModel();
		// The group column has width 0 and depth 1, one header level above its leaves.
		GridColumn group = column("Address", 0);
		group.setDeep(1);
		GridColumn city = column("City", 100);
		GridColumn street = column("Street", 100);
		GridColumn zip = column("Zip", 100);
		group.addColumn(city);
		group.addColumn(street);
		group.addColumn(zip);
		// Street is hidden only after it joins the group, so the group keeps three children with
		// one invisible.
		street.setVisible(false);
		model.addColumn(group);
		// calcDeep runs after the whole column tree is in place.
		model.calcDeep();
		Grid grid = new Grid(null, null, null, "Customer", model);

		OutputPageSet pages = new GridReportFill(grid, new HashMap<String, String>()).fill();
		OutputSection section = pages.get(0).getGrid().get(0);
		// the row head and the visible leaves City and Zip
		assertEquals(3, section.getColumnCount());
		// The group header row also has three cells, so the group does not collapse into a single
		// cell.
		assertEquals(3, section.getRow(0).size());
		assertEquals(3, section.getRow(1).size());
	}
}
