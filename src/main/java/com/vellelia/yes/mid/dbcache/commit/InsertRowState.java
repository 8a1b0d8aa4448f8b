/*
 * Records in a BitSet which column indexes of an inserted row carry a value. equals and hashCode
 * delegate to that BitSet, so states with the same set columns match whatever column count they
 * were created with.
 */
package com.vellelia.yes.mid.dbcache.commit;

import java.util.BitSet;

public class InsertRowState {

    private final BitSet valueBits;

    /**
     * columnCount only sizes the BitSet initially; larger indexes still work because the set
     * grows.
     */
    public InsertRowState(int columnCount) {
        this.valueBits = new BitSet(columnCount);
    }

    public void hasValue(int columnIndex) {
        this.valueBits.set(columnIndex);
    }

    public void hasNoValue(int columnIndex) {
        this.valueBits.clear(columnIndex);
    }

    public boolean isHasValue(int columnIndex) {
        return this.valueBits.get(columnIndex);
    }

    public boolean isEmpty() {
        return this.valueBits.isEmpty();
    }
    
    @Override
    public int hashCode() {
        return this.valueBits.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof InsertRowState)) return false;
        return this.valueBits.equals(((InsertRowState)obj).valueBits);
    }
    
}
