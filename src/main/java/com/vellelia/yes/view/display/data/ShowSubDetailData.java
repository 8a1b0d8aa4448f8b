/*
 * Shows the sub-detail components of a grid for the grid's focused detail row. The grid's own
 * table is moved to that row's bookmark. Each grid child then gets a parent-OID or field-mapping
 * filter, chosen by the detail row's link type, and is reloaded. Each other data-bound child gets
 * a value from the focused row's cell or from its own bound table. The form's UI process is then
 * notified.
 */
package com.vellelia.yes.view.display.data;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.process.ForeignDetailFilter;
import com.vellelia.yes.view.process.ParentDetailFilter;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.List;

public class ShowSubDetailData {
	private IImplForm form = null;

	private IImplGrid grid = null;
	
	public ShowSubDetailData(IImplForm _form, IImplGrid _grid) {
		this.form = _form;
		this.grid = _grid;
	}
	
	public void load() throws Throwable {
		this.impl_load();
	}
	
	/**
	 * 按表格焦点行过滤并加载子明细组件
	 */
	private void impl_load() throws Throwable {
		// filter
		List<IComponent> subComponentList = this.form.getLookup().getSubDetails(this.grid.getKey());
		String gridTableKey = this.grid.getTableKey();
		// In these cases nothing is reset or loaded.
		if(this.grid.hasCustomData() || this.grid.hasColumnExpand() || subComponentList == null || gridTableKey.isEmpty()){
			return;
		}
		// The reset comes before the row checks, so a missing focus (-1), a non-detail row or an
		// empty row leaves the sub-details reset and skips the post-show notification.
		SubDetailUtil.reset(this.grid);
		
		int rowIndex = this.grid.getFocusRowIndex();
		if (rowIndex == -1) {
			return;
		}
		IGridRow row = this.grid.getRowAt(rowIndex);
		IRowBkmk bkmk = row.getBookmark();
		if(row.getRowType() != 2){ // 2: 明细行
			return;
		}
		if (row.isEmptyRow()) {
			return;
		}
		
		MetaGridRow metaGridRow = this.grid.getMetaObject().getDetailMetaRow();
		DataTable parentTable = this.form.getDocument().get(gridTableKey);
		// This must run before the loop so that getObject("OID") and the foreign filter read the
		// focused row.
		parentTable.setBookmark(bkmk.getBookmark());
		for (IComponent child : subComponentList) {
			switch (child.getComponentType()) {
			case 217: // grid
				IImplGrid targetGrid = (IImplGrid)child;
				DataTable subTable = this.form.getDocument().get(targetGrid.getTableKey());
				
				switch(metaGridRow.getLinkType()){
				case 1: // parent link
					Long parentOID = (Long)parentTable.getObject("OID");
					// A null OID becomes -1 rather than failing on unboxing.
					long filterOID = parentOID == null ? -1 : parentOID.longValue();
					subTable.setFilterEval(new ParentDetailFilter(this.form, filterOID, bkmk.getBookmark()));
					break;
				case 2: // foreign link
					subTable.setFilterEval(new ForeignDetailFilter(this.form, parentTable, metaGridRow.getSourceFields(), metaGridRow.getTargetFields()));
					break;
				default:
					// Any other link type aborts the whole load, and children already handled keep
					// their new filters.
					throw new ViewException(43, ViewException.formatMessage(this.form, 43, new Object[0]));
				}
				// The filter runs before load(true) so the child grid is built from the filtered
				// rows.
				subTable.filter();
				
				targetGrid.load(true);
				break;	
			default:
				// Non-grid children without data binding are left unchanged.
				if (child.isSupportDataBinding()) {
					this.loadHeader(rowIndex, child);
				}
			}
		}
		
		this.form.getUIProcess().doPostShowSubDetail(grid);
	}
	
	private void loadHeader(int rowIndex, IComponent component) throws Throwable {
		MetaComponent metaCom = (MetaComponent)component.getMetaObject();
		String key = metaCom.getBindingCellKey();
		// A binding cell key wins over the component's table binding. If neither is set, no value
		// is assigned.
		if (!key.isEmpty()) {
			Object value = this.grid.getValueAt(rowIndex, key);
			component.setValue(value); 
		} else if (metaCom.hasDataBinding()) {
			String mapTableKey = metaCom.getTableKey();
			DataTable dataTable = this.form.getDocument().get(mapTableKey);
			Object value = ComponentValueUtil.getComponentValue(this.form, metaCom, dataTable); //取到值。
			component.setValue(value); //为component设置值			
		}
	}
}
