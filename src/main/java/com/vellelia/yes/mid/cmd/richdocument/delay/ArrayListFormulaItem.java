/*
 * List of formula items that reuses slots rather than shrinking. add writes a new item into the
 * first disabled slot, or appends one when no slot is disabled. Indexed insertion, bulk insertion
 * and the remove methods throw AssertionError. setEnableFalseSameFormulaLocation disables items,
 * which frees their slots for later adds.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

public class ArrayListFormulaItem extends ArrayList<FormulaItem> {
    private static final long serialVersionUID = 6397095049395967204L;
    
    /**
     * Example: with [A enabled, B disabled, C enabled], add(D) gives [A, D, C] and the size stays
     * 3. Adding to [A, C] with both enabled appends, giving size 3.
     */
    @Override
    public boolean add(FormulaItem item) {
        int len = this.size();
        for (int i = 0; i < len; i++) {
            if (!this.get(i).isEnable()) {
                this.set(i, item);
                return true;
            }
        }
        return super.add(item);
    }
    
    @Override
    public void add(int index, FormulaItem element) {
        throw new AssertionError();
    }

    @Override
    public FormulaItem remove(int index) {
        throw new AssertionError();
    }

    @Override
    public boolean remove(Object o) {
        throw new AssertionError();
    }

    @Override
    public boolean addAll(Collection<? extends FormulaItem> c) {
        throw new AssertionError();
    }

    @Override
    public boolean addAll(int index, Collection<? extends FormulaItem> c) {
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
    public boolean removeIf(Predicate<? super FormulaItem> filter) {
        throw new AssertionError();
    }
    
    /**
     * For each enabled entry at the same formula location as item, one of the pair is disabled by
     * sequence order. The loop does not stop after the first match, so item is compared against
     * every such entry.
     */
    public void setEnableFalseSameFormulaLocation(FormulaItem item) {
        int len = this.size();
        for (int i = 0; i < len; i++) {
            FormulaItem i2 = get(i);
            if (i2.isEnable() && i2.isSameFormulaLocation(item)) {
                // A negative result means the stored entry has the smaller sequence, so the stored
                // entry is disabled. A tie or a positive result disables the incoming item
                // instead.
                int cmp = i2.compareSquence(item);
                if (cmp < 0) {// i2的序号较小
                    i2.setEnable(false);
                } else {
                    item.setEnable(false);
                }
            }
        }
    }
}
