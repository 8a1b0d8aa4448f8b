/*
 * Reads a grid's design metadata into the sort and group rules used by the report sort.
 * getSortInfo walks the detail row's cells from first to last, so rule priority follows cell
 * order, and getGroupInfo walks the grid's group cells.
 */
package com.vellelia.yes.view.display.grid.report.util;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.report.struct.ReportGroupInfo;
import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.List;

public class ReportGridUtil {
	
	/**
	 * 获取Grid的排序列信息集合
	 * @param iGrid
	 * @return 排序列信息集合
	 * @throws Throwable
	 */
	public static ArrayList<ReportSortInfo> getSortInfo(IImplGrid iGrid) throws Throwable {
		// Stays empty when the grid has no detail row.
		ArrayList<ReportSortInfo> sortInfoList = new ArrayList<ReportSortInfo>();
		MetaGridRow row = iGrid.getOrgMetaObject().getDetailMetaRow();
		if(row != null) {
			int len = row.size();
			for(int i = 0; i < len; i++) {
				MetaGridCell cell = row.get(i);
				int cellGroupType = cell.getCellGroupType(); // 单元格分组类型
				// An ungrouped cell gets a rule only when it has a nonzero sort type and a
				// non-empty column key.
				if(cellGroupType == 0) { // 单元格不分组
					int cellSortType = cell.getCellSortType(); // 单元格排序类型
					if(cellSortType != 0 && !cell.getColumnKey().isEmpty()) { // 单元格需要排序
						sortInfoList.add(new ReportSortInfo(ReportSortInfo.ValueOrder, cell.getColumnKey(), cellSortType));
					}
				} else { // 单元格进行分组
					// A grouped cell always gets a rule, with sort type 0 replaced by 1
					// (ascending); for example, group type 1 with sort type 0 yields ValueOrder
					// ascending.
					int cellSortType = cell.getCellSortType(); // 单元格排序类型，未设置时按升序
					// Group types other than 1 and 2 add no rule.
					switch(cellGroupType) {
						case 1: // 最终取值分组
							sortInfoList.add(new ReportSortInfo(ReportSortInfo.ValueOrder, cell.getColumnKey(), cellSortType != 0 ? cellSortType : 1));
							break;
						case 2: // 引用/树型分组
							ReportSortInfo sortInfo = new ReportSortInfo(ReportSortInfo.TreeOrder, cell.getColumnKey(), cellSortType != 0 ? cellSortType : 1);
							// The group item key links the rule to its ReportTreeInfo in the
							// sorter's tree map.
							sortInfo.setItemKey(cell.getCellGroupItemKey());
							sortInfoList.add(sortInfo);
							break;
					}
				}
			}
		}
		return sortInfoList;
	}
	
	/**
	 * 获取Grid的分组列信息集合
	 * @param iGrid
	 * @return 分组列信息集合
	 * @throws Throwable
	 */
	public static ArrayList<ReportGroupInfo> getGroupInfo(IImplGrid iGrid) throws Throwable {
		ArrayList<ReportGroupInfo> groupInfoList = new ArrayList<ReportGroupInfo>();
		List<MetaGridCell> groupCellList = iGrid.getOrgMetaObject().getGroupCells();
		int len = groupCellList.size();
		for(int i = 0; i < len; i++) {
			MetaGridCell cell = groupCellList.get(i);
			// Cells with no column key are skipped; any group type other than 1 maps to TreeGroup.
			if(!cell.getColumnKey().isEmpty()) {
				groupInfoList.add(new ReportGroupInfo(cell.getCellGroupType() == 1 ? ReportGroupInfo.ValueGroup : ReportGroupInfo.TreeGroup, cell.getKey()));
			}
		}
		return groupInfoList;
	}
	
}
