/*
 * Keeps the filter grid of a PermissionFilterDesignAspect in step with the MetaFilter objects
 * stored as each row's user data. Edits to the first two columns are written into that row's
 * filter. When the focused row changes, the info pane's fields are saved into the old row's filter
 * before the new row's filter is loaded. Every row change and finished value change is then run
 * through DoCmd with an EmptyCmd on the aspect's editor.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.def.PermissionFilterStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;

final class FilterGridListener implements IEnGridListener {

	private PermissionFilterDesignAspect aspect = null;

	FilterGridListener(PermissionFilterDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> msg) {
		EnGridModel emodel = this.aspect.filterGrid.getModel();
		MetaFilter metaFilter = (MetaFilter) emodel.getRow(row).getUserData();

		// Column 0 holds the service ID and column 1 the style text, the same order in which
		// fireRowChanged seeds a new row; edits to other columns only refresh the pane.
		if (col == 0) {
			metaFilter.setServiceID(TypeConvertor.toString(newValue));
		} else if (col == 1) {
			metaFilter.setStyle(PermissionFilterStyle.parse(TypeConvertor.toString(newValue)));
		}
		this.aspect.filterInfoPane.updateUIDisable(metaFilter.getStyle());

		// Always accepts the change; no edit is vetoed and msg is left unset.
		return true;
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int columnIndex) {
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
		// The pane is enabled on every focus change, so it stays usable once any row has been
		// focused.
		this.aspect.filterInfoPane.setDisable(false);

		EnGridModel emodel = this.aspect.filterGrid.getModel();
		// A negative oldRow means no row had focus before, so there is no filter to save into.
		if (oldRow >= 0) {
			MetaFilter oldMetaFilter = (MetaFilter) emodel.getRow(oldRow).getUserData();
			this.aspect.filterInfoPane.saveData(oldMetaFilter);
		}

		MetaFilter metaFilter = (MetaFilter) emodel.getRow(newRow).getUserData();
		this.aspect.filterInfoPane.loadData(metaFilter);

	}

	@Override
	public final void fireRowChanged(int row, boolean isNewRow, boolean remove, boolean up,
			boolean down) {
		if (isNewRow) {
			EnGridModel model = this.aspect.filterGrid.getModel();
			MetaFilter filter = new MetaFilter();
			// A new row gets a fresh MetaFilter, and that filter's default service ID and style
			// are written into the cells so grid and filter start out equal.
			model.getRow(row).setUserData(filter);
			model.setValue(row, 0, filter.getServiceID(), false);
			model.setValue(row, 1, PermissionFilterStyle.toString(filter.getStyle()), false);
		}
		// This runs for every kind of row change, including removals and moves, not just new rows.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int row, boolean isNewRow, boolean remove, boolean up,
			boolean down) {
		return true;
	}

	@Override
	public final void fireValueChanged(int row, int col) {
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
}
