/*
 * Records, for one rich document, which formula items a change can affect, and answers queries for
 * the formulas that must run next. addFormulaItem files each item into one of several places: the
 * value-changed list, the whole-document list, or per-table EffectScopeTable entries. For those
 * entries, bookmarks are chosen by the relation between the effect table and the item's own table.
 * Each collect method bumps the shared index and uses it as a visit mark, so its own loops add an
 * item at most once per query. Every result is then sorted with value-changed items first. Table
 * entries whose recorded DataTable is no longer the document's current object are rebuilt or
 * skipped.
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
import java.util.List;
import java.util.Map;

public class EffectScopeMap {
    /**
     * Source of DataTables, bookmarks and metadata for every routing and collection step.
     * setDocument can swap it, after which isTableCurrent compares recorded tables against the new
     * document.
     */
    RichDocument richDocument;
    
    // 影响范围中含有单据的项
    ArrayListFormulaItem includeDocumentItems;
    
    // 按表记录的影响范围
    Map<String, EffectScopeTable> tables;
    
    // 收集序号，用于避免重复收集同一公式项
    int index = 0;
    
    // 依赖范围不完整的公式
    private Map<String, Object> insufficientDepends;

    // 依赖范围不完整的公式项
    ArrayListFormulaItem insufficientDependItems;
    
    // 值改变触发的公式
    ArrayListFormulaItem valueChangedItems;
    
    public EffectScopeMap(RichDocument richDocument) {
        this.richDocument = richDocument;
    }
    
    public void setDocument(RichDocument richDocument) {
        this.richDocument = richDocument;
    }
    
    /**
     * The tables are compared by identity, not by contents. If the document now holds a different
     * DataTable object for the key, the recorded entry is dropped and its default formulas are
     * disabled.
     */
    public void checkDataTableIsSameObject(String tableKey, DataTable dataTable) {
        if (tables == null) {
            return;
        }
        EffectScopeTable table = tables.get(tableKey);
        if (table == null) {
            return;
        }
        if (table.dataTable == dataTable) {
            return;
        }
        tables.remove(tableKey);
        table.disableDefaultFormulas();
    }
    
    public void addFormulaItem(FormulaItem item) throws Throwable {
        // Every item is checked against the insufficient-depend set first, including items that
        // return early below.
        collectInsufficientDepend(item);
        
        EffectScopeInDoc effectScope = item.scope.effect;
        // A value-changed item with an empty effect scope has no table to file under, so it is
        // kept only in valueChangedItems.
        if (item.isValueChanged() && effectScope.isEmpty()) {
            if (valueChangedItems == null) {
                this.valueChangedItems = new ArrayListFormulaItem();
            }
            this.valueChangedItems.add(item);
            return;
        }
        
        TableKeyAndBookmark h = item.tableBookmark;
        
        // Default-value formulas are filed under their own target column, using an EffectKey built
        // with true and FireValueChangedType.noFire. An effect scope on such a formula only
        // triggers a warning.
        if (item.isDefaultFormulaValue()) {
            if (!effectScope.isEmpty()) {
                LogSvr.getInstance().warn(item.getTargetTableKey() + "表" + item.getTargetColumnKey() + "字段的默认值为" + item.formula + "，此表达式中存在影响值，默认值表达式计算过程中不应该有赋值。");
            }
            String tableKey = item.getTargetTableKey();

            EffectScopeTable scope = getEffectScopeTable(tableKey);

            // Two null keys pass this check; otherwise the target table key must equal the
            // bookmark's table key, or an AssertionError is thrown.
            if ((tableKey != null || h.tableKey != null) && !tableKey.equals(h.tableKey)) {
                throw new AssertionError();
            }

            scope.addEffect(item, new EffectKey(item.getTargetColumnKey(), true, FireValueChangedType.noFire, null), h);
            return;
        }
        
        // Before a whole-document item is appended, it is compared with any enabled item at the
        // same formula location, and the one later in sequence order is disabled. A freshly
        // created list holds no such items.
        if (effectScope.isIncludeDocument()) {
            if (includeDocumentItems == null) {
                this.includeDocumentItems = new ArrayListFormulaItem();
            } else {
                includeDocumentItems.setEnableFalseSameFormulaLocation(item);
            }
            this.includeDocumentItems.add(item);
            return;
        }
        
        List<KeyWithDebugInfo> list = effectScope.getTableKeys();
        
        if (list != null) {
            for (KeyWithDebugInfo kd : list) {
                String tableKey = kd.getKey();
                // A null effect key stands for form-level fields and is skipped unless the item
                // itself also sits on the form level.
                if (tableKey == null && h.tableKey != null) {
                    continue;
                }
                EffectScopeTable scope = getEffectScopeTable(tableKey);
                
                // When the effect table is the item's own table, the item's own bookmark is used
                // directly.
                if (tableKey == null && h.tableKey == null || tableKey.equals(h.tableKey)) {
                    scope.addFormulaItem(item, h);
                    continue;
                }
                
                TableRelation tableRelation = TableRelation.getTableRelation(richDocument.getMetaDataObject());
                switch (tableRelation.relation(tableKey, h.tableKey)) {
                case parent:
                    TableKeyAndBookmark parent = richDocument.getParentBookmark(h, tableKey, tableRelation);
                    scope.addFormulaItem(item, parent);
                    break;
                // Besides every child bookmark, one extra entry with bookmark -1 is added for the
                // child table.
                case son: 
                    TableKeyAndBookmark[] bookmarks = richDocument.getSonBookmarks(h, tableKey, tableRelation);
                    for (TableKeyAndBookmark son : bookmarks) {
                        scope.addFormulaItem(item, son);
                    }
                    scope.addFormulaItem(item, new TableKeyAndBookmark(tableKey, -1));
                    break;
                // A table with no relation receives every one of its bookmarks, plus the -1 entry
                // when it is not a head table.
                case noRelation: {
                    TableKeyAndBookmark[] bookmarks2 = richDocument.getBookmarks(tableKey);
                    for (TableKeyAndBookmark son : bookmarks2) {
                        scope.addFormulaItem(item, son);
                    }
                    MetaTable metaTable = richDocument.getMetaDataObject().getMetaTable(tableKey);
                    if (!metaTable.isHead()) {
                        scope.addFormulaItem(item, new TableKeyAndBookmark(tableKey, -1));
                    }
                    break;
                }
                }
            }
        }
        
        // Column-level effects use the same routing as the table-level effects above but call
        // addEffect once per EffectKey. Unlike that branch, the son and noRelation cases add no -1
        // entry.
        Map<String, List<EffectKey>> effectKeyMap = effectScope.getTableColumnKeys();
        if (effectKeyMap != null) {
            for (Map.Entry<String, List<EffectKey>> entry : effectKeyMap.entrySet()) {
                String tableKey = entry.getKey();
                if (tableKey == null && h.tableKey != null) {
                    continue;
                }
                EffectScopeTable scope = getEffectScopeTable(tableKey);
                
                if (tableKey == null && h.tableKey == null || tableKey.equals(h.tableKey)) {
                    for (EffectKey ek : entry.getValue()) {
                        scope.addEffect(item, ek, h);
                    }
                    continue;
                }
                
                TableRelation tableRelation = TableRelation.getTableRelation(richDocument.getMetaDataObject());
                switch (tableRelation.relation(tableKey, h.tableKey)) {
                case parent:
                    TableKeyAndBookmark parent = richDocument.getParentBookmark(h, tableKey, tableRelation);
                    for (EffectKey ek : entry.getValue()) {
                        scope.addEffect(item, ek, parent);
                    }
                    break;
                case son:
                    TableKeyAndBookmark[] sonBookmarks = richDocument.getSonBookmarks(h, tableKey, tableRelation);
                    for (EffectKey ek : entry.getValue()) {
                        for (TableKeyAndBookmark son : sonBookmarks) {
                            scope.addEffect(item, ek, son);
                        }
                    }
                    break;
                case noRelation: {
                    TableKeyAndBookmark[] bookmarks = richDocument.getBookmarks(tableKey);
                    for (EffectKey ek : entry.getValue()) {
                        for (TableKeyAndBookmark t : bookmarks) {
                            scope.addEffect(item, ek, t);
                        }
                    }
                    break;
                }
                }
            }
        }
    }

    /**
     * The map is created lazily. An entry is rebuilt when it is missing, or when the document now
     * returns a different DataTable object for the key. For a null key, the metadata comes from
     * the form's unbound fields. isHead is true whenever no MetaTable is found, which includes
     * null and empty keys.
     */
    private EffectScopeTable getEffectScopeTable(String tableKey) throws Throwable {
        if (tables == null) {
            this.tables = new HashMap<>();
        }
        EffectScopeTable table = tables.get(tableKey);
        if (table == null || !isTableCurrent(table)) {
            DataTable dt0 = richDocument.get_impl(tableKey);

            DataTableMetaData metaData;
            if (tableKey != null) {
                metaData = dt0.getMetaData();
            } else {
                metaData = createFormMetaData(richDocument.getMetaForm());
            }

            MetaTable metaTable = null;
            if (tableKey != null && tableKey.length() > 0) {
                metaTable = richDocument.getMetaDataObject().getTableCollection().get(tableKey);
            }
            boolean isHead = metaTable == null || metaTable.isHead();

            table = new EffectScopeTable(tableKey, isHead, dt0, metaData);
            tables.put(tableKey, table);
        }
        return table;
    }
    
    /**
     * An identity check against the document's current DataTable. A null key is compared with
     * null.
     */
    private boolean isTableCurrent(EffectScopeTable table) {
        String tableKey = table.tableKey;
        DataTable dt1 = tableKey == null ? null : richDocument.get_impl(tableKey);
        return table.dataTable == dt1;
    }
    
    /**
     * Builds the column list for the form-level pseudo-table. It adds one column per field key
     * that has a component and no table binding, and skips blank keys.
     */
    private DataTableMetaData createFormMetaData(MetaForm metaForm) throws Throwable {
        DataTableMetaData result = new DataTableMetaData();
        IDLookup lookup = IDLookup.getIDLookup(metaForm);
        for (String componentKey : lookup.getFieldKeys()) {
            if (componentKey == null || componentKey.length() == 0) {
                continue;
            }
            if (lookup.getComponentByKey(componentKey) == null) {
                continue;
            }
            
            String tableKey = lookup.getTableKeyByFieldKey(componentKey);
            if (tableKey == null || tableKey.length() == 0) {
                result.addColumn(new ColumnInfo(componentKey, lookup.getDataTypeByComponentKey(componentKey)));
            }
        }
        return result;
    }

    /**
     * The set of formulas with insufficient dependencies is loaded once per map, on the first
     * item. Items are matched against it by their formula text, used as the key.
     */
    private void collectInsufficientDepend(FormulaItem item) throws Throwable {
        if (insufficientDepends == null) {
            this.insufficientDepends = MetaFormAllFormulScopeCache.instance.processAllFormula(MetaFactory.getGlobalInstance(), richDocument.getMetaForm())
                    .getInsufficientDepend();
        }
        if (insufficientDepends.containsKey(item.formula)) {
            // 当前项公式在依赖范围不完整里面
            
            if (insufficientDependItems == null) {
                insufficientDependItems = new ArrayListFormulaItem();
            }
            insufficientDependItems.add(item);
        }
    }
    
    /**
     * Value-changed items come before all others, and within each group items are ordered by
     * compareSquence. List.sort is stable, so items that compare equal keep the order in which
     * they were collected.
     */
    private static void sortFormulaItems(List<FormulaItem> items) {
        items.sort(new Comparator<FormulaItem>() {
            @Override
            public int compare(FormulaItem item0, FormulaItem item1) {
                boolean valueChanged = item0.isValueChanged();
                if (valueChanged == item1.isValueChanged()) {
                    return item0.compareSquence(item1);
                }
                return valueChanged ? -1 : 1;
            }
        });
    }
    
    /**
     * The order of steps matters. First come items with insufficient dependencies, then the
     * formulas those items reference, then items that depend on the changed cell. Redundancy is
     * pruned only once the whole set is known, and sorting comes last.
     */
    public List<FormulaItem> beforeSetValueCollectFormulaItems(String tableKey, String columnKey, int rowIndex, int[] expandedRowIndex) throws Throwable {
        List<FormulaItem> result = new ArrayList<>();
        int index0 = ++index;
        
        collectInsufficientDependItems(tableKey, columnKey, rowIndex, index0, result, expandedRowIndex);
        {
            // The size is captured before the loop, so items appended by collectRefFormulas are
            // not expanded in turn. Example: starting from [A, B], if A appends C, the loop still
            // ends after B.
            int size = result.size();
            for (int i = 0; i < size; i++) {
                FormulaItem item = result.get(i);
                EffectScopeRow.collectRefFormulas(item, index0, result, expandedRowIndex);
            }
        }
        collectDependItems(tableKey, columnKey, rowIndex, index0, result, expandedRowIndex);
        
        disableRedundantItems(tableKey, columnKey, result);
        sortFormulaItems(result);

        return result;
    }
        
    // 去除冗余的公式项
    private void disableRedundantItems(String tableKey, String columnKey, List<FormulaItem> items) {
        if (columnKey == null) {
            return;
        }
        if (tableKey == null) {
            // The null key is normalized the same way as the targets' keys below, so form-level
            // targets compare equal to it.
            tableKey = TypeConvertor.toString(tableKey);
        }
        
        // 是否存在依赖此字段的其他公式项
        boolean flag = false;
        
        // 直接触发的公式项
        FormulaItem item0 = null;
        
        for (FormulaItem i0 : items) {
            if (tableKey.equals(TypeConvertor.toString(i0.targetTableKey)) && columnKey.equals(i0.targetColumnKey)) {
                // 触发项
                item0 = i0;
                continue;
            }
            // 非触发项
            
            if (!flag) {
                // 还没找到依赖此字段的其他项
                DependScopeInDoc dependScope = i0.getScope().depend;
                flag = dependScope.hasTableColumnKey(tableKey, columnKey)
                        || dependScope.isIncludeDocument()
                        || dependScope.hasTableKey(tableKey); // 整表是一种间接的依赖
            }
        }
        
        if (!flag && item0 != null) {
            // 没有其他项依赖此字段，禁用触发项
            item0.setEnable(false);
        }
    }
    
    /**
     * An indexed loop over the insufficient-depend items. An item is taken when it is enabled, not
     * yet visited in this query, and depends on the given cell. When expandedRowIndex is given,
     * value-changed items whose sequence is a son of it or comes before it are excluded.
     */
    private void collectInsufficientDependItems(String tableKey, String columnKey, int rowIndex, int index0, List<FormulaItem> result, int[] expandedRowIndex) {
        if (insufficientDependItems != null) {
            for (int i = 0; i < insufficientDependItems.size(); i++) {
                FormulaItem item = insufficientDependItems.get(i);
                if (item.isEnable() && item.visitMark < index0 && item.isDepend(tableKey, columnKey, rowIndex, richDocument) 
                        && (expandedRowIndex == null || !item.isValueChanged() || !item.isSquenceSonOrBefore(expandedRowIndex))) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }
    }
    
    /**
     * Whole-document items are taken without any depend test. The table's bookmark-based
     * collection runs only when an entry exists for tableKey and still matches the document's
     * DataTable.
     */
    private void collectDependItems(String tableKey, String columnKey, int rowIndex, int index0, List<FormulaItem> result, int[] expandedRowIndex) throws Throwable {
        if (this.includeDocumentItems != null) {
            for (FormulaItem item : includeDocumentItems) {
                if (item.isEnable() && item.visitMark < index0 
                        && (expandedRowIndex == null || !item.isValueChanged() || !item.isSquenceSonOrBefore(expandedRowIndex))) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }
        if (tables == null) {
            return;
        }

        EffectScopeTable table = tables.get(tableKey);
        
        if (table == null) {
            return;
        }
        if (!isTableCurrent(table)) {
            return;
        }
        
        table.collectByBookmark(tableKey, columnKey, rowIndex, index0, result, expandedRowIndex);
    }
    
    /**
     * Collects only the items that depend on the read cell; insufficient-depend items and the
     * redundancy pruning are not involved.
     */
    public List<FormulaItem> beforeGetValueCollectFormulaItems(String tableKey, String columnKey, int rowIndex, int[] expandedRowIndex) throws Throwable {
        List<FormulaItem> result = new ArrayList<>();
        int index0 = ++index;
        
        collectDependItems(tableKey, columnKey, rowIndex, index0, result, expandedRowIndex);
                
        sortFormulaItems(result);
        
        return result;
    }
    
    /**
     * Selects items whose depend scope uses the workflow mapping when workflowChanged is set, or
     * uses the operation state when stateChanged is set. The && binds tighter than ||, so each
     * flag pairs with its own scope test.
     */
    public List<FormulaItem> beforeSetRichDocAttrCollectFormulaItems(boolean workflowChanged, boolean stateChanged) throws Throwable {
        List<FormulaItem> result = new ArrayList<>();
        int index0 = ++index;
        
        if (this.includeDocumentItems != null) {
            for (FormulaItem item : includeDocumentItems) {
                if (item.isEnable() && item.visitMark < index0 
                        && (workflowChanged && item.getScope().depend.getWFMapping() != null
                                || stateChanged && item.getScope().depend.getForm_OperationState() != null)) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }
        
        if (tables != null) {
            for (EffectScopeTable table : tables.values()) {
                if (!isTableCurrent(table)) {
                    // 跳过过期的表相关信息
                    continue;
                }
                
                table.collectFormulasByScope(workflowChanged, stateChanged, index0, result);
            }
        }
        
        if (valueChangedItems != null) {
            for (FormulaItem item : valueChangedItems) {
                if (item.isEnable() && item.visitMark < index0 
                        && (workflowChanged && item.getScope().depend.getWFMapping() != null 
                          || stateChanged && item.getScope().depend.getForm_OperationState() != null)) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }
                
        sortFormulaItems(result);
        
        return result;
    }

    /**
     * Gathers every enabled item from all three places with no depend test. Stale tables are
     * skipped, as in the other collectors.
     */
    public List<FormulaItem> collectFormulaItems() throws Throwable {
        List<FormulaItem> result = new ArrayList<>();
        int index0 = ++index;

        if (this.includeDocumentItems != null) {
            for (FormulaItem item : includeDocumentItems) {
                if (item.isEnable() && item.visitMark < index0) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }

        if (tables != null) {
            for (EffectScopeTable table : tables.values()) {
                if (!isTableCurrent(table)) {
                    // 跳过过期的表相关信息
                    continue;
                }

                table.collectAllFormulasNoSequence(index0, result);
            }
        }

        if (valueChangedItems != null) {
            for (FormulaItem item : valueChangedItems) {
                if (item.isEnable() && item.visitMark < index0) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }

        sortFormulaItems(result);

        return result;
    }
    
    /**
     * Gathers the formulas that must run before a whole DataTable is read. The oids array filters
     * value-changed items the same way expandedRowIndex does for single cells.
     */
    public List<FormulaItem> beforeGetDataTableCollectFormulaItems(String tableKey, int [] oids) throws Throwable {
        List<FormulaItem> result = new ArrayList<>();
        int index0 = ++index;
        
        DataTable dt0 = richDocument.get_impl(tableKey);
        
        collectDataTableItems(tableKey, dt0, index0, result, oids);
                
        sortFormulaItems(result);
        
        return result;
    }
    
    private void collectDataTableItems(String tableKey, DataTable dt0, int index0, List<FormulaItem> result, int [] oids) throws Throwable {
        if (this.includeDocumentItems != null) {
            for (FormulaItem item : includeDocumentItems) {
                if (item.isEnable() && item.visitMark < index0 
                        && (oids == null || !item.isValueChanged() || !(item.isSquenceSonOrBefore(oids)) )) {
                    item.visitMark = index0;
                    result.add(item);
                }
            }
        }
        if (tables == null) {
            return;
        }

        EffectScopeTable table = tables.get(tableKey);
        
        if (table == null) {
            return;
        }
        if (!isTableCurrent(table)) {
            return;
        }
        
        // Passes the table key and oids on, so the table entry can apply its own per-row
        // selection.
        table.collectAllFormulas(tableKey, index0, result, oids);
        
    }
}
