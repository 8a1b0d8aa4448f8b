/*
 * Maps column index to the PictureCell for one sheet row, creating cells on demand.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct;

import java.util.HashMap;

public class PictureRow {
    // col,cell
    private HashMap<Integer, PictureCell> mapCells = null;

    public PictureRow() {
        mapCells = new HashMap<Integer, PictureCell>();
    }

    /**
     * Returns null for a column with no cell, whereas ensurePictureCell creates and stores one.
     */
    public PictureCell getPictureCell(int col) {
        return mapCells.get(col);
    }

    public PictureCell ensurePictureCell(int col) {
        PictureCell cell;
        if ((cell = mapCells.get(col)) == null) {
            cell = new PictureCell();
            mapCells.put(col, cell);
        }
        return cell;
    }
}
