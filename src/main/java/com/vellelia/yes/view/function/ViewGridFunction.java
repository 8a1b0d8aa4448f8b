/*
 * Registers the grid script names with the objects that evaluate them. These cover inserting,
 * copying, deleting and clearing rows, reading and setting cell values and captions, focus and row
 * index, column visibility and captions, and merging. They also cover duplicate checks, filtering,
 * searching, group values, and loading or saving child tables. getImplTable builds the table on
 * each call, passing this cluster to every implementation.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * Maps grid script names to their implementations; most of them take the byte tag constructor.
 */
public class ViewGridFunction extends BaseFunImplCluster {

	/**
	 * Only the GetGroupValue row has three entries. In it, index 1 is the string GetGroupCellValue
	 * and the implementation sits at index 2, so code reading this table has to take the last
	 * element of a row rather than index 1.
	 */
	@Override
	public Object[][] getImplTable() {
		// Rows may hold more than two entries: every leading string is an alias for the final
		// implementation. For example, GetGroupValue and GetGroupCellValue share one
		// GroupValueFunction.
		Object[][] objArray = new Object[][] { { "InsertRow", new InsertRowFunction(this) },
				{ "DeleteRow", new DeleteRowFunction(this, (byte) 0) }, { "ReloadTable", new ReloadTableFunction(this) },
				{ "RefreshControl", new RefreshControlFunction(this) },
				{ "ReplaceTable", new FillTableFunction(this) }, { "GetCellValue", new CellValueFunction(this, (byte) 0) },
				{ "GetCellCaption", new GridCaptionFunction(this, (byte) 0) }, { "SetCellValue", new SetCellValueFunction(this, (byte) 0) },
				{ "CopyGridRow", new InsertGridRowFunction(this, (byte) 0) }, { "GetRowCount", new RowCountFunction(this) },
				{ "SetRowIndex", new UpdateLocationFunction(this, (byte) 0) }, { "SetCellMerge", new GridMergeCellsFunction(this, (byte) 0) },
				{ "CheckDuplicate", new GridDuplicateRowFunction(this, (byte) 0) }, { "IsEmptyRow", new IsEmptyRowFunction(this) },
				{ "ClearAllRows", new GridClearFunction(this, (byte) 0) }, { "GetFocusRow", new FocusRowIndexFunction(this, (byte) 0) },
				{ "GetFocusColumn", new FocusColIndexFunction(this, (byte) 0) },
				{ "SetFocusCell", new SetFocusCellFunction(this, (byte) 0) },
				{ "SetColumnVisible", new SetColumnVisibleFunction(this, (byte) 0) },
				{ "SetNewEmptyRow", new SetNewEmptyRowFunction(this) },
				{ "SetSingleSelect", new SetSingleSelectFunction(this, (byte) 0) },
				{ "FillGrid", new AppendGridDataFunction(this) },
				{ "ReloadGrid", new LoadGridFunction(this) },
				{ "SetColumnCaption", new SetColumnCaptionFunction(this, (byte) 0) },
				{ "LoadSubDetailData", new CopyChildTablesFunction(this) },
				{ "DealCustomData", new TrueFunction(this) },
				{ "SaveSubDetailData", new CommitChildTablesFunction(this) },
				{"GetExpandValue", new CrossValueFunction(this, (byte) 0) },
				{"FillGridData", new FillGridFromTableFunction(this, (byte) 0) },
				{"IsLeafRow",new IsLeafFunction(this) },
				{"GetRowIndex",new LocationRowFunction(this) },
				{"GetGroupValue", "GetGroupCellValue", new GroupValueFunction(this, (byte) 0) },
				{"SetFocusRow", new SetFocusRowFunction(this, (byte) 0) },
				{"SetGridFilter", new FilterGridFunction(this, (byte) 0) },
				{"Search",new GridLocateRowFunction(this, (byte) 0) }
		};
		// A new array with new instances is returned on each call. Within one array the two group
		// value aliases point to the same GroupValueFunction, but two separate calls never share
		// one.
		return objArray;
	}

}
