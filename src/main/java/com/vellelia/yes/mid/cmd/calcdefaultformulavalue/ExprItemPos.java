/*
 * Mutable holder for an expression item's position. It keeps a column-expand flag, a single index
 * that starts at -1, and a list of indexes created empty by the constructor. There is no setter
 * for the list, so callers fill it through the live list that getIndexes returns.
 */
package com.vellelia.yes.mid.cmd.calcdefaultformulavalue;

import java.util.ArrayList;
import java.util.List;

public class ExprItemPos {
    
    private boolean columnExpand = false; 
    
    private int index = -1;
        
    private List<Integer> indexes = null;
    
    public ExprItemPos() {
        this.indexes = new ArrayList<Integer>();
    }
    
    public void setColumnExpand(boolean columnExpand) {
        this.columnExpand = columnExpand;
    }

    public boolean isColumnExpand() {
        return this.columnExpand;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public List<Integer> getIndexes() {
        return this.indexes;
    }
}
