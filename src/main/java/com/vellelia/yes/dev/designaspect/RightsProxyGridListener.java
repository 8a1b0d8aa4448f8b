/*
 * Copies edits in a rights-proxy grid into the MetaRightsProxy held as each row's user data and
 * passes an EmptyCmd to DoCmd.doCmd with the plugin and aspect after each edit or row change.
 * Unlike the other grid listeners here, it keeps no shared key set and makes no key checks.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaRightsProxy;

final class RightsProxyGridListener implements IEnGridListener {

	private EnGridModel model;
	private IPlugin plugin;
	private RightsProxyDesignAspect aspect;

	RightsProxyGridListener(RightsProxyDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}

	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> message) {
		return true;
	}

	/**
	 * The key and driver cells are copied as text, with no trimming and no empty or duplicate
	 * check; cells in other columns change nothing in the proxy.
	 */
	public final void fireValueChanged(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		Object value = this.model.getCell(row, col).getValue();
		MetaRightsProxy prop = (MetaRightsProxy) gridRow.getUserData();
		String colKey = gridCol.getKey();

		if (colKey.equals("key")) {
			prop.setKey(TypeConvertor.toString(value));
		} else if (colKey.equals("driver")) {
			prop.setDriver(TypeConvertor.toString(value));
		}

		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());

	}

	public final void fireButtonClicked(int row, int col) {

	}

	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}

	public final void fireRowChanged(int row, boolean isAdd, boolean isDel, boolean up, boolean down) {
		// A new row gets an empty MetaRightsProxy, so the cast in fireValueChanged has an object
		// to work on.
		if (isAdd) {
			EnGridRow newRow = this.model.getRow(row);
			newRow.setUserData(new MetaRightsProxy());
		}
		// Runs for every kind of row change, moving the selection to the affected row.
		this.aspect.rightsProxyGrid.getSelectionModel().selectRow(row, false);

		// Clearing the container when the last row is deleted drops the property content left from
		// it.
		if (isDel && this.model.getRowCount() == 0) {
			this.aspect.container.setContent(null);
		}

		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

}
