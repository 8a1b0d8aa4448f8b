/*
 * Indexes the formula items of one RichDocument by what their evaluation affects, and returns the
 * items that must be evaluated before a read or write. addFormulaItem routes each item into
 * whole-document, default-value or insufficient-dependency lists, or into per-table
 * EffectScopeTable entries made by getOrCreateTable. Each collect method bumps the shared sequence
 * counter and stamps item.collectSequence with it, so an item enters a result at most once per
 * pass. Results are sorted with value-changed items first and the rest by compareSquence. A table
 * entry is used only while it still holds the DataTable object the document currently returns.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.scope.DependScopeInDoc;
import com.vellelia.yes.erp.scope.EffectKey;
import com.vellelia.yes.erp.scope.EffectScopeInDoc;
import com.vellelia.yes.erp.scope.KeyWithDebugInfo;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EffectScopeMap {
    /**
     * EffectScopeTable per table key; the null key stands for the form header, whose column
     * metadata comes from buildFormMetaData.
     */
    Map<String, EffectScopeTable> tables;
    /**
     * Formulas whose effect scope includes the whole document; the cell and table collections take
     * every enabled one.
     */
    ArrayListFormulaItem documentItems;
    /**
     * Formulas whose text is a key of the form's insufficient-dependency map; only
     * beforeSetValueCollectFormulaItems reads them.
     */
    ArrayListFormulaItem insufficientItems;
    /**
     * Value-changed formulas with an empty effect scope; only the attribute collection and
     * collectFormulaItems read them.
     */
    ArrayListFormulaItem defaultValueItems;
    RichDocument document;
    /**
     * Loaded once per map by trackInsufficientDepend; only its keys are consulted.
     */
    private Map<String, Object> insufficientDepend;
    /**
     * Pass counter, incremented at the start of each collection so the new seq exceeds stamps left
     * by earlier passes of this map.
     */
    int sequence = 0;

    public EffectScopeMap(RichDocument doc) {
        super();
        this.document = doc;
    }

    public void setDocument(RichDocument docment) {
        this.document = docment;
    }

    /**
     * Drops the cached entry for tableID when the document now holds a different DataTable object,
     * and disables the default-value formulas registered in it. Nothing happens when there is no
     * cache or no entry.
     */
    public void checkDataTableIsSameObject(String tableID, DataTable dataTable) {
        if (this.tables == null)
            return;
        EffectScopeTable effectData = this.tables.get(tableID);
        if (effectData != null && effectData.dataTable != dataTable) {
            this.tables.remove(tableID);
            effectData.disableDefaultValueFormulas();
        }
    }

    public void addFormulaItem(FormulaItem item) throws Throwable {
        // Runs before routing, so the item is tracked even when it ends in defaultValueItems.
        this.trackInsufficientDepend(item);
        EffectScopeInDoc effect = item.scope.effect;
        // A value-changed item that affects nothing is kept only in defaultValueItems and
        // registers no table or column effect.
        if (item.isValueChanged() && effect.isEmpty()) {
            if (this.defaultValueItems == null)
                this.defaultValueItems = new ArrayListFormulaItem();
            this.defaultValueItems.add(item);
            return;
        }
        TableKeyAndBookmark location = item.tableKeyAndBookmark;
        // A default-value formula registers a column effect on its own target column at its own
        // location, flagged as default with FireValueChangedType.noFire; a non-empty effect is
        // only logged as a warning, not rejected.
        if (item.isDefaultFormulaValue()) {
            if (!effect.isEmpty())
                LogSvr.getInstance().warn(
                        item.getTargetTableKey() + "表" + item.getTargetColumnKey() + "字段的默认值为"
                                + item.formula + "，此表达式中存在影响值，默认值表达式计算过程中不应该有赋值。");
            String tableName = item.getTargetTableKey();
            EffectScopeTable eft = this.getOrCreateTable(tableName);
            // Requires the item's target table to be the table it sits in, because the effect is
            // filed under the target table at the item's own location.
            if ((tableName != null || location.tableKey != null) && !tableName.equals(location.tableKey))
                throw new AssertionError();
            eft.addColumnEffect(item, new EffectKey(item.getTargetColumnKey(), true, FireValueChangedType.noFire, null), location);
        } else {
            // On the first document-wide item the list is new and there is nothing to compare;
            // after that, clashing items at the same formula location are settled before the add.
            if (effect.isIncludeDocument()) {
                if (this.documentItems == null)
                    this.documentItems = new ArrayListFormulaItem();
                else
                    this.documentItems.setEnableFalseSameFormulaLocation(item);
                this.documentItems.add(item);
            } else {
                // Whole-table effects are filed as row effects; which bookmarks are used depends
                // on how the target table relates to the item's own table.
                List<KeyWithDebugInfo> tableList = effect.getTableKeys();
                if (tableList != null) {
                    for (KeyWithDebugInfo keyd : tableList) {
                        String tableName = keyd.getKey();
                        if (tableName == null && location.tableKey != null)// 只允许表格内单元格来依赖表头内字段
                            continue;
                        EffectScopeTable eft = this.getOrCreateTable(tableName);
                        // Same table, or both on the header: registered at the item's own
                        // bookmark.
                        if (tableName == null && location.tableKey == null || tableName.equals(location.tableKey))
                            eft.addRowEffect(item, location);
                        else {// 把依赖于本表的分支存入EftTable
                            TableRelation rel = TableRelation.getTableRelation(document.getMetaDataObject());
                            // parent registers the one parent bookmark; son registers every child
                            // bookmark plus a bookmark -1 entry; noRelation registers every
                            // bookmark of the table, plus -1 only when the table is not a head
                            // table. Example: a son table with rows at bookmarks 4 and 7 gets
                            // entries at 4, 7 and -1.
                            switch (rel.relation(tableName, location.tableKey)) {
                                case parent:
                                    TableKeyAndBookmark pid = this.document.getParentBookmark(location, tableName, rel);
                                    eft.addRowEffect(item, pid);
                                    break;
                                case son:
                                    TableKeyAndBookmark[] cids = this.document.getSonBookmarks(location, tableName, rel);
                                    for (TableKeyAndBookmark cid : cids) {
                                        eft.addRowEffect(item, cid);
                                    }
                                    TableKeyAndBookmark jj = new TableKeyAndBookmark(tableName, -1);
                                    eft.addRowEffect(item, jj);
                                    break;
                                case noRelation:
                                    TableKeyAndBookmark[] ids = this.document.getBookmarks(tableName);
                                    for (TableKeyAndBookmark jjbbkk : ids) {
                                        eft.addRowEffect(item, jjbbkk);
                                    }
                                    if (!this.document.getMetaDataObject().getMetaTable(tableName).isHead())//只有子表的EftTable里才存在one的依赖
                                        eft.addRowEffect(item, new TableKeyAndBookmark(tableName, -1));
                                    break;
                            }
                        }
                    }
                }
                // Column effects follow the same table rules, but each EffectKey is registered on
                // its own, and son or noRelation add no bookmark -1 entry.
                Map<String, List<EffectKey>> tableAndColumnList = effect.getTableColumnKeys();
                if (tableAndColumnList != null) {
                    for (Map.Entry<String, List<EffectKey>> entry : tableAndColumnList.entrySet()) {
                        String tableName = entry.getKey();
                        if (tableName == null && location.tableKey != null)// 只允许表格内单元格来依赖表头内字段
                            continue;
                        EffectScopeTable eft = this.getOrCreateTable(tableName);
                        if (tableName == null && location.tableKey == null || tableName.equals(location.tableKey)) {
                            for (EffectKey target : entry.getValue()) {
                                eft.addColumnEffect(item, target, location);
                            }
                        } else { // 把依赖于本表的分支存入EftTable
                            TableRelation rel = TableRelation.getTableRelation(document.getMetaDataObject());
                            switch (rel.relation(tableName, location.tableKey)) {
                                case noRelation:
                                    TableKeyAndBookmark[] ids = this.document.getBookmarks(tableName);
                                    for (EffectKey ek : entry.getValue()) {
                                        for (TableKeyAndBookmark jjbbkk : ids) {
                                            eft.addColumnEffect(item, ek, jjbbkk);
                                        }
                                    }
                                    break;
                                case parent:
                                    TableKeyAndBookmark pid = this.document.getParentBookmark(location, tableName, rel);
                                    for (EffectKey ek : entry.getValue()) {
                                        eft.addColumnEffect(item, ek, pid);
                                    }
                                    break;
                                case son:
                                    TableKeyAndBookmark[] cids = this.document.getSonBookmarks(location, tableName, rel);
                                    for (EffectKey ek : entry.getValue()) {
                                        for (TableKeyAndBookmark cid : cids) {
                                            eft.addColumnEffect(item, ek, cid);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the cached entry for tableName, building a new one when it is absent or
     * isTableCurrent fails; the new entry replaces the old one and its registered effects. For the
     * null header key, column metadata comes from the form's fields rather than from a DataTable.
     */
    private EffectScopeTable getOrCreateTable(String tableName) throws Throwable {
        if (this.tables == null)
            this.tables = new HashMap<String, EffectScopeTable>();
        EffectScopeTable eft = this.tables.get(tableName);
        if (eft == null || !isTableCurrent(eft)) {
            DataTable dataTable = document.get_impl(tableName);
            DataTableMetaData dataTableMetaData = null;
            if (tableName != null)
                dataTableMetaData = dataTable.getMetaData();
            else {
                dataTableMetaData = buildFormMetaData(document.getMetaForm());
            }
            MetaTable metaTable = null;
            if (tableName != null && tableName.length() > 0)// 数据对象中可能没有该表格，此时metaTable为空
                metaTable = document.getMetaDataObject().getTableCollection().get(tableName);
            // 无法确定是否表头时按表头处理
            eft = new EffectScopeTable(tableName, metaTable == null ? true : metaTable.isHead(), dataTable,
                    dataTableMetaData);
            this.tables.put(tableName, eft);
        }
        return eft;
    }

    /**
     * Compares object identity, not contents. For the null key the comparison is against null, so
     * a header entry counts as current only if it stored no DataTable.
     */
    private boolean isTableCurrent(EffectScopeTable eft) {
        String tbname = eft.tableKey;
        DataTable dataTable = tbname == null ? null : this.document.get_impl(tbname);
        return eft.dataTable == dataTable;
    }

    /**
     * Builds header metadata with one column per field key that is non-empty, resolves to a
     * component and has no table key; each column takes the component's data type.
     */
    private DataTableMetaData buildFormMetaData(MetaForm form) throws Throwable {
        DataTableMetaData dataTableMetaData = new DataTableMetaData();
        IDLookup id = IDLookup.getIDLookup(form);
        Set<String> keys = id.getFieldKeys();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key == null || key.length() == 0)
                continue;
            Object comp = id.getComponentByKey(key);
            if (comp == null)
                continue;
            String tableKey = id.getTableKeyByFieldKey(key);
            if (tableKey != null && tableKey.length() != 0)// 排除表格字段
                continue;
            dataTableMetaData.addColumn(new ColumnInfo(key, id.getDataTypeByComponentKey(key)));
        }
        return dataTableMetaData;
    }

    /**
     * Loads the insufficient-dependency map for the document's form from the global MetaFactory on
     * first use and reuses it for later items; an item is tracked when its formula text is a key
     * of that map.
     */
    private void trackInsufficientDepend(FormulaItem item) throws Throwable {
        if (this.insufficientDepend == null) {
            this.insufficientDepend = MetaFormAllFormulScopeCache.instance
                    .processAllFormula(MetaFactory.getGlobalInstance(), document.getMetaForm())
                    .getInsufficientDepend();
        }
        if (this.insufficientDepend.containsKey(item.formula)) {
            if (this.insufficientItems == null)
                this.insufficientItems = new ArrayListFormulaItem();
            this.insufficientItems.add(item);
        }
    }

    /**
     * Value-changed items come before the others, then compareSquence decides within each group;
     * List.sort is stable, so ties keep their collection order.
     */
    private static void sortFormulaItems(List<FormulaItem> items) {
        items.sort(new Comparator<FormulaItem>() {
            public int compareItems(FormulaItem a, FormulaItem b) {
                boolean vc1 = a.isValueChanged();
                boolean vc2 = b.isValueChanged();
                if (vc1 != vc2)
                    return vc1 ? -1 : 1;
                return a.compareSquence(b);
            }

            @Override
            public int compare(FormulaItem a, FormulaItem b) {
                return this.compareItems(a, b);
            }
        });
    }

    /**
     * Collects what must be evaluated before writing cell (tableID, key, bookmark). Steps: first
     * the insufficient-dependency items that depend on the cell, then the cell lists sharing their
     * formulas, then document-wide and table items. After that disableOtherSameLocation runs, then
     * the sort.
     */
    public List<FormulaItem> beforeSetValueCollectFormulaItems(String tableID, String key, int bookmark,
            int[] excludeItemSquences) throws Throwable {
        List<FormulaItem> items = new ArrayList<FormulaItem>();
        int seq = ++this.sequence;
        collectInsufficientItems(tableID, key, bookmark, seq, items, excludeItemSquences);
        // cnt is fixed before the loop, so only the items gathered above are expanded;
        // collectRefCells appends more and follows those itself.
        int cnt = items.size();
        for (int i = 0; i < cnt; i++) {
            EffectScopeRow.collectRefCells(items.get(i), seq, items, excludeItemSquences);
        }
        collectDependItems(tableID, key, bookmark, seq, items, excludeItemSquences);
        // Runs before the sort and after every collection step, so it sees the full collected set.
        this.disableOtherSameLocation(tableID, key, items);
        sortFormulaItems(items);
        return items;
    }

    /**
     * Disables the collected item that targets the cell being set when no other collected item
     * depends on that cell, its table or the document. Example: writing header field F collects A,
     * which targets F, and B, which depends only on another table, so A is disabled; if B depended
     * on F, A would stay enabled. With several items targeting the cell, only the last one seen is
     * disabled.
     */
    private void disableOtherSameLocation(String tableID, String key, List<FormulaItem> items) {
        if (key == null)
            return;
        // A null tableID goes through TypeConvertor.toString, the same conversion applied to
        // item.tableKey in the comparison below.
        if (tableID == null)
            tableID = TypeConvertor.toString(tableID);
        boolean depend = false;
        FormulaItem self = null;
        for (FormulaItem item : items) {
            if (tableID.equals(TypeConvertor.toString(item.tableKey)) && key.equals(item.columnKey)) {
                self = item;
                continue;
            }
            // Once a dependant is found, no further scopes are examined; the loop goes on only to
            // find self.
            if (!depend) {
                DependScopeInDoc scope = item.getScope().depend;
                depend = scope.hasTableColumnKey(tableID, key) || scope.isIncludeDocument()
                        || scope.hasTableKey(tableID);
            }
        }
        if (!depend && self != null) {
            self.setEnable(false);
        }
    }

    /**
     * Skips disabled items, items already stamped in this pass, and items whose isDepend reports
     * no dependency on the cell. When exclusion sequences are given, value-changed items matched
     * by isSquenceSonOrBefore are left out as well.
     */
    private void collectInsufficientItems(String tableID, String key, int bookmark, int seq,
            List<FormulaItem> items, int[] excludeItemSquences) {
        if (this.insufficientItems != null) {
            for (int i = 0; i < this.insufficientItems.size(); i++) {
                FormulaItem item = this.insufficientItems.get(i);
                if (!item.isEnable() || item.collectSequence >= seq || !item.isDepend(tableID, key, bookmark, document))
                    continue;
                if (excludeItemSquences != null && item.isValueChanged()
                        && item.isSquenceSonOrBefore(excludeItemSquences)) {
                    continue;
                }
                item.collectSequence = seq;
                items.add(item);
            }
        }
    }

    /**
     * Adds each enabled, unstamped document-wide item, under the same exclusion rule, then asks
     * the entry for tableID for the items the cell affects; a missing or stale entry adds nothing.
     */
    private void collectDependItems(String tableID, String key, int bookmark, int seq, List<FormulaItem> items,
            int[] excludeItemSquences) throws Throwable {
        if (this.documentItems != null) {
            for (FormulaItem item : this.documentItems) {
                if (!item.isEnable() || item.collectSequence >= seq)
                    continue;
                if (excludeItemSquences != null && item.isValueChanged() && item.isSquenceSonOrBefore(excludeItemSquences))
                    continue;
                item.collectSequence = seq;
                items.add(item);
            }
        }
        if (this.tables != null) {
            EffectScopeTable eft = this.tables.get(tableID);
            if (eft != null && isTableCurrent(eft)) {
                eft.collectForValue(tableID, key, bookmark, seq, items, excludeItemSquences);
            }
        }
    }

    /**
     * A read gathers only document-wide and table items; insufficient-dependency items, ref-cell
     * expansion and disableOtherSameLocation apply to writes only.
     */
    public List<FormulaItem> beforeGetValueCollectFormulaItems(String tableID, String key, int bookmark,
            int[] excludeItemSquences) throws Throwable {
        List<FormulaItem> items = new ArrayList<FormulaItem>();
        int seq = ++this.sequence;
        collectDependItems(tableID, key, bookmark, seq, items, excludeItemSquences);
        sortFormulaItems(items);
        return items;
    }

    /**
     * Takes items whose dependency scope has a workflow mapping (when checkWf) or a form operation
     * state (when checkWS) from documentItems, each current table and defaultValueItems; stale
     * table entries are skipped.
     */
    public List<FormulaItem> beforeSetRichDocAttrCollectFormulaItems(boolean checkWf, boolean checkWS)
            throws Throwable {
        List<FormulaItem> items = new ArrayList<FormulaItem>();
        int seq = ++this.sequence;
        if (this.documentItems != null) {
            for (FormulaItem item : this.documentItems) {
                if (!item.isEnable() || item.collectSequence >= seq)
                    continue;
                if ((checkWf && item.getScope().depend.getWFMapping() != null)
                        || (checkWS && item.getScope().depend.getForm_OperationState() != null)) {
                    item.collectSequence = seq;
                    items.add(item);
                }
            }
        }
        if (this.tables != null) {
            for (EffectScopeTable eft : this.tables.values()) {
                if (isTableCurrent(eft))
                    eft.collectByAttrState(checkWf, checkWS, seq, items);
            }
        }
        if (this.defaultValueItems != null) {
            for (FormulaItem item : this.defaultValueItems) {
                if (!item.isEnable() || item.collectSequence >= seq)
                    continue;
                if (checkWf && item.getScope().depend.getWFMapping() != null
                        || checkWS && item.getScope().depend.getForm_OperationState() != null) {
                    item.collectSequence = seq;
                    items.add(item);
                }
            }
        }
        sortFormulaItems(items);
        return items;
    }

    /**
     * Takes every enabled item from documentItems, current tables and defaultValueItems, with no
     * exclusion sequences.
     */
    public List<FormulaItem> collectFormulaItems() throws Throwable {
        List<FormulaItem> items = new ArrayList<FormulaItem>();
        int seq = ++this.sequence;
        if (this.documentItems != null) {
            for (FormulaItem item : this.documentItems) {
                if (!item.isEnable() || item.collectSequence >= seq)
                    continue;
                item.collectSequence = seq;
                items.add(item);
            }
        }
        if (this.tables != null)
            for (EffectScopeTable eft : this.tables.values()) {
                if (isTableCurrent(eft))
                    eft.collectAllItems(seq, items);
            }
        if (this.defaultValueItems != null) {
            for (FormulaItem item : this.defaultValueItems) {
                if (!item.isEnable() || item.collectSequence >= seq)
                    continue;
                item.collectSequence = seq;
                items.add(item);
            }
        }
        sortFormulaItems(items);
        return items;
    }

    /**
     * Collects what must be evaluated before the whole table tableID is read: document-wide items
     * plus that table's items from collectForTable.
     */
    public List<FormulaItem> beforeGetDataTableCollectFormulaItems(String tableID, int[] excludeItemSquences)
            throws Throwable {
        List<FormulaItem> items = new ArrayList<FormulaItem>();
        int seq = ++this.sequence;
        DataTable dataTable = document.get_impl(tableID);
        collectDataTableItems(tableID, dataTable, seq, items, excludeItemSquences);
        sortFormulaItems(items);
        return items;
    }

    private void collectDataTableItems(String tableID, DataTable dataTable, int seq, List<FormulaItem> items,
            int[] excludeItemSquences) throws Throwable {
        if (this.documentItems != null) {
            for (FormulaItem item : this.documentItems) {
                if (!item.isEnable() || item.collectSequence >= seq)
                    continue;
                if (excludeItemSquences != null && item.isValueChanged() && item.isSquenceSonOrBefore(excludeItemSquences))
                    continue;
                item.collectSequence = seq;
                items.add(item);
            }
        }
        if (this.tables != null) {
            EffectScopeTable eft = this.tables.get(tableID);
            if (eft != null && isTableCurrent(eft)) {
                eft.collectForTable(tableID, seq, items, excludeItemSquences);
            }
        }
    }

}
