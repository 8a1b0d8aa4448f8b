/*
 * Fills the report grid with rows from the meta row layer: plain rows are inserted as they stand,
 * and each row area is laid out against the bookmark tree of the grid's view data model. Row
 * groups recurse through group bookmarks, inserting a row for each detail or expand bookmark one
 * tree level below its group. After each insert, showDataRow writes values for detail rows. It
 * positions the row's DataTable, taken from the document that build() stores first, on the row's
 * bookmark and asks ComponentValueUtil for each cell's value.
 */
package com.vellelia.yes.view.display.grid.report;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

public class ReportGridBuilder {
    private IImplForm form = null;
    private IImplGrid grid = null;
	/**
	 * Set by build() from the form; showDetailRow fetches each row's DataTable from it by the meta
	 * row's table key.
	 */
	private Document document = null;

    public ReportGridBuilder(IImplForm form, IImplGrid grid) {
        this.form = form;
        this.grid = grid;
    }

    public void build() throws Throwable {
    	this.document = form.getDocument();
    	
        // Rows are rebuilt from scratch, so each build starts from an empty grid.
        this.grid.clearAllRows();
        
        MetaGridRowLayer rowLayer = this.grid.getMetaObject().getRowLayer();
    	int objectCount = rowLayer.getObjectCount();
        for (int i = 0; i < objectCount; i++) {
        	IMetaGridRowObject gridRowObject = rowLayer.getObject(i);
        	// Objects of any other type add no rows.
        	int objectType = gridRowObject.getObjectType();
        	// 0：行，2：行区域
        	if (objectType == 0) {
        		MetaGridRow metaRow = (MetaGridRow) gridRowObject;
        		grid.insertRow(-1, metaRow, null, 0, false);
        	} else if (objectType == 2) {
        		MetaGridRowArea metaRowArea = (MetaGridRowArea) gridRowObject;
        		loadAreaData(metaRowArea);
        	}
        }
    }

    private void loadAreaData(MetaGridRowArea metaRowArea) throws Throwable {
		// Each group object of an area is laid out once per child of the root bookmark, starting
		// at tree level 1; plain rows of the area are inserted at level 0 with no bookmark.
		GroupRowBkmk rootBkmk = (GroupRowBkmk) grid.getViewDataModel().getRootBkmk();
		
    	int objectCount = metaRowArea.getObjectCount();
    	for (int j = 0; j < objectCount; j++) {
    		IMetaGridRowObject gridRowObject = metaRowArea.getObject(j);
    		if (gridRowObject.getObjectType() == 0) {
    			MetaGridRow metaRow = (MetaGridRow) gridRowObject;
    			int rowIndex = grid.insertRow(-1, metaRow, null, 0, false);
    			showDataRow(rowIndex);
    		} else {
    			MetaGridRowGroup metaRowGroup = (MetaGridRowGroup) gridRowObject;
    			
    			int rCount = rootBkmk.getRowCount();
    			for (int r = 0; r < rCount; r++) {
    				IRowBkmk rowBkmk = rootBkmk.getRowAt(r);
    				loadGroup2(metaRowGroup, rowBkmk, 1);
    			}
    		}
    	}    	
    }

    /**
     * Recursion follows the bookmark tree: parentBkmk is the group, detail or expand bookmark
     * being laid out, and level is its tree depth, so detail rows go at level + 1. A group with
     * three detail bookmarks at level 1 yields three rows at level 2.
     */
    private void loadGroup2(MetaGridRowGroup metaRowGroup, IRowBkmk parentBkmk, int level) throws Throwable {
    	int parentType = parentBkmk.getRowType();
    	
    	int objectCount = metaRowGroup.getObjectCount();
    	for (int j = 0; j < objectCount; j++) {
    		IMetaGridRowObject gridRowObject = metaRowGroup.getObject(j);
    		if (gridRowObject.getObjectType() == 0) {
    			MetaGridRow metaRow = (MetaGridRow) gridRowObject;
    			switch (metaRow.getRowType()) {
			        // A meta row of type 1 is inserted once per call, without a bookmark, at the
			        // current level.
			        case 1:
			        	showDataRow(grid.insertRow(-1, metaRow, null, level, false));
			        	break;
			        case 2:
			        	// 书签类型 2：分组，1：明细，4：扩展
			        	if (parentType == 2) {
			        		GroupRowBkmk rowGroupBkmk = (GroupRowBkmk) parentBkmk;
			        		int rowCount = rowGroupBkmk.getRowCount();
			        		for (int k = 0; k < rowCount; k++) {
				    			IRowBkmk rowBkmk = rowGroupBkmk.getRowAt(k);
				    			// Each detail or expand child gets its own row bound to it; group
				    			// children are entered only when the meta group is a leaf, using
				    			// the child bookmark's own meta group.
				    			if (rowBkmk.getRowType() == 1 || rowBkmk.getRowType() == 4) {
				        			int rowIndex = grid.insertRow(-1, metaRow, rowBkmk, level + 1, false);
				        			showDataRow(rowIndex);
			    				} else if (metaRowGroup.isLeaf()) {
			    					GroupRowBkmk childBkmk = (GroupRowBkmk) rowBkmk;
				    				MetaGridRowGroup childMetaGroup = childBkmk.getMetaGroup();
				    				loadGroup2(childMetaGroup, childBkmk, level + 1);
			    				}
			        		}
			        	} else if (parentType == 1 || parentType == 4) {
		        			int rowIndex = grid.insertRow(-1, metaRow, parentBkmk, level + 1, false);
		        			showDataRow(rowIndex);
			        	}
			            break;
			        default:
			        	break;
		        }
    		} else {
    			// The nested meta group itself is not read here: each group child of the bookmark
    			// is laid out with the meta group that bookmark carries. The cast requires
    			// parentBkmk to be a group bookmark.
    			int rowCount = ((GroupRowBkmk)parentBkmk).getRowCount();
	    		for (int i = 0; i < rowCount; i++) {
	    			IRowBkmk rowBkmk = ((GroupRowBkmk)parentBkmk).getRowAt(i);
	    			if (rowBkmk.getRowType() == 2) {
	    				GroupRowBkmk childBkmk = (GroupRowBkmk) rowBkmk;
	    				MetaGridRowGroup childMetaGroup = childBkmk.getMetaGroup();
	    				loadGroup2(childMetaGroup, childBkmk, level + 1);
	    			}
	    		}    			
    		}
    	}
    }

    /**
     * Walks the same layout as loadGroup2, but inserts a row for every child bookmark of a group
     * whatever its type, and recurses into nested groups with the meta group from the layout.
     */
    private void loadGroup(MetaGridRowGroup metaRowGroup, IRowBkmk rowGroupBkmk, int level) throws Throwable {
    	int objectCount = metaRowGroup.getObjectCount();
    	for (int j = 0; j < objectCount; j++) {
    		IMetaGridRowObject gridRowObject = metaRowGroup.getObject(j);
    		if (gridRowObject.getObjectType() == 0) {
    			MetaGridRow metaRow = (MetaGridRow) gridRowObject;
    			switch (metaRow.getRowType()) {
			        case 1:
			        	showDataRow(grid.insertRow(-1, metaRow, null, level, false));
			        	break;
			        case 2:
			        	if (rowGroupBkmk.getRowType() == 2) {
			        		GroupRowBkmk groupRowBkmk = (GroupRowBkmk) rowGroupBkmk;
			        		int rowCount = groupRowBkmk.getRowCount();
			        		for (int k = 0; k < rowCount; k++) {
				    			IRowBkmk rowBkmk = groupRowBkmk.getRowAt(k);
			        			int rowIndex = grid.insertRow(-1, metaRow, rowBkmk, level + 1, false);
			        			showDataRow(rowIndex);
			        		}
			        	} else {
		        			int rowIndex = grid.insertRow(-1, metaRow, rowGroupBkmk, level + 1, false);
		        			showDataRow(rowIndex);
			        	}
			            break;
			        default:
			        	break;
		        }
    		} else {
    			MetaGridRowGroup childRowGroup = (MetaGridRowGroup) gridRowObject;
	    		GroupRowBkmk groupRowBkmk = (GroupRowBkmk) rowGroupBkmk;
	    		int rowCount = groupRowBkmk.getRowCount();
	    		for (int k = 0; k < rowCount; k++) {
	    			IRowBkmk rowBkmk = groupRowBkmk.getRowAt(k);
	    			if (rowBkmk.getRowType() == 2) {
	    				loadGroup(childRowGroup, rowBkmk, level + 1);
	    			}
	    		}
    		}
    	}
    }

    private void showDataRow(int rowIndex) throws Throwable {    	
    	IGridRow gridRow = grid.getRowAt(rowIndex);

        // Grid row type 2 goes to showDetailRow and type 4 to showTreeRow; rows of other types are
        // left as inserted.
        switch (gridRow.getRowType()) {
            case 2:
            	showDetailRow(rowIndex);
                break;
            case 4:
            	showTreeRow(rowIndex);
            	break;
            default:
            	break;
        }
    }
    
    private void showDetailRow(int rowIndex) throws Throwable {
    	IGridRow gridRow = grid.getRowAt(rowIndex);

    	IRowBkmk rowBkmk = gridRow.getBookmark();
    	int colCount = grid.getColumnCount();
    	MetaGridRow metaRow = (MetaGridRow) gridRow.getMetaObject();
    	String tableKey = metaRow.getTableKey();
    	DataTable dataTable = document.get(tableKey);
    	
    	// An expand bookmark spans several data rows: column-expanded cells each find their own
    	// row by column area and cross value, and fixed cells read the first row.
    	if (rowBkmk.getRowType() == 4) {
    		ExpandRowBkmk rowExpandBkmk = (ExpandRowBkmk) rowBkmk;
    		IRowBkmk deRowBkmk = rowExpandBkmk.get(0);
    		for (int colIndex = 0; colIndex < colCount; colIndex++) {
        		IGridCell cell = gridRow.getCellAt(colIndex);
        		MetaGridCell metaCell = metaRow.get(colIndex);
    			if (metaCell.isColumnExpand()) {
    				// 动态行动态列可以确定value
            		MultiKey colCrossValue = metaCell.getCrossValue();
        			IRowBkmk colRowBkmk = rowExpandBkmk.get(metaCell.getColumnArea(), colCrossValue);
        			// The table bookmark moves per cell so the value is read with the table on
        			// that cell's row; when no row matches the cross value, the cell is left
        			// unset.
        			if (colRowBkmk != null) {
                		cell.setRowBkmk(colRowBkmk);
                		dataTable.setBookmark(colRowBkmk.getBookmark());

                		Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, colIndex, dataTable);
                		grid.setValueAt(rowIndex, colIndex, value);
                	}    			
    			} else {
    				// 固定列按扩展行的第一个书签取值
            		dataTable.setBookmark(deRowBkmk.getBookmark());

            		Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, colIndex, dataTable);
            		grid.setValueAt(rowIndex, colIndex, value);            		
    			}
        	}
    	} else {
    		// One data row feeds the whole grid row, so the table is positioned once; cells
    		// without a column key are left unset.
    		dataTable.setBookmark(rowBkmk.getBookmark());
    		for (int colIndex = 0; colIndex < colCount; colIndex++) {
        		IGridCell cell = gridRow.getCellAt(colIndex);
        		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
        		String columnKey = metaCell.getColumnKey();
        		if (columnKey == null || columnKey.isEmpty()) {
        			continue;
        		}
        		Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, colIndex, dataTable);
        		grid.setValueAt(rowIndex, colIndex, value);
        	}    		
    	}
    }
    
    private void showFixRow(int rowIndex) throws Throwable {
    	IGridRow gridRow = grid.getRowAt(rowIndex);
    }

    private void showGroupRow(int rowIndex) throws Throwable {
    	IGridRow gridRow = grid.getRowAt(rowIndex);
    	gridRow.getMetaObject();
    }

    private void showTotalRow(int rowIndex) throws Throwable {
    	IGridRow gridRow = grid.getRowAt(rowIndex);
    }

    private void showTreeRow(int rowIndex) throws Throwable {
    	IGridRow gridRow = grid.getRowAt(rowIndex);
    }
}
