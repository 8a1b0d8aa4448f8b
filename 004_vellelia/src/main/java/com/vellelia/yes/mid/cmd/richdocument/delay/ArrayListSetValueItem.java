/*
 * Keeps the set-value entries recorded for one cell location, and lets a new entry take over an
 * existing slot instead of piling up. add(e) reuses the first slot whose entry is disabled, or
 * that matches e on table key, column key, formula location and formula text; otherwise it
 * appends. Removal and bulk insertion throw AssertionError, so entries change only through add and
 * set. setEnableFalseSameFormulaLocation settles clashes between enabled formulas at the same
 * location.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

public class ArrayListSetValueItem extends ArrayList<SetValueItem> {
    private static final long serialVersionUID = 6397095049395967204L;

    public ArrayListSetValueItem() {
        super();
    }

    @Override
    public boolean add(SetValueItem e) {
        // The size is read once; set never changes it, and the loop returns right after a
        // replacement.
        int itemsCount = this.size();
        for (int i = 0; i < itemsCount; i++) {
            boolean sameTableKeyAndColumnKey = this.get(i).isSameTableKeyAndColumnKey(e);
            boolean sameTableKeyTable = sameTableKeyAndColumnKey
                    && this.get(i).formulaItem.tableKeyAndBookmark.isSame(e.formulaItem.tableKeyAndBookmark);
            boolean sameExpression = sameTableKeyTable
                    && this.get(i).formulaItem.getFormula().equals(e.formulaItem.getFormula());
            // A disabled entry is overwritten even when its keys differ, so e can land in the
            // first free slot ahead of a later exact match.
            if (!this.get(i).isEnable() || sameExpression) {
                this.set(i, e);
                return true;
            }
        }
        return super.add(e);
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
     * For each enabled entry at e's formula location, disables whichever formula compareSquence
     * orders first. A negative item.compareSquence(e) disables the stored item, and zero or more
     * disables e itself. Disabling acts on the FormulaItem, so every list holding that formula
     * sees it.
     */
    public void setEnableFalseSameFormulaLocation(SetValueItem e) {
        int itemsCount = this.size();
        for (int i = 0; i < itemsCount; i++) {
            SetValueItem item = this.get(i);
            if (item.isEnable() && item.formulaItem.isSameFormulaLocation(e.formulaItem)) {
                if (item.formulaItem.compareSquence(e.formulaItem) < 0) {
                    item.formulaItem.setEnable(false);
                } else {
                    e.formulaItem.setEnable(false);
                }
            }
        }
    }
}
