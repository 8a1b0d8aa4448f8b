/*
 * Adds a column to a design grid by copying a source meta column, and the source meta cell into
 * the detail row when the grid has one, and can undo that addition. doCmd must run before undoCmd.
 * doCmd stores the index the grid actually used. Undo removes the column and detail cell at that
 * index, drops the key from the site and form key sets, and clears the component cache.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class AddVestGridColumnCmd implements ICmd {
    private DesignGrid2 grid = null;
    /**
     * Requested insert position, passed unchanged to the grid; the position the grid returns is
     * kept separately in newColumnIndex.
     */
    private int columnIndex = -1;
    private MetaGridColumn srcGridColumn = null;
    private MetaGridCell srcMetaCell = null;

    public AddVestGridColumnCmd(DesignGrid2 grid, int columnIndex, MetaGridColumn srcGridColumn, MetaGridCell srcMetaCell) {
        this.grid = grid;
        this.columnIndex = columnIndex;
        this.srcGridColumn = srcGridColumn;
        this.srcMetaCell = srcMetaCell;
    }

    /**
     * Position returned by insertColumn; it stays -1 until doCmd runs, and undoCmd removes the
     * column and detail cell at this index.
     */
    private int newColumnIndex = -1;

    @Override
    public boolean doCmd() {
        final DesignGridColumn2 newColumn = new DesignGridColumn2(grid.getModel());
        newColumn.setKey(srcGridColumn.getKey());
        newColumn.setCaption(srcGridColumn.getCaption());
        // The design column gets a clone, so setting fields on its meta object does not change
        // srcGridColumn itself.
        newColumn.setMetaObject(srcGridColumn.clone());
        DefSize width = srcGridColumn.getWidth();
        if (width != null) {
            newColumn.setWidth((int) width.toFixSize());
        }
        newColumnIndex = this.grid.insertColumn(columnIndex, newColumn, true);

        DesignGridRow2 detailRow = this.grid.getDetailRow();
        if (detailRow != null) {
            // The cell is read at the index insertColumn returned, not the requested one, so it
            // lines up with the new column even if the grid chose another position.
            DesignGridCell2 mainCell = detailRow.get(newColumnIndex);
            mainCell.setKey(srcMetaCell.getKey());
            mainCell.setCellType(srcMetaCell.getCellType());
            mainCell.setCaption(srcMetaCell.getCaption());
            mainCell.setMetaObject(srcMetaCell.clone());
        }

        CacheManager.bindComponentCache(newColumn, grid);
        grid.getSite().getKeys().add(newColumn.getKey());
        grid.getForm().getKeys().add(newColumn.getKey());

        return true;
    }

    @Override
    public void undoCmd() {
        DesignGridColumn2 removed = grid.removeColumn(newColumnIndex);
        DesignGridRow2 detailRow = this.grid.getDetailRow();
        if (detailRow != null) {
            detailRow.remove(newColumnIndex);
        }
        grid.getSite().getKeys().remove(removed.getKey());
        grid.getForm().getKeys().remove(removed.getKey());
        CacheManager.removeComponentCache(removed);
    }
}
