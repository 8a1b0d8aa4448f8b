/*
 * Fills the sub-detail components linked to one grid from that grid's focused row. Loading stops
 * early if there are no sub-details, the table key is empty, no row is focused, or the focused row
 * is empty or not of type 2. Otherwise, grid sub-details reload through ShowGridData, and every
 * other sub-detail is set from its bound table or from a cell of the focused row. The UI process
 * is then told the sub-detail was shown.
 */
package com.vellelia.yes.fxapp.ui.data;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.ShowGridData;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.Iterator;
import java.util.List;

public class ShowSubDetailData {
	
	private IImplForm	form = null;

	private IImplGrid	grid = null;

	public ShowSubDetailData(IImplForm form, IImplGrid grid) {
		super();
		this.form = form;
		this.grid = grid;
	}


	public void load() throws Throwable {
		this.impl_load();
	}
	
	private void impl_load() throws Throwable {
		IDLookup lookup = form.getLookup();
		List<IComponent> coms = lookup.getSubDetails(this.grid.getKey());
		String tableKey = this.grid.getTableKey();
		// A null list or an empty table key ends the load. An empty list passes this check and
		// still reaches doPostShowSubDetail.
		if ((coms == null) || tableKey.isEmpty()) {
			return ;
		}
		
		int rowIndex = grid.getFocusRowIndex();

		// 没有选择一行的情况下，不进行处理
		if (rowIndex == -1) {
			return ;
		}
		
		// 非数据行或空行时，不进行处理
		IGridRow row = grid.getRowAt(rowIndex);
		if ((row.getRowType() != 2) || row.isEmptyRow()) {
			return  ;
		}
		
		Iterator<IComponent> it = coms.iterator();
		BaseComponent component = null;
		while (it.hasNext()) {
			component = (BaseComponent) it.next();
			// Children of type 217 are treated as grids and reloaded whole; every other child goes
			// to loadHeader.
			if (component.getComponentType() == 217) {
				this.loadGrid((IImplGrid) component);
			} else {
				this.loadHeader(rowIndex, component);
			}
		}
		
		form.getUIProcess().doPostShowSubDetail(this.grid);
	}

	private void loadGrid(IImplGrid grid) throws Throwable {
		ShowGridData showData = new ShowGridData(form, grid);
		showData.load(true);
	}
	
	/**
	 * A data-bound component reads from its own table after first() moves it to the first row; if
	 * first() returns false, the component keeps its value. An unbound component copies the
	 * focused row's value for its binding cell key, and one with an empty cell key is left as it
	 * is.
	 */
	private void loadHeader(int rowIndex, IComponent component) throws Throwable {
		MetaComponent meta = (MetaComponent)component.getMetaObject();
		if (meta.hasDataBinding()) {
			DataTable table = form.getDocument().get(meta.getTableKey());
			if (table.first()) {
				component.setValue(ComponentValueUtil.getComponentValue(form, meta, table));
			}
		} else {
			String cellKey = meta.getBindingCellKey();
			if (!cellKey.isEmpty()) {
				component.setValue(grid.getValueAt(rowIndex, cellKey));
			}
		}
	}
}
