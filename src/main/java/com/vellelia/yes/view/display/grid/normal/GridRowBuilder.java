/*
 * Builds the display rows of a grid from its row-layer metadata. For a multiple grid, build hands
 * the work to GridMultiBuilder. Otherwise it clears all rows, inserts loose rows as fixed rows and
 * expands each group object against the root GroupRowBkmk. loadGridGroup and buildGroupRows
 * recurse through nested group bookmarks, going one level deeper per nesting. At a leaf bookmark,
 * the rows come from GridRowTreeBuilder, GridRowExpandBuilder or impl_build, checked in that
 * order.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;

/**
 * 建表格行数据，分支主线
 */
public class GridRowBuilder {
	private IImplForm form;
	private IImplGrid grid;
	
	public GridRowBuilder(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}
	
	/**
	 * Both paths clear the grid first, so calling build again replaces the rows rather than adding
	 * to them.
	 */
	public void build() throws Throwable {
		if (this.grid.isMultiple()) {
			this.impl_buildMultiple();
		}
		else {
			this.impl_buildNormal();
		}
	}

	private void impl_buildMultiple() throws Throwable {
		new GridMultiBuilder(this.form, this.grid).build();
	}
	
	private void impl_buildNormal() throws Throwable {
		int index = 0;	// 插入行的序号
		// 开始装载行数据，按照grid的框架行装载
		this.grid.clearAllRows(); // 先清空所有行
		
		MetaGridRowLayer rowLayer = this.grid.getMetaObject().getRowLayer();
		int layerCount = rowLayer.getObjectCount();
		for (int i = 0; i < layerCount; i++) {
			IMetaGridRowObject childObj = rowLayer.getObject(i);
			
			int childType = childObj.getObjectType();
			switch (childType) {
				case 0:
				{
					// 分组之外的行
					MetaGridRow childRow = (MetaGridRow) childObj;
					
					index = this.grid.insertRow(-1, childRow, null, 0, false);
				
					GridUtils.showFixRow(this.form, this.grid, index);
					break;
				}
				case 2:
				{
					// The cast assumes a non-multiple grid's root bookmark is a GroupRowBkmk. A
					// null root bookmark skips the group, leaving only the fixed rows.
					GroupRowBkmk bkmk = (GroupRowBkmk) this.grid.getViewDataModel().getRootBkmk();
					if (bkmk != null) {
						// 按行序号进行生成的
						this.loadGridGroup(childObj, bkmk, 0);
					} 
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * Title rows (object type 0) are inserted at the current level. A nested group (object type 1)
	 * is built once for each child bookmark of parentBkmk, one level deeper. The level++/level--
	 * pair keeps siblings at the same depth: called at 0, every child bookmark builds at level 1,
	 * and later objects in this group still see 0.
	 */
	private void loadGridGroup(IMetaGridRowObject metaGroup, GroupRowBkmk parentBkmk, int level) throws Throwable {

		int childCount = metaGroup.getObjectCount();
		for (int i = 0; i < childCount; i++) {
			IMetaGridRowObject metaObj = metaGroup.getObject(i);
			
			int objectType = metaObj.getObjectType();
			switch (objectType) {
				case 0:
				{
					// titleRow
					MetaGridRow metaRow = (MetaGridRow) metaObj;
					
					// 插入行
					int rowIndex = this.grid.insertRow(-1, metaRow, null, level, false);

					// 如果加载的是标题，就需要显示出来
					GridUtils.showTitleRow(this.form, this.grid, rowIndex);
					break;
				}
				case 1:
				{
					// 如果是rowgroup类型的，则这里可能是这样的组关系，采用递归
					int bkmkCount = parentBkmk.getRowCount();
					for (int j = 0; j < bkmkCount; j++) {
						GroupRowBkmk bkmk = (GroupRowBkmk) parentBkmk.getRowAt(j);
						
						level++;
						// 按照子group扫描
						this.buildGroupRows(bkmk, level);
						level--;
					}
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * A leaf bookmark takes its rows from the document table named by the grid's table key. A
	 * non-leaf bookmark recurses into its own metadata group, so depth follows the bookmark tree.
	 */
	private void buildGroupRows(GroupRowBkmk bkmk, int level) throws Throwable {
		MetaGridRowGroup metaGroup = bkmk.getMetaGroup();
		if (bkmk.isLeaf()) {
			// 如果是叶子节点, 还可能是明细行或者foot
			String key = this.grid.getTableKey();
			DataTable data = this.form.getDocument().get(key);
			// The tree check comes before the row-expand check, so a grid with both is built only
			// as a tree. Neither of these builders receives the level.
			if (this.grid.hasTree()) {
				// 树形列表单独处理
				new GridRowTreeBuilder(this.form, this.grid).build(data, bkmk);
			}
			else {
				if (this.grid.hasRowExpand()) {
					// 行扩展器单独处理
					new GridRowExpandBuilder(this.form, this.grid).build(data, bkmk);
				}
				else {
					// 普通列表建表格行
					this.impl_build(data, bkmk, level);
				}
			}
		}
		else {
			// 还存在group-sub树，递归处理
			this.loadGridGroup(metaGroup, bkmk, level);
		}
	}
	
	// 普通列表建表格行
	private void impl_build(DataTable data, GroupRowBkmk bkmk, int level) throws Throwable {
		// Each child of the leaf's group is cast to MetaGridRow. Row type 1 inserts a title row at
		// this level. Row type 2 inserts detail rows one level deeper, then restores level so
		// later title rows keep the group's depth.
		MetaGridRowGroup metaGroup = bkmk.getMetaGroup();
		int count = metaGroup.getObjectCount();
		for (int i = 0; i < count; i++) {
			MetaGridRow childRow = (MetaGridRow) metaGroup.getObject(i);
			
			int rowType = childRow.getRowType();
			switch (rowType) {
				case 1:
				{
					// 插入标题行
					int rowIndex = this.grid.insertRow(-1, childRow, null, level, false);
					GridUtils.showTitleRow(this.form, this.grid, rowIndex);
					break;
				}
				case 2:
					level++;
					// 插入明细行
					int bkmkCount = bkmk.getRowCount();
					
					// 不同的加载模式区分
					switch (this.grid.getPageLoadType()) {
						case 0: // 将搜索到的所有数据都加载到界面上
						case 2: // 先分页，然后再将界面所有数据都加载到界面上
						{
							for (int j = 0; j < bkmkCount; j++) {
								IRowBkmk verRow = bkmk.getRowAt(j);

								int index = this.grid.insertRow(-1, childRow, verRow, level, false);
								GridUtils.showDetailRow(this.form, this.grid, index);
							}
							break;
						}
						case 1: // 先分页，再将当前页的数据加载到界面
						{
							// 直接使用分页的当前页属性
							PageRange range = this.grid.getPageRange();
							int curPageIndex = range.getCurPageIndex();	// 当前页序号
							int rowPerPage = range.getPageRowcount();	// 每页的行数
							// Only the current page's slice is inserted. Example: page index 2, 20
							// rows per page and 45 bookmarks give minIndex 40 and maxIndex 45, so
							// rows 40 to 44. A negative page index counts as 0. If minIndex passes
							// bkmkCount, maxIndex falls below it and no row is inserted.
							int minIndex = curPageIndex <= 0 ? 0 : curPageIndex * rowPerPage;
							int maxIndex = minIndex + rowPerPage > bkmkCount ? bkmkCount : minIndex + rowPerPage;

							for (int j = minIndex; j < maxIndex; j++) {
								IRowBkmk verRow = bkmk.getRowAt(j);

								int index = this.grid.insertRow(-1, childRow, verRow, level, false);
								GridUtils.showDetailRow(this.form, this.grid, index);
							}
							break;
						}
						default:
							break;
					}
					
					level--;
					break;
				default:
					break;
			}
		}
	}
}
