/*
 * Keeps the MetaExtend object held as each extend-grid row's user data in step with the grid.
 * Inserting a row attaches a new MetaExtend to it. Later edits to the "className" or "alias"
 * columns copy the cell value into that object. Each row change or value change ends by running an
 * EmptyCmd through DoCmd with the plugin and aspect. Row and value changes are never vetoed, and
 * focus changes and button clicks do nothing.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaExtend;

final class ExtendGridListener implements IEnGridListener {
	
	private EnGridModel model;
	private IPlugin plugin;
	private ExtendDesignAspect aspect;

	ExtendGridListener(ExtendDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean insertRow, boolean deleteRow, boolean up,
			boolean down) {
		// Returning true lets every insert, delete and move go ahead without any check.
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean insertRow, boolean deleteRow, boolean up, boolean down) {
		if (insertRow) {
			MetaExtend t = new MetaExtend();
			// fireValueChanged casts this user data back to MetaExtend, so each inserted row must
			// get its object here before its cells are edited.
			model.getRow(row).setUserData(t);
		}

		// The changed row is selected in the aspect's extend grid after every change, including
		// moves and deletes.
		this.aspect.extendGrid.getSelectionModel().selectRow(row, false);

		// Content is cleared only when a delete leaves the grid empty. Deleting one of several
		// rows keeps the current content.
		if (deleteRow && this.model.getRowCount() == 0) {
			aspect.container.setContent(null);
		}

		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	@Override
	public boolean fireValueChanging(int row, int col, Object oldVal, Object newVal, RefObject<String> refMessage) {
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		System.out.println(row + "," + col + " value changed");
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		EnGridCell cell = this.model.getCell(row, col);

		Object value = cell.getValue();
		MetaExtend temp = (MetaExtend) gridRow.getUserData();
		// Column keys other than "className" and "alias" leave the MetaExtend unchanged, but the
		// EmptyCmd below still runs.
		switch (gridCol.getKey()) {
		case "className":
			temp.setClassName(TypeConvertor.toString(value));
			break;
		case "alias":
			temp.setAlias(TypeConvertor.toString(value));
			break;
		}
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
		
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}

	@Override
	public void fireButtonClicked(int row, int col) {

	}
}
