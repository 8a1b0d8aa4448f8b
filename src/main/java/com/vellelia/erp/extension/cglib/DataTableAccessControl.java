/*
 * Per-table record of row and column indexes marked modifiable; ExtensionProxy creates one per
 * table, seeds the row list with -1 and adds column indexes for modifiable fields.
 */
package com.vellelia.erp.extension.cglib;

import java.util.ArrayList;
import java.util.List;

public class DataTableAccessControl {
    
    public DataTableAccessControl(String tableKey) {
        this.tableKey = tableKey;
    }

    private String tableKey = null;

    private List<Integer> modifiableRowIndexes = new ArrayList<Integer>();

    private List<Integer> modifiableColumnIndexes = new ArrayList<Integer>();


    public List<Integer> getModifiableRowIndexes() {
        return modifiableRowIndexes;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show here.
     */
    public void setModifiableRowIndexes(List<Integer> modifiableRowIndexes) {
        this.modifiableRowIndexes = modifiableRowIndexes;
    }

    public List<Integer> getModifiableColumnIndexes() {
        return modifiableColumnIndexes;
    }

    public void setModifiableColumnIndexes(List<Integer> modifiableColumnIndexes) {
        this.modifiableColumnIndexes = modifiableColumnIndexes;
    }

}
