/*
 * Rebuilds a non-tree grid's rows from its row layer metadata. Layer objects of type 0 become
 * fixed rows, and objects of type 2 are expanded by loadGridArea into title rows plus rows driven
 * by the group bookmark tree in the grid's view data model. buildGroupRows walks that bookmark
 * tree recursively, tracking the tree level that each inserted row gets. Leaf groups emit their
 * title rows and detail rows, and detail rows are paged when the page load type is 1. build runs
 * checkSelectState only after every row is in place.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;

public class GridNormalRowBuilder {
	
	private IImplForm form;
	private IImplGrid grid;
	
	public GridNormalRowBuilder(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}
	
	/**
	 * impl_build must finish first so that checkSelectState sees the complete, rebuilt row set.
	 */
	public void build() throws Throwable {
		impl_build();
		grid.checkSelectState();
	}

	private void impl_build() throws Throwable {
		// Old rows are cleared so that a rebuild does not stack new rows on top of the previous
		// ones.
		grid.clearAllRows();
		DataTable dt = form.getDocument().get(this.grid.getTableKey());

		
		MetaGridRowLayer rowLayer = this.grid.getMetaObject().getRowLayer();
		int size = rowLayer.getObjectCount();
		IMetaGridRowObject rowObject;
		for (int index = 0; index < size; index++) {
			rowObject = rowLayer.getObject(index);
			// 0: 行, 2: 区域
			if (rowObject.getObjectType() == 0) {
				int rowIndex = grid.insertRow(-1, (MetaGridRow) rowObject, null, 0, false);
				// 固定行
				GridUtils.showFixRow(this.form, this.grid, rowIndex);
			} else if (rowObject.getObjectType() == 2) {
				loadGridArea(dt, (MetaGridRowArea) rowObject);
			}
		}
	}

	private void loadGridArea(DataTable dt, MetaGridRowArea metaArea) throws Throwable {
		// Each child of the root bookmark is cast to GroupRowBkmk, so every top-level bookmark is
		// expected to be a group.
		GroupRowBkmk parentBkmk = (GroupRowBkmk) grid.getViewDataModel().getRootBkmk();
		IMetaGridRowObject rowObject;

		int size = metaArea.getObjectCount();
		for (int idx = 0; idx < size; idx++) {
			rowObject = metaArea.getObject(idx);

			// 0: 行, 1: 分组
			if (rowObject.getObjectType() == 0) {
				int rowIndex = grid.insertRow(-1, (MetaGridRow) rowObject, null, 0, false);
				// 标题行
				GridUtils.showTitleRow(this.form, this.grid, rowIndex);
			} else if (rowObject.getObjectType() == 1) {
				// Each group object in the area walks all top-level group bookmarks, so an area
				// holding two group objects emits the whole group tree twice.
				for (int j = 0; j < parentBkmk.getRowCount(); j++) {
					GroupRowBkmk childAt = (GroupRowBkmk) parentBkmk.getRowAt(j);
					this.buildGroupRows(0, dt, childAt);
				}
			}
		}
	}

	private void buildGroupRows(int level, DataTable dt, GroupRowBkmk parentBkmk) throws Throwable {
		MetaGridRowGroup mGroup = parentBkmk.getMetaGroup();
		int size = mGroup.getObjectCount();
		// In a leaf group, every meta object is cast to MetaGridRow, and the bookmarks under the
		// group are the rows to show. In a non-leaf group, the bookmarks are child groups.
		if (parentBkmk.isLeaf()) {
			for (int i = 0; i < size; i++) {
				MetaGridRow metaRow = (MetaGridRow) mGroup.getObject(i);
				// 1: 标题行, 2: 明细行
				switch (metaRow.getRowType()) {
				case 1:
					int rowIndex = this.grid.insertRow(-1, metaRow, null, level, false);
					// 内层明细单元格标题
					GridUtils.showTitleRow(this.form, this.grid, rowIndex);
					break;
				case 2:
					int rbSize = 0;
					// Detail rows sit one level below the title rows of the same group. The
					// increment is undone after the paging switch so that later rows in this group
					// keep the original level.
					level++;
					rbSize = parentBkmk.getRowCount();
					int preloadType = this.grid.getPageLoadType();

					switch (preloadType) {
					case -1:
					case 0:
					case 2:
						// 不分页
						for (int k = 0; k < rbSize; k++) {
							IRowBkmk rb = parentBkmk.getRowAt(k);
							rowIndex = this.grid.insertRow(-1, metaRow, rb, level, false);
							// 内层明细单元格
							GridUtils.showDetailRow(this.form, this.grid, rowIndex);
						}
						break;
					case 1:
						// 分页加载
						PageRange pageRange = this.grid.getPageRange();
						int pageIndex = pageRange.getCurPageIndex();  //当前页码
						int pageSize = pageRange.getPageRowcount();//每页行数
						// The page index is zero-based. For example, with page 2 and 20 rows per
						// page, startIndex is 40. With 50 bookmarks, endIndex is clamped to 50, so
						// rows 40 to 49 are shown. A start at or past rbSize inserts nothing.
						int startIndex = (pageIndex <= 0) ? 0 : pageIndex * pageSize;
						int endIndex = (startIndex + pageSize) > rbSize ? rbSize : (startIndex + pageSize);
						for (int k = startIndex; k < endIndex; k++) {
							IRowBkmk rb = parentBkmk.getRowAt(k);
							rowIndex = this.grid.insertRow(-1, metaRow, rb, level, false);
							// 内层明细单元格
							GridUtils.showDetailRow(this.form, this.grid, rowIndex);
						}
						break;
					default:
						break;
					}
					level--;
					break;
				default:
					break;
				}
			}
		} else {
			for (int idx = 0; idx < size; idx++) {
				IMetaGridRowObject rowObject = mGroup.getObject(idx);

				if (rowObject.getObjectType() == 0) {
					int rowIndex = this.grid.insertRow(-1, (MetaGridRow) rowObject, null, level, false);
					// 内层明细单元格标题
					GridUtils.showTitleRow(this.form, this.grid, rowIndex);
				} else {
					for (int i = 0; i < parentBkmk.getRowCount(); i++) {
						// The paired increment and decrement put every child at this group's level
						// plus one, and leave level unchanged for the next sibling.
						level++;
						GroupRowBkmk childBkmk = (GroupRowBkmk) parentBkmk.getRowAt(i);
						this.buildGroupRows(level, dt, childBkmk);
						level--;
					}
				}
			}
		}
	}


}
