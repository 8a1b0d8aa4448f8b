/*
 * Indexes picture items by row, then column, for one sheet, so a reader can ask whether a cell has
 * pictures and fetch them; rows and cells are created lazily on the first add.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct;

import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item.IPictureDataItem;

import java.util.HashMap;

public class PictureSheet {
    private HashMap<Integer, PictureRow> mapPictureRows = new HashMap<Integer, PictureRow>();

    public PictureSheet() {
        this.mapPictureRows = new HashMap<Integer, PictureRow>();
    }

    /**
     * Null items are dropped before any row or cell is created for them.
     */
    public void addPicture(int row, int col, IPictureDataItem item) {
        if (item == null) {
            return;
        }
        ensurePictureRow(row).ensurePictureCell(col).addPictureItem(item);
    }

    /**
     * True once a non-null item has been added at that row and column, since cells are only
     * created through addPicture.
     */
    public boolean existPicture(int row, int col) {
        if (getPictureCell(row, col) != null) {
            return true;
        }
        return false;
    }

    public PictureCell getPictureCell(int row, int col) {
        if (!mapPictureRows.containsKey(row)) {
            return null;
        }
        return mapPictureRows.get(row).getPictureCell(col);
    }

    private PictureRow ensurePictureRow(int row) {
        PictureRow pictureRow;
        if ((pictureRow = mapPictureRows.get(row)) == null) {
            pictureRow = new PictureRow();
            mapPictureRows.put(row, pictureRow);
        }
        return pictureRow;
    }

}
