/*
 * Swaps two rows of the design grid, then re-keys the cells in both rows so that each key matches
 * the cell's new position. A key is the column ID of the leaf column followed by the one-based row
 * number. The loop reads cells only after the swap, so it keys whatever now sits at each index.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

public class SwapRowCmd implements ICmd {
	
	private IGridDesignSite gridSite = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	
	public SwapRowCmd(IGridDesignSite gridSite,int sourceIndex,int targetIndex){
		this.gridSite = gridSite;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		
		// The swap must come before the re-keying loop, because the loop reads model.getCell at
		// the two indexes and expects the swapped cells to be there.
		grid.swapRow(this.sourceIndex, this.targetIndex);
		
        InDesignGridModel model = grid.getModel();
        int columnCount = model.getLeafColumnCount();
        // Re-key the cells of both swapped rows; cells of type 209 keep their key
        for (int i = 0; i < columnCount; i++) {
            InDesignGridCell cell = model.getCell(this.sourceIndex, i);
            MetaGridCell metaCell = cell.getMetaObject();
            if (metaCell.getCellType() != 209) {
	            // The +1 makes row numbers one-based. For example, column 0 in sourceIndex 4 gets
	            // the column ID for index 0 followed by "5".
	            String cellID = ColumnIDUtil.toColumnID(i) + (this.sourceIndex + 1);
	            // The meta object and the design cell receive the same key, so the two stay in
	            // step.
	            metaCell.setKey(cellID);
	            cell.setKey(cellID);
            }
            cell = model.getCell(this.targetIndex, i);
            metaCell = cell.getMetaObject();
            if (metaCell.getCellType() != 209) {
	            String cellID = ColumnIDUtil.toColumnID(i) + (this.targetIndex + 1);
	            metaCell.setKey(cellID);
	            cell.setKey(cellID);
            }
        }
        
        return true;
	}

	@Override
	public void undoCmd() {
		
	}

}
