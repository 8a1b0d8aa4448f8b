/*
 * Holds, for one row of an EffectScopeTable, the set-value entries registered per bookmark, in
 * insertion order. addSetValueItem files an entry and records its list in the formula's ref cells.
 * The collect methods walk these lists, skipping disabled items and items already stamped with the
 * current pass sequence. collectRecursively follows each collected formula into the other lists
 * that hold it, so one affected cell pulls in the other cells the same formula writes.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import java.util.LinkedHashMap;
import java.util.List;

class EffectScopeRow {
    final EffectScopeTable table;
    final int bookmark;
    final LinkedHashMap<Integer, ArrayListSetValueItem> itemsByBookmark;

    public EffectScopeRow(EffectScopeTable table, int bookmark) {
        super();
        this.table = table;
        this.bookmark = bookmark;
        this.itemsByBookmark = new LinkedHashMap<Integer, ArrayListSetValueItem>();
    }

    /**
     * A new list has nothing to compare; an existing one first settles clashes at the same formula
     * location. The list is recorded in the formula's ref cells before the add, even when the add
     * replaces an existing slot.
     */
    public void addSetValueItem(int bookmark, SetValueItem item) {
        ArrayListSetValueItem values = this.itemsByBookmark.get(bookmark);
        if (values == null) {
            values = new ArrayListSetValueItem();
            this.itemsByBookmark.put(bookmark, values);
        }else{
            values.setEnableFalseSameFormulaLocation(item);
        }
        item.formulaItem.addRefCell(values); // 公式记录引用它的单元格列表
        values.add(item);
    }

    public void collectForBookmark(int bkm, int seq, List<FormulaItem> items, int[] excludeItemSquences) {
        ArrayListSetValueItem bookmarkVS = this.itemsByBookmark.get(bkm);
        if (bookmarkVS != null)
            collectRecursively(bookmarkVS, seq, items, excludeItemSquences);
    }

    public void collectAllBookmarks(int seq, List<FormulaItem> items, int[] excludeItemSquences) {
        for (ArrayListSetValueItem bookmarkVS : this.itemsByBookmark.values()) {
            if (bookmarkVS != null)
                collectRecursively(bookmarkVS, seq, items, excludeItemSquences);
        }
    }

    /**
     * Stamping before recursing keeps cycles finite: a formula reached again through its own ref
     * cells is already stamped and skipped.
     */
    private static void collectRecursively(ArrayListSetValueItem bookmarkVS, int seq, List<FormulaItem> items, int[] excludeItemSquences) {
        int len = bookmarkVS.size();
        for (int i = 0; i < len; i++) {
            FormulaItem item = bookmarkVS.get(i).formulaItem;
            if (!item.enable || item.collectSequence >= seq)
                continue;
            if (excludeItemSquences != null && item.isValueChanged() && item.isSquenceSonOrBefore(excludeItemSquences))
                continue;
            item.collectSequence = seq;
            items.add(item);
            collectRefCells(item, seq, items, excludeItemSquences);
        }
    }

    /**
     * Expands only when the formula is recorded in more than one list; with no list or one list
     * nothing is added.
     */
    public static void collectRefCells(FormulaItem item, int seq, List<FormulaItem> items, int[] excludeItemSquences) {
        List<ArrayListSetValueItem> list = item.getRefCells();
        if (list != null && list.size() > 1)
            for (ArrayListSetValueItem vs : list) {
                collectRecursively(vs, seq, items, excludeItemSquences);
            }
    }

    /**
     * Takes every enabled, unstamped item with no exclusion sequences and no ref-cell expansion.
     */
    public void collectPendingItems(int seq, List<FormulaItem> items) {
        for (ArrayListSetValueItem bookmarkVS : this.itemsByBookmark.values()) {
            if (bookmarkVS != null) {
                int len = bookmarkVS.size();
                for (int i = 0; i < len; i++) {
                    FormulaItem it = bookmarkVS.get(i).formulaItem;
                    if (!it.enable || it.collectSequence >= seq)
                        continue;
                    it.collectSequence = seq;
                    items.add(it);
                }
            }
        }
    }

    /**
     * Uses the same workflow-mapping and operation-state filter as
     * EffectScopeMap.beforeSetRichDocAttrCollectFormulaItems.
     */
    public void collectByWfState(boolean checkWf, boolean checkWS, int seq, List<FormulaItem> items) {
        for (ArrayListSetValueItem bookmarkVS : this.itemsByBookmark.values()) {
            if (bookmarkVS == null)
                continue;
            int len = bookmarkVS.size();
            for (int i = 0; i < len; i++) {
                FormulaItem item = bookmarkVS.get(i).formulaItem;
                if (!item.enable || item.collectSequence >= seq)
                    continue;
                if ((checkWf && item.getScope().depend.getWFMapping() != null)
                        || (checkWS && item.getScope().depend.getForm_OperationState() != null)) {
                    item.collectSequence = seq;
                    items.add(item);
                }
            }
        }
    }

    /**
     * Disabling acts on the FormulaItem, so each other list holding a disabled default formula
     * sees it as disabled too.
     */
    public void disableDefaultFormulas() {
        for (ArrayListSetValueItem bookmarkVS : this.itemsByBookmark.values()) {
            if (bookmarkVS == null)
                continue;
            int len = bookmarkVS.size();
            for (int i = 0; i < len; i++) {
                FormulaItem item = bookmarkVS.get(i).formulaItem;
                if (!item.enable)
                    continue;
                if (item.isDefaultFormulaValue())
                    item.setEnable(false);
            }
        }
    }
}
