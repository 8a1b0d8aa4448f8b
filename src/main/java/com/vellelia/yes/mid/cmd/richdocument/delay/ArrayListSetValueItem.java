/*
 * List of set-value items that reuses slots rather than shrinking. add fills the first slot whose
 * item is not enabled, or appends when every slot is enabled. Indexed insertion, bulk insertion
 * and the remove methods throw AssertionError. setEnableFalseSameFormulaLocation resolves
 * duplicate formula locations by comparing the items' formulaItem fields.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

public class ArrayListSetValueItem extends ArrayList<SetValueItem> {
    private static final long serialVersionUID = 6397095049395967204L;
    
    @Override
    public boolean add(SetValueItem item) {
        int len = this.size();
        for (int i = 0; i < len; i++) {
            if (!get(i).isEnable()) {
                set(i, item);
                return true;
            }
        }
        return super.add(item);
    }
    
    @Override
    public void add(int index, SetValueItem element) {
        throw new AssertionError();
    }

    @Override
    public SetValueItem remove(int index) {
        throw new AssertionError();
    }

    @Override
    public boolean remove(Object o) {
        throw new AssertionError();
    }

    @Override
    public boolean addAll(Collection<? extends SetValueItem> c) {
        throw new AssertionError();
    }

    @Override
    public boolean addAll(int index, Collection<? extends SetValueItem> c) {
        throw new AssertionError();
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        throw new AssertionError();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new AssertionError();
    }

    @Override
    public boolean removeIf(Predicate<? super SetValueItem> filter) {
        throw new AssertionError();
    }
    
    /**
     * Enabled state is read from each stored SetValueItem, but location, sequence and disabling
     * all go through its formulaItem. The loop runs over every entry without stopping at the first
     * match.
     */
    public void setEnableFalseSameFormulaLocation(SetValueItem item) {
        int len = this.size();
        for (int i = 0; i < len; i++) {
            SetValueItem i2 = get(i);
            if (i2.isEnable() && i2.formulaItem.isSameFormulaLocation(item.formulaItem)) {
                // A negative result means the stored entry's formula has the smaller sequence, so
                // that formula is disabled. A tie or a positive result disables the incoming
                // item's formula.
                int cmp = i2.formulaItem.compareSquence(item.formulaItem);
                if (cmp < 0) {//i2的序号较小
                    i2.formulaItem.setEnable(false);                    
                } else {
                    item.formulaItem.setEnable(false);
                }
            }
        }
    }
}
