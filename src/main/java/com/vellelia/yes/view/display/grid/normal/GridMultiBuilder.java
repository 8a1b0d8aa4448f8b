/*
 * Rebuilds every row of a multi-dimensional grid. It clears the grid, then walks the direct
 * children of the row layer's root group in order. It handles only plain row objects (object type
 * 0). Row types 0 and 3 each insert one row, shown through GridUtils. Row type 2 inserts one
 * detail row for each bookmark that the root MultiRowBkmk holds under that row's dimension value.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.MultiRowBkmk;

import java.util.List;

/**
 * 拆分详细建表格行数据时，分支主线
 */
public class GridMultiBuilder {
	private IImplForm form;
	private IImplGrid grid;
	
	public GridMultiBuilder(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}
	
	public void build() throws Throwable {
		
		impl_build();
		
	}

	private void impl_build() throws Throwable {
		this.grid.clearAllRows(); // 先清空所有行
		int index = 0;	// 插入行的序号
		
		MetaGridRowLayer rowLayer = this.grid.getMetaObject().getRowLayer();
		MetaGridRowGroup rootGroup = rowLayer.getRootGroup();
		
		int groupChildCount = rootGroup.getObjectCount();
		// The root bookmark is cast to MultiRowBkmk before the loop, so a multiple grid's view
		// data model must carry that bookmark type even when no detail rows exist.
		MultiRowBkmk multiRow = (MultiRowBkmk)this.grid.getViewDataModel().getRootBkmk();
		for (int i = 0; i < groupChildCount; i++) {
			IMetaGridRowObject childObj = rootGroup.getObject(i);
			
			int childType = childObj.getObjectType();
			if (childType == 0) {
				// 1、每组一个的固定行
				MetaGridRow childRow = (MetaGridRow) childObj;
				int rowType = childRow.getRowType();
				switch (rowType) {
					case 0:
						// Each show call uses the index that insertRow returns, not a counted
						// position, so the row shown is the one just inserted.
						index = this.grid.insertRow(-1, childRow, null, 0, false);
						GridUtils.showFixRow(this.form, this.grid, index);
						break;
					case 3:
						// 2、每组多个的标题行
						index = this.grid.insertRow(-1, childRow, null, 0, false);
						GridUtils.showTitleRow(this.form, this.grid, index);
						break;
					case 2:
						// 3、每组多个的明细行
						MultiDimValue dimValue = childRow.getDimValue();
						// A row with no dimension value, or a dimension value with no bookmarks,
						// adds no rows and is skipped without error.
						if (dimValue != null) {
							List<IRowBkmk> bkmkList = multiRow.get(dimValue);
							if (bkmkList != null) {
								for (IRowBkmk verRow : bkmkList) {
									// 明细行可以插入
									index = this.grid.insertRow(-1, childRow, verRow, 0, false);
									GridUtils.showDetailRow(this.form, this.grid, index);
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
