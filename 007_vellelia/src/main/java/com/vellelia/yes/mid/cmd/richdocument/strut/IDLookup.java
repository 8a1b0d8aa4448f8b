/*
 * Builds and caches, for one MetaForm, an index from field keys to the metadata behind them: bound
 * table and column, owning grid or list view, defaults, enable and visible formulas, check rule,
 * dictionary filters and the source metadata object. The private constructor walks the form body
 * as a tree with a stack and fills most maps in that single pass. A few structures are built
 * lazily on first use: tab keys, child tables, per-table field lists, split value-changed formulas
 * and map source relations. Instances live in a static synchronized map keyed by form: getIDLookup
 * creates them, reloadIDLookup replaces them, and a listener in the static initializer evicts them
 * when the form's metadata changes. Value-changed expressions are split into statements after
 * macro calls are expanded by a custom formula deparser.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.deparseformula.FormulaDeparserWithFormat;
import com.vellelia.yes.deparseformula.FormulaFormat;
import com.vellelia.yes.deparseformula.FormulaUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The constructor is private, so code outside this class gets instances from getIDLookup or
 * reloadIDLookup. Their state is filled in the constructor apart from the lazily built caches,
 * which are created or extended on first query without locking except where a method says
 * otherwise.
 */
public class IDLookup {
    /**
     * The form every lookup is built from. Several getters query it directly with componentByKey
     * or metaGridCellByKey instead of reading the prebuilt index, so those results can include
     * keys the index skipped.
     */
    private MetaForm form;

    /**
     * Main index keyed by field key. It holds entries for ordinary components, list views and
     * their columns, grid cells and expanded grid columns. Most single-field getters return null,
     * false or -1 when the key is absent here.
     */
    private StringHashMap<FieldInfo> fieldInfos = new StringHashMap<FieldInfo>();
    /**
     * Keys of list views, grids and every component handled by the default branch, panels and
     * other containers included, mapped to the component. It is what containNoFieldKey and
     * getNoFieldComponent consult.
     */
    private StringHashMap<MetaComponent> componentsByKey = new StringHashMap<MetaComponent>();
    /**
     * Dictionary field key to dictionary item key, recorded for list-view columns, grid cells and
     * MetaDict components. Keys containing "__mirror" are left out. getAllDicFiledKey2ItemKey
     * hands this map out directly.
     */
    private StringHashMap<String> dictItemKeys = new StringHashMap<String>();
    /**
     * List-view column key or grid cell key to the key of the list view or grid that holds it. It
     * stays null on a form with no list view and no grid.
     */
    private Map<String, String> ownerKeys = null;
    /**
     * Grid key to the keys of cells in rows of type 0 to 3 that have no data binding or a blank
     * column key. It stays null when no grid has such a cell, and a grid without one gets no
     * entry.
     */
    private Map<String, List<String>> noTableGridCells = null;

    // table key ---- map [column key -- field key]
    private Map<String, Map<String, String>> columnToFieldKeys = null;
    /**
     * Same shape as columnToFieldKeys, but every field bound to a column is kept in registration
     * order. columnToFieldKeys keeps only the last one registered.
     */
    private Map<String, Map<String, List<String>>> columnToFieldListKeys = null;
    /**
     * Grids in the order the constructor pops them from its stack. The table-key and grid-key
     * searches below return the first match in this order. It stays null when the form has no
     * grid.
     */
    private List<MetaGrid> metaGrids = null;
    /**
     * List views in the order they are popped. It stays null when the form has none.
     */
    private List<MetaListView> listViews = null;

    /**
     * Grid column key to column, filled recursively through nested column collections. The first
     * column registered under a key is kept, and later duplicates are ignored.
     */
    private StringHashMap<MetaGridColumn> gridColumnsByKey = new StringHashMap<>();
    /**
     * Same as gridColumnsByKey but keyed by getOldKey, with the same first-one-wins rule.
     */
    private StringHashMap<MetaGridColumn> gridColumnsByOldKey = new StringHashMap<>();

    /**
     * Created on the first call to getFieldListByTableKey. It is keyed by the exact table key
     * string that was passed in, and the cached list is returned as is on later calls.
     */
    private StringHashMap<List<String>> fieldListsByTableKey = null;// 按表key缓存的界面字段key列表
    /**
     * Buddy key to the key of the component that declares it. When two components share a buddy
     * key, the one processed later replaces the earlier one.
     */
    private StringHashMap<String> fieldKeysByBuddyKey = new StringHashMap<String>();
    /**
     * Filled for children of components in the default branch. The value is the key of the direct
     * parent only, not of any further ancestor.
     */
    private StringHashMap<String> panelKeysByFieldKey = new StringHashMap<>(); // Panel取子组件使用
    private Map<String, List<String>> gridColumnExpandKeys = new HashMap<>(); // 表格key -- 扩展列key列表
    /**
     * Parent table key to the keys of its direct child tables. It is built once, on the first
     * getChildTableKeys call, from each table's parent key.
     */
    private Map<String, List<String>> childTableKeys = null;
    /**
     * Field key to the MetaGridCell or MetaComponent itself, for cells and components whose
     * isNewExtField is true. Grid cells are recorded here whatever their row type.
     */
    private StringHashMap<Object> newExtFields = new StringHashMap<>();
    /**
     * Keyed by the ref key of a 241-type component or cell. The value is the key of the field that
     * carries that ref key. It is read by isDynamicDictItemKeyField.
     */
    private Map<String, String> dynamicDictItemKeyFields = new StringHashMap<>();

    /**
     * Grid cell key to the type of its row. Only cells in rows of type 0 to 3 are recorded.
     */
    private Map<String, Integer> gridRowTypes = new HashMap<>();

    /**
     * Cells recorded from rows of type 0, 1 or 3 give true. Row type 2 gives false, and so does
     * any key with no recorded row type. For example, a cell from a type-3 row returns TRUE, while
     * a list-view column key returns FALSE.
     */
    public Boolean isGridTotalRowFields(String fieldKey) {
        Integer type = gridRowTypes.get(fieldKey);
        if (type == null) {
            return false;
        } else {
            return type != 2;
        }
    }

    /**
     * Walks the body depth-first with an explicit stack. Top-level components are pushed in order,
     * so the last one is processed first. Only the default branch pushes children; list views and
     * grids register their own columns and cells, and their nested components are not pushed.
     */
    private IDLookup(MetaForm form) {
        this.form = form;
        MetaDataSource dataSource = form.getDataSource();
        // Without a data source or data object, tables and columns stay null. FieldInfo entries
        // are still created, but no column-to-field mappings are recorded.
        MetaDataObject dataObject = dataSource == null? null : dataSource.getDataObject();
        MetaBody body = form.getMetaBody();
        Stack<MetaComponent> stack = new Stack<MetaComponent>();
        int n = body.size();
        for (int i = 0; i < n; i++) {
            stack.push(body.get(i));
        }
        while (stack.isEmpty() == false) {
            MetaComponent component = stack.pop();
            switch (component.getControlType()) {
            // The component is cast to MetaListView. The list view gets its own FieldInfo with no
            // column, and its third constructor argument is the list view's own key, the same slot
            // the grid branch fills with the grid key.
            case 216: {
                if (null == ownerKeys) {
                    ownerKeys = new HashMap<String, String>();
                }
                MetaListView listView = (MetaListView) component;
                MetaTable table = null;
                String tableKey = listView.getTableKey();
                // The table is resolved only when both a data object and a non-empty table key
                // exist. Otherwise the columns below get null tables and columns.
                if (dataObject != null && !StringUtils.isEmpty(tableKey)) {
                    table = dataObject.getMetaTable(tableKey);
                }
                String fieldKey = listView.getKey();
                componentsByKey.put(fieldKey, component);
                fieldInfos.put(fieldKey, new FieldInfo(table, null, fieldKey, null, null, null, null, null, null, listView));
                for (MetaListViewColumn listViewColumn : listView.getColumnCollection()) {
                    MetaColumn column = null;
                    if (table != null) {
                        // A column is looked up only for a non-empty data column key. An unknown
                        // key leaves the column null, and the FieldInfo is registered anyway.
                        String colKey = listViewColumn.getDataColumnKey();
                        if (!StringUtils.isEmpty(colKey))
                            column = (MetaColumn) table.get(colKey);
                    }
                    String columnKey = listViewColumn.getKey();
                    MetaDataBinding dataBinding = listViewColumn.getDataBinding();
                    // A column without a data binding gets an empty check rule rather than null.
                    String checkRule = dataBinding == null ? StringUtils.EMPTY : dataBinding.getCheckRule();
                    fieldInfos.put(columnKey,
                            new FieldInfo(table, column, fieldKey, listViewColumn.getDefaultValue(),
                                    listViewColumn.getDefaultFormulaValue(), listViewColumn.getEnable(),
                                    listViewColumn.getVisible(), checkRule, null, listViewColumn));
                    // Columns of type 206 have their properties cast to MetaDictProperties, and
                    // their item key is recorded unless the column key contains "__mirror".
                    if (listViewColumn.getColumnType() == 206) {
                        MetaDictProperties dictProperties = (MetaDictProperties) listViewColumn.getProperties();
                        if (!columnKey.contains("__mirror")) {
                            dictItemKeys.put(columnKey, dictProperties.getItemKey());
                        }
                    }
                    // Recorded for every column, so isDetailCellInGrid also matches list-view
                    // columns against the list view key.
                    ownerKeys.put(columnKey, fieldKey);
                }
                if(listViews == null) listViews = new ArrayList<>();
                listViews.add(listView);
                break;
            }
            // The component is cast to MetaGrid. Every cell of every row gets a FieldInfo whose
            // owner is the grid key, and grid columns are registered recursively afterwards.
            case 217: {
                if (ownerKeys == null) {
                    ownerKeys = new HashMap<String, String>();
                }
                
                MetaGrid grid = (MetaGrid) component;
                String gridKey = grid.getKey();
                componentsByKey.put(gridKey, component);
                // The grid's table key is a starting value. It is replaced by each row's table key
                // before that row's cells are read, and a cell's binding table key replaces it
                // again. That override carries over to later cells of the same row, because the
                // variable is not reset per cell.
                String rowTableKey = grid.getTableKey();
                List<String> noTableCells = null;
                for (Iterator<?> iterator = grid.getRowCollection().iterator(); iterator.hasNext();) {
                    MetaGridRow row = (MetaGridRow) iterator.next();
                    rowTableKey = row.getTableKey();
                    for (Iterator<?> iterator2 = row.iterator(); iterator2.hasNext();) {
                        MetaGridCell cell = (MetaGridCell) iterator2.next();
                        String cellKey = cell.getKey();
                        // Only rows of type 0 to 3 record owner keys, row types and no-table
                        // cells. Cells in other rows still get FieldInfo, dictionary and ext-field
                        // entries.
                        if (row.getRowType() == 2 || row.getRowType() == 3 || row.getRowType() == 1 || row.getRowType() == 0) {
                            ownerKeys.put(cellKey, gridKey);
                            this.gridRowTypes.put(cellKey, row.getRowType());
                            // A cell counts as unbound when it has no data binding at all or its
                            // column key is null or empty.
                            if(cell.getDataBinding() == null || isBlankKey(cell.getColumnKey())) {
                                if(noTableCells == null) noTableCells = new ArrayList<String>();
                                noTableCells.add(cell.getKey());
                            }
                        }
                        if (cell.isNewExtField()) {
                            newExtFields.put(cellKey, cell);
                        }
                        // 241-type cells have their properties cast to MetaDictProperties. A
                        // non-empty ref key is mapped to this cell's key.
                        if (cell.getCellType() == 241) {
                            MetaDictProperties dictProperties = (MetaDictProperties) cell.getProperties();
                            String refDynamicDictItemKey = dictProperties.getRefKey();
                            if(StringUtils.isNotEmpty(refDynamicDictItemKey)) {
                                dynamicDictItemKeyFields.put(refDynamicDictItemKey, cellKey);    
                            }                            
                        }
                        
                        MetaTable table = null;
                        MetaColumn column = null;
                        MetaDataBinding dataBinding = cell.getDataBinding();
                        String defaultValue = null;
                        String defaultFormulaValue = null;
                        String enable = cell.getEnable();
                        String checkRule = StringUtils.EMPTY;
                        if (dataBinding != null) {
                            defaultValue = dataBinding.getDefaultValue();
                            defaultFormulaValue = dataBinding.getDefaultFormulaValue();
                            checkRule = dataBinding.getCheckRule();
                            // A non-empty binding table key wins over the row's. The table is then
                            // fetched from the collection under whichever key is current.
                            if (dataBinding.getTableKey() != null && dataBinding.getTableKey().length() > 0)
                                rowTableKey = dataBinding.getTableKey();
                            if (dataObject != null) {
                                table = (MetaTable) dataObject.getTableCollection().get(rowTableKey);
                                if (table != null) {
                                    String columnKey = dataBinding.getColumnKey();
                                    column = (MetaColumn) table.get(columnKey);
                                    if (column != null) {
                                        // An empty or null binding default falls back to the
                                        // column's default. For example, with an empty binding
                                        // default and a column default of "0", the FieldInfo
                                        // default is "0".
                                        if (defaultValue == null || defaultValue.length() == 0) {
                                            defaultValue = column.getDefaultValue();
                                        }
                                        // Column-to-field mappings and primary columns are
                                        // recorded only when both the table and the column
                                        // resolve. Unbound or mistyped cells do not appear in the
                                        // reverse maps.
                                        addFieldKeyMapping(rowTableKey, columnKey, cellKey);
                                        if (column.getIsPrimary()) {
                                            addPrimaryColumnKey(rowTableKey, columnKey);
                                        }
                                    }
                                }
                            }
                        }
                        
                        MetaItemFilterCollection filters = null;
                        // Cells of type 206 and 241 are both read through MetaDictProperties for
                        // their filters and item key. "__mirror" keys are left out of
                        // dictItemKeys.
                        if (cell.getCellType() == 206 || cell.getCellType() == 241) {
                            MetaDictProperties dictProperties = (MetaDictProperties) cell.getProperties();
                            filters = dictProperties.getFilters();
                            if (!cellKey.contains("__mirror")) {
                                dictItemKeys.put(cellKey, dictProperties.getItemKey());
                            }
                        }
                        
                        // Grid cells pass null for the visible formula, so getVisible returns null
                        // for them.
                        fieldInfos.put(cellKey, new FieldInfo(table, column, gridKey, defaultValue, defaultFormulaValue, enable, null,
                                checkRule, filters, cell));
                    }

                }
                // The list is created lazily, so a grid with no unbound cells leaves no entry and
                // getNoTableGridCell returns null for it.
                if(noTableCells != null) {
                    if(noTableGridCells == null) noTableGridCells = new HashMap<String, List<String>>();
                    noTableGridCells.put(gridKey, noTableCells);
                }
                

                // Only top-level columns are iterated here. registerGridColumn descends into
                // nested column collections itself.
                for (Iterator<?> iterator = grid.getColumnCollection().iterator(); iterator.hasNext();) {
                    MetaGridColumn gridColumn = (MetaGridColumn) iterator.next();
                    registerGridColumn(grid.getKey(), gridColumn);
                }

                if (metaGrids == null) {
                    metaGrids = new ArrayList<MetaGrid>();
                }
                metaGrids.add(grid);
            }
                break;
            // 这两类组件不登记
            case 264:
            // The break comes before the child loop in the default branch, so components nested
            // under these two types are never pushed and are not indexed at all.
            case 268:
                break;
            // Every other control type is handled here, containers included. A FieldInfo with a
            // null grid key is registered, and the component's children are pushed for later
            // processing.
            default: {
                String fieldKey = component.getKey();
                MetaTable table = null;
                MetaColumn column = null;
                String defaultValue = null;
                String defaultFormulaValue = null;
                MetaDataBinding binding = component.getDataBinding();
                String enable = component.getEnable();
                String visible = component.getVisible();
                String checkRule = StringUtils.EMPTY;
                if (binding != null) {
                    defaultValue = binding.getDefaultValue();
                    defaultFormulaValue = binding.getDefaultFormulaValue();
                    checkRule = binding.getCheckRule();
                    String rowTableKey = binding.getTableKey();
                    // Unlike the grid branch there is no fallback table key. A binding with an
                    // empty table key leaves the table and column null.
                    if (rowTableKey != null && rowTableKey.length() > 0) {
                        if (dataObject != null) {
                            table = (MetaTable) dataObject.getTableCollection().get(rowTableKey);
                            if (table != null) {
                                String columnKey = binding.getColumnKey();
                                column = (MetaColumn) table.get(columnKey);
                                if (column != null) {
                                    if (defaultValue == null || defaultValue.length() == 0) {
                                        defaultValue = column.getDefaultValue();
                                    }
                                    // This branch records the column-to-field mapping but not
                                    // primary columns, so getPrimaryColumnKeys reflects grid cells
                                    // only.
                                    addFieldKeyMapping(rowTableKey, columnKey, fieldKey);
                                }
                            }
                        }
                    }
                }
                if (component.isNewExtField()) {
                    newExtFields.put(fieldKey, component);
                }
                // A 241-type component is cast to MetaDynamicDict, and its non-empty ref key is
                // mapped to this field.
                if (component.getControlType() == 241) {
                    String refDynamicDictItemKey = ((MetaDynamicDict) component).getRefKey();
                    if(StringUtils.isNotEmpty(refDynamicDictItemKey)) {
                        dynamicDictItemKeyFields.put(refDynamicDictItemKey, fieldKey);    
                    }                    
                }
                
                MetaItemFilterCollection filters = null;
                // MetaDict supplies filters and an item key. MetaDictView supplies filters only,
                // so dict views never appear in dictItemKeys.
                if (component instanceof MetaDict) {
                    MetaDict dict = (MetaDict) component;
                    filters = dict.getFilters();
                    if (!fieldKey.contains("__mirror")) {
                        dictItemKeys.put(fieldKey, dict.getItemKey());
                    }
                } else if(component instanceof MetaDictView) {
                    MetaDictView view = (MetaDictView)component;
                    filters = view.getFilters();
                }
                

                fieldInfos.put(fieldKey,
                        new FieldInfo(table, column, null, defaultValue, defaultFormulaValue, enable, visible, checkRule, filters, component));

                // A null or empty buddy key is skipped.
                String buddyKey = component.getBuddyKey();
                if (buddyKey != null && buddyKey.length() > 0) {
                    fieldKeysByBuddyKey.put(buddyKey, fieldKey);
                }

                // 处理子Panel
                String panelKey = component.getKey();
                // The loop records each child's direct parent and pushes the child. Because the
                // stack is LIFO, the last child is processed next.
                componentsByKey.put(panelKey, component);
                int size = component.getComponentCount();
                for (int i = 0; i < size; i++) {
                    MetaComponent child = component.getComponent(i);
                    panelKeysByFieldKey.put(child.getKey(), panelKey);
                    stack.add(child);
                }
                break;
            }
            }
        }
    }

    /**
     * Registers a grid column and, recursively, its child columns. An expand column with a
     * non-blank column key also gets a FieldInfo keyed by that column key, with the
     * MetaColumnExpand as its metadata object.
     */
    private void registerGridColumn(String gridKey, MetaGridColumn gridColumn) {
        if (gridColumn.isColumnExpand()) {
            MetaColumnExpand metaColumnExpand = gridColumn.getColumnExpand();
            if (!StringUtil.isBlankOrNull(metaColumnExpand.getColumnKey())) {
                // A missing table key is filled in on the MetaColumnExpand object itself, using
                // the first table that contains the column key. Later reads of getTableKey on that
                // metadata object see the filled value.
                if (ERPStringUtil.isBlankOrNull(metaColumnExpand.getTableKey())) {
                    metaColumnExpand.setTableKey(TypeConvertor.toString(getTableKeyByDBColumnKey(metaColumnExpand.getColumnKey())));
                }

                MetaDataSource dataSource = form.getDataSource();
                // These early returns also skip the key maps and the recursion below. Without a
                // data object the column and its children are not registered in gridColumnsByKey
                // or gridColumnsByOldKey.
                if (dataSource == null) {
                    return;
                }
                if (dataSource.getDataObject() == null) {
                    return;
                }
                MetaTable table = form.getDataSource().getDataObject().getMetaTable(metaColumnExpand.getTableKey());
                MetaColumn column = null;
                if (table != null) {
                    column = (MetaColumn) table.get(metaColumnExpand.getColumnKey());
                }
                // The grid key is recorded as owner. getDataTypeByFieldKey and getMetaDataBinding
                // have separate branches for this MetaColumnExpand entry.
                fieldInfos.put(metaColumnExpand.getColumnKey(), new FieldInfo(table, column, gridKey, null, null, null, null, null, null, metaColumnExpand));
                // Expand column keys per grid accumulate in registration order, including nested
                // columns.
                List<String> gridColumnExpandList = gridColumnExpandKeys.get(gridKey);
                if (gridColumnExpandList == null) {
                    gridColumnExpandList = new ArrayList<String>();
                }
                gridColumnExpandList.add(metaColumnExpand.getColumnKey());
                gridColumnExpandKeys.put(gridKey, gridColumnExpandList);
            }
        }

        // The first column registered under a key stays. A duplicate key later in the same grid or
        // in another grid does not replace it.
        if (!gridColumnsByKey.containsKey(gridColumn.getKey())) {
            gridColumnsByKey.put(gridColumn.getKey(), gridColumn);
        }
        if (!gridColumnsByOldKey.containsKey(gridColumn.getOldKey())) {
            gridColumnsByOldKey.put(gridColumn.getOldKey(), gridColumn);
        }

        // Recursion depth follows the nesting of the column headers. A null or empty child
        // collection ends that branch.
        MetaGridColumnCollection childs = gridColumn.getColumnCollection();
        if (childs != null && childs.size() > 0) {
            for (Iterator<?> iterator = childs.iterator(); iterator.hasNext();) {
                MetaGridColumn childColumn = (MetaGridColumn) iterator.next();
                registerGridColumn(gridKey, childColumn);
            }
        }
    }

    /**
     * Unknown keys throw an exception naming the form and field. Known keys whose metadata is not
     * a MetaComponent return null; that covers grid cells and expand columns.
     */
    public MetaComponent getComponentByKey(String fieldKey) throws Exception {

        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            throw new Exception(String.format("表单 %s 中不存在字段 %s， 请检查配置", form.getKey(), fieldKey));
        }
        AbstractMetaObject ob = info.metaObject;
        if (ob instanceof MetaComponent) {
            return (MetaComponent) ob;
        } else {
            return null;
        }
    }

    /**
     * Tries the field index first, then the component map, and last the grid columns keyed by old
     * key.
     */
    public String getTagNameByKey(String fieldKey) throws Exception {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info != null) {
            return info.metaObject.getTagName();
        }
        if (this.componentsByKey.get(fieldKey) != null) {
            return this.componentsByKey.get(fieldKey).getTagName();
        }
        return gridColumnsByOldKey.get(fieldKey).getTagName();
    }

    /**
     * Reads only componentsByKey, so it finds list views, grids and default-branch components,
     * including unbound containers. It returns null otherwise and does not actually throw.
     */
    public MetaComponent getNoFieldComponent(String key) throws Exception {

        if (componentsByKey.get(key) != null) {
            return componentsByKey.get(key);
        }
        return null;
    }
    
    /**
     * Collects the MetaComponent entries of the field index into a new list. Grid cells and expand
     * columns are excluded, and the order follows the map's iteration order.
     */
    public List<MetaComponent> getAllComponent(){
        List<MetaComponent> components = new ArrayList<MetaComponent>();
        Set<Map.Entry<String, FieldInfo>> entrys = this.fieldInfos.entrySet();
        for(Map.Entry<String, FieldInfo> entry: entrys) {
            FieldInfo info  = this.fieldInfos.get(entry.getKey());
            if(info != null) {
                if(info.metaObject instanceof MetaComponent) components.add((MetaComponent)info.metaObject);
            }
        }
        return components;
    }

    /**
     * Returns null for unknown keys and for keys whose metadata is not a MetaGridCell.
     */
    public MetaGridCell getGridCellByKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        if (info.metaObject instanceof MetaGridCell) {
            return (MetaGridCell) info.metaObject;
        }
        return null;
    }

    /**
     * Returns the expand column registered under its column key, or null when the key is unknown
     * or belongs to another kind of object.
     */
    public MetaColumnExpand getGrieColumnExpand(String columnKey) {
        FieldInfo info = fieldInfos.get(columnKey);
        if (info == null) {
            return null;
        }
        if (info.metaObject instanceof MetaColumnExpand) {
            return (MetaColumnExpand) info.metaObject;
        }
        return null;
    }

    /**
     * Returns null unless the key was registered from a list view's column collection.
     */
    public MetaListViewColumn getListViewColumnByKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        if (info.metaObject instanceof MetaListViewColumn) {
            return (MetaListViewColumn) info.metaObject;
        }
        return null;
    }

    /**
     * Returns whatever metadata object the key was registered with, whatever its type, or null
     * when the key is unknown.
     */
    public AbstractMetaObject getMetaObjectColumnByKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.metaObject;
    }

    /**
     * Only keys registered through registerGridColumn are found here; grid cell keys are not.
     */
    public MetaGridColumn getGridMetaColumnByKey(String fieldKey) {

        if (gridColumnsByKey.containsKey(fieldKey)) {
            return gridColumnsByKey.get(fieldKey);
        }
        return null;
    }
    
    /**
     * Looks up the column map keyed by getOldKey, where the first column registered under an old
     * key was kept.
     */
    public MetaGridColumn getGridMetaColumnByOldKey(String fieldKey) {
        if (gridColumnsByOldKey.containsKey(fieldKey)) {
            return gridColumnsByOldKey.get(fieldKey);
        }
        return null;
    }

    /**
     * Returns the internal map itself, so changes made by the caller affect every later lookup on
     * this instance.
     */
    public StringHashMap<MetaGridColumn> getAllFieldKey2MetaGridColumnInfo() {
        return gridColumnsByKey;
    }
    
    /**
     * Returns the internal old-key map itself, not a copy.
     */
    public StringHashMap<MetaGridColumn> getAllFieldKey2MetaGridColumnInfo_oldKey() {
        return gridColumnsByOldKey;
    }

    /**
     * Keeps both reverse maps in step. Example: fields F1 then F2 bound to T.C give
     * columnToFieldKeys T → {C → F2} and columnToFieldListKeys T → {C → [F1, F2]}.
     */
    private void addFieldKeyMapping(String tableKey, String columnKey, String fieldKey) {
        if (null == columnToFieldKeys) {
            columnToFieldKeys = new StringHashMap<Map<String, String>>();
        }
        Map<String, String> map = columnToFieldKeys.get(tableKey);
        if (null == map) {
            // The inner map is re-read under the outer map's lock before being created, so two
            // callers cannot install separate inner maps for one table.
            synchronized (columnToFieldKeys) {
                map = columnToFieldKeys.get(tableKey);
                if (null == map) {
                    map = new StringHashMap<String>();
                    columnToFieldKeys.put(tableKey, map);
                }
            }
        }
        map.put(columnKey, fieldKey);

        if (null == columnToFieldListKeys) {
            columnToFieldListKeys = new StringHashMap<Map<String, List<String>>>();
        }
        Map<String, List<String>> fieldListMap = columnToFieldListKeys.get(tableKey);
        if (null == fieldListMap) {
            synchronized (columnToFieldListKeys) {
                fieldListMap = columnToFieldListKeys.get(tableKey);
                if (null == fieldListMap) {
                    fieldListMap = new StringHashMap<List<String>>();
                    columnToFieldListKeys.put(tableKey, fieldListMap);
                }
            }
        }
        // The list is created when missing and put back. Duplicates are kept, so a field
        // registered twice appears twice.
        List<String> fieldKeyList = fieldListMap.get(columnKey);
        if (null == fieldKeyList) {
            fieldKeyList = new ArrayList<String>();
        }
        fieldKeyList.add(fieldKey);
        fieldListMap.put(columnKey, fieldKeyList);
    }

    /**
     * Table key to the keys of primary columns. It is filled only from grid cells whose bound
     * column reports isPrimary, and it stays null when none do.
     */
    private StringHashMap<List<String>> primaryColumnKeys = null;

    private void addPrimaryColumnKey(String tableKey, String columnKey) {
        if (null == primaryColumnKeys) {
            primaryColumnKeys = new StringHashMap<List<String>>();
        }
        List<String> columnKeys = primaryColumnKeys.get(tableKey);
        if (null == columnKeys) {
            synchronized (primaryColumnKeys) {
                columnKeys = primaryColumnKeys.get(tableKey);
                if (null == columnKeys) {
                    columnKeys = new ArrayList<String>();
                    primaryColumnKeys.put(tableKey, columnKeys);
                }
            }
        }
        // Duplicates are dropped, so several cells bound to the same primary column add it once.
        if (!columnKeys.contains(columnKey)) {
            columnKeys.add(columnKey);
        }
    }

    /**
     * A table with no recorded primary columns gets a new empty list. A recorded table gets the
     * live internal list.
     */
    public List<String> getPrimaryColumnKeys(String key) {
        if (primaryColumnKeys != null && primaryColumnKeys.containsKey(key)) {
            return primaryColumnKeys.get(key);
        }
        return new ArrayList<String>();
    }


    /**
     * Field key to tab key. It stays null until getTabKeyByFieldKey first needs it, then
     * buildTabKeyMap fills it once.
     */
    private HashMap<String, String> tabKeysByFieldKey = null;

    /**
     * Separate depth-first walk over the body. A child of a type-5 component maps to its own key,
     * and descendants inherit the key mapped for their parent. Example: type-5 X holds panel P,
     * which holds field F and grid G; X maps P → P, then P maps F → P and G → P, and G's row cells
     * map to P.
     */
    private void buildTabKeyMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        MetaBody body = form.getMetaBody();

        Stack<MetaComponent> stack = new Stack<MetaComponent>();
        int n = body.size();
        for (int i = 0; i < n; i++) {
            stack.push(body.get(i));
        }
        while (stack.isEmpty() == false) {
            MetaComponent component = stack.pop();
            String panelKey = component.getKey();

            switch (component.getControlType()) {
            case 217:
                MetaGrid grid = (MetaGrid) component;
                String gridKey = grid.getKey();
                // A grid's key is already mapped when its parent put it there before pushing it.
                // Grids outside any tab contribute nothing.
                if (map.containsKey(gridKey)) {
                    String tabKey = map.get(gridKey);
                    for (Iterator<?> iterator = grid.getRowCollection().iterator(); iterator.hasNext();) {
                        MetaGridRow row = (MetaGridRow) iterator.next();
                        // Only cells in rows of type 0 or 2 inherit the grid's tab key.
                        if (row.getRowType() == 2 || row.getRowType() == 0) {
                            for (int i = 0; i < row.size(); i++) {
                                MetaGridCell cell = (MetaGridCell) row.get(i);
                                String cellKey = cell.getKey();
                                map.put(cellKey, tabKey);
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
            // Unlike the constructor, this walk also descends into grids and into components of
            // type 264 and 268.
            boolean isTab = component.getControlType() == 5;
            int size = component.getComponentCount();
            for (int i = 0; i < size; i++) {
                MetaComponent child = component.getComponent(i);
                String key = child.getKey();
                if (isTab) {
                    map.put(key, key);
                }
                stack.add(child);
                // The parent's mapping is copied after the type-5 check, so a tab component's own
                // mapped key would overwrite the self-mapping of its children.
                if (map.containsKey(panelKey)) {
                    map.put(key, map.get(panelKey));
                }
            }
        }

        this.tabKeysByFieldKey = map;
    }
    
    /**
     * The default is the binding's default value, or the column default when that is empty.
     * Unknown keys give null.
     */
    public String getDefaultValueByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.defaultValue;
    }

    /**
     * Returns the binding's default formula as registered, or null for unknown keys and for
     * objects without a binding.
     */
    public String getDefaultFormulaValueByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.defaultFormulaValue;
    }

    /**
     * 获取该Key的是否默认有值
     * 
     * @param fieldKey
     * @return
     */
    public boolean hasDefaultValueOrDefaultFormulaValueByFieldKey(String fieldKey) {
        // True when either the default value or the default formula is a non-empty string. Unknown
        // keys give false.
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return false;
        }
        return (info.defaultValue != null && info.defaultValue.length() > 0) || (info.defaultFormulaValue != null && info.defaultFormulaValue.length() > 0);
    }

    /**
     * Returns the raw enable formula string as registered. Expand columns and list views register
     * null.
     */
    public String getEnable(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.enable;
    }

    /**
     * Only list-view columns and default-branch components register a visible formula. Grid cells,
     * grids, list views and expand columns return null.
     */
    public String getVisible(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.visible;
    }

    /**
     * Components or cells without a binding give an empty string. Expand columns and list views
     * give null, and so do unknown keys.
     */
    public String getCheckRule(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.checkRule;
    }

    /**
     * Matches cells and list-view columns against their recorded owner, and the comparison is
     * case-sensitive. Keys recorded in no grid or list view give false.
     */
    public boolean isDetailCellInGrid(String fieldKey, String gridKey) {
        return gridKey.equals(ownerKeys.get(fieldKey));
    }

    /**
     * Reads the form directly rather than the index: components first, then grid cells.
     */
    public AbstractMetaObject getMetaObjectByKey(String key) {
        AbstractMetaObject obj = form.componentByKey(key);
        if (obj == null) {
            obj = form.metaGridCellByKey(key);
        }
        return obj;
    }

    /**
     * Components and grid cells return their own binding. An expand column gets a new
     * MetaDataBinding on each call, carrying only its column key and table key. Any other metadata
     * type yields null.
     */
    public MetaDataBinding getMetaDataBinding(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        MetaDataBinding metaDataBinding;
        if (info == null) {
            return null;
        }
        AbstractMetaObject ob = info.metaObject;
        if (ob instanceof MetaComponent) {
            metaDataBinding = ((MetaComponent) ob).getDataBinding();
        } else if (ob instanceof MetaGridCell) {
            metaDataBinding = ((MetaGridCell) ob).getDataBinding();
        } else if (ob instanceof MetaColumnExpand) {
            MetaColumnExpand metaColumnExpand = (MetaColumnExpand) ob;
            metaDataBinding = new MetaDataBinding();
            metaDataBinding.setColumnKey(metaColumnExpand.getColumnKey());
            metaDataBinding.setTableKey(metaColumnExpand.getTableKey());
        } else {
            return null;
        }
        return metaDataBinding;
    }

    /**
     * Reads the form directly: component caption first, otherwise the grid cell caption, otherwise
     * null.
     */
    public String getFieldCaption(String fieldKey) {
        String caption = null;
        MetaComponent metaComponent = form.componentByKey(fieldKey);
        if (metaComponent != null) {
            caption = metaComponent.getCaption();
        } else {
            MetaGridCell gridCell = this.form.metaGridCellByKey(fieldKey);
            if (gridCell != null) {
                caption = gridCell.getCaption();
            }
        }
        return caption;
    }

    /**
     * Returns a caption only when the field's table key equals the given one. Components compare
     * with equals on their own table key; grid cells compare with equals on the given key.
     */
    public String getTableFieldCaption(String tableKey, String fieldKey) {
        String caption = null;
        MetaComponent metaComponent = form.componentByKey(fieldKey);

        if (metaComponent != null) {
            String formTableKey = metaComponent.getTableKey();
            if (formTableKey.equals(tableKey)) {
                caption = metaComponent.getCaption();
            }
        } else {
            MetaGridCell gridCell = this.form.metaGridCellByKey(fieldKey);
            if (gridCell != null) {
                String gridtableKey = gridCell.getTableKey();
                if (tableKey.equals(gridtableKey)) {
                    caption = gridCell.getCaption();
                }
            }
        }
        return caption;
    }

    /**
     * 根据表Key获取明细表格Key
     * 
     * @param tableKey
     * @return
     */
    public String getGridKeyByTableKey(String tableKey) {
        // The table key is compared with exact, case-sensitive equals. When several grids share a
        // table, the first one in metaGrids order wins.
        if (metaGrids == null) {
            return null;
        }
        for (MetaGrid grid : metaGrids) {
            if (tableKey.equals(grid.getTableKey())) {
                return grid.getKey();
            }
        }
        return null;
    }

    /**
     * Same search as getGridKeyByTableKey but over list views, again case-sensitive.
     */
    public String getListViewKeyByTableKey(String tableKey) {
        if (listViews == null) {
            return null;
        }
        for (MetaListView grid : listViews) {
            if (tableKey.equals(grid.getTableKey())) {
                return grid.getKey();
            }
        }
        return null;
    }
    
    /**
     * 根据从表格Key获取表Key
     * 
     * @param gridKey
     * @return
     */
    public String getTableKeyByGridKey(String gridKey) {
        // Unlike the table-key search, the grid key is compared ignoring case.
        if (metaGrids == null) {
            return null;
        }
        for (MetaGrid grid : metaGrids) {
            if (grid.getKey().equalsIgnoreCase(gridKey)) {
                return grid.getTableKey();
            }
        }
        return null;
    }

    /**
     * Collects grids whose parent grid key equals the given key ignoring case. The result is a
     * new, possibly empty, list.
     */
    public List<String> getChildGridKeyByGridKey(String gridKey) {
        List<String> list = new ArrayList<String>();
        if (metaGrids == null) {
            return list;
        }
        for (MetaGrid grid : metaGrids) {
            if (grid.getParentGridKey().equalsIgnoreCase(gridKey)) {
                list.add(grid.getKey());
            }
        }
        return list;
    }

    /**
     * Returns null when there is no data object, no tables, or the table's parent key is blank.
     */
    public String getParentTableKeyByTableKey(String tableKey) {
        MetaDataSource ds = form.getDataSource();
        MetaDataObject dataObject = ds == null? null : ds.getDataObject();
        if (null == dataObject) {
            return null;
        }
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (null == tableCollection || tableCollection.size() == 0) {
            return null;
        }
        MetaTable metaTable = (MetaTable) tableCollection.get(tableKey);
        String parentKey = metaTable.getParentKey();
        if(StringUtil.isBlankOrNull(parentKey)) return null;
        else return parentKey;
    }

    /**
     * 获取指定表的直接子表key列表
     * 
     * @return
     */
    public List<String> getChildTableKeys(String tableKey) {
        // On first use, builds parent-to-children lists in table collection order. Example: tables
        // H, D1 with parent H, and D2 with parent H give H → [D1, D2], and a query for D1 returns
        // null.
        if (childTableKeys == null) {
            Map<String, List<String>> childTableKeys = new HashMap<String, List<String>>();
            MetaDataSource ds = form.getDataSource();
            MetaDataObject dataObject = ds == null? null : ds.getDataObject();
            if (null == dataObject) {
                // An empty map is cached even when there is no data object, so later calls skip
                // the rebuild and return null from the size check.
                this.childTableKeys = childTableKeys;
                return null;
            }
            MetaTableCollection tableCollection = dataObject.getTableCollection();
            if (null == tableCollection || tableCollection.size() == 0) {
                this.childTableKeys = childTableKeys;
                return null;
            }
            for (Iterator<?> iterator = tableCollection.iterator(); iterator.hasNext();) {
                MetaTable metaTable = (MetaTable) iterator.next();
                String parentKey = metaTable.getParentKey();
                if(StringUtil.isBlankOrNull(parentKey)) continue;
                List<String> childTables = childTableKeys.get(parentKey);
                if (null == childTables) {
                    childTables = new ArrayList<String>(tableCollection.size());
                    childTableKeys.put(parentKey, childTables);
                }
                childTables.add(metaTable.getKey());
            }
            this.childTableKeys = childTableKeys;
        }
        // An empty map means no table has a parent, and null is returned for any key.
        if (childTableKeys.size() == 0)
            return null;
        else
            return childTableKeys.get(tableKey);
    }

    /**
     * 获取所有明细表格
     * 
     * @return
     */
    public List<MetaGrid> getMetaGrids() {
        // Returns the internal list, or null when the form has no grid.
        return metaGrids;
    }

    /**
     * Returns the key set of the field index directly, covering components, columns, cells and
     * expand keys.
     */
    public Collection<String> getFieldKeys() {
        return fieldInfos.keySet();
    }

    public MetaGrid getMetaGridByGridKey(String gridKey) {
        if (metaGrids == null) {
            return null;
        }
        for (MetaGrid grid : metaGrids) {
            if (grid.getKey().equalsIgnoreCase(gridKey)) {
                return grid;
            }
        }
        return null;
    }

    /**
     * Derives the key from the table recorded at registration, so fields whose binding did not
     * resolve give null.
     */
    public String getTableKeyByFieldKey(String fieldKey) {
        MetaTable table = getTableByFieldKey(fieldKey);
        String tableKey = null;
        if (table != null) {
            tableKey = table.getKey();
        }
        return tableKey;
    }

    public MetaTable getTableByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.table;
    }

    /**
     * Returns the physical table name from getBindingDBTableName of the resolved table, or null
     * when there is no table.
     */
    public String getTableNameByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        String tableName = null;

        MetaTable table = info.table;
        if (table != null) {
            tableName = table.getBindingDBTableName();
        }
        return tableName;
    }

    /**
     * Goes through getMetaDataBinding, so expand columns return their expand column key.
     */
    public String getColumnKeyByFieldKey(String fieldKey) {
        MetaDataBinding binding = getMetaDataBinding(fieldKey);
        String columnKey = null;
        if (binding != null) {
            columnKey = binding.getColumnKey();
        }
        return columnKey;
    }

    /**
     * Returns the bound column's data type, or -1 for unknown keys and for unbound fields other
     * than expand columns. Expand columns look their column up in the table recorded for them.
     */
    public int getDataTypeByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return -1;
        }
        MetaColumn column = info.column;
        int dataType = -1;
        if (column != null) {
            dataType = column.getDataType();
        } else {
            // 扩展数据列
            if (info.metaObject instanceof MetaColumnExpand) {
                MetaColumnExpand metaColumnExpand = (MetaColumnExpand) info.metaObject;
                String columnKey = metaColumnExpand.getColumnKey();
                MetaColumn tempcolumn = (MetaColumn) info.table.get(columnKey);
                return tempcolumn.getDataType();
            }
        }
        return dataType;
    }

    /**
     * Returns the recorded owner key. For default-branch components it is null, and isHeadField
     * treats that as a head field.
     */
    public String getGridKeyByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.gridKey;
    }

    /**
     * Returns the binding's value-changed expression, or null when the field has no binding.
     */
    public String getValueChangedByFieldKey(String fieldKey) throws Exception {

        String expression = null;

        MetaDataBinding binding = getMetaDataBinding(fieldKey);

        if (binding != null) {
            expression = binding.getValueChanged();
        }
        return expression;
    }

    /**
     * Splits the value-changed expression once and caches the result on the field's FieldInfo. A
     * missing or empty expression caches an empty array, so the split is not retried.
     */
    public String[] getValueChangedsByFieldKey(String fieldKey) throws Exception {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }

        String[] formulas = info.valueChangedFormulas;
        if (formulas == null) {
            String expression = getValueChangedByFieldKey(fieldKey);
            if (expression == null || expression.length() == 0) {
                formulas = ArrayUtils.EMPTY_STRING_ARRAY;
            } else {
                formulas = splitFormulaStatements(MetaFactory.getGlobalInstance(), this.form, fieldKey, expression);
            }
            info.valueChangedFormulas = formulas;
        }
        return formulas;
    }

    /**
     * Parses the macro-expanded source. An expression that declares variables, or that has a
     * single statement, is returned unsplit and unexpanded. Otherwise each statement is deparsed
     * with the expanded source's formatting, so those parts carry expanded macros. Example:
     * "A();B()" with no macros gives two strings.
     */
    private static String[] splitFormulaStatements(IMetaFactory factory, MetaForm form, String fieldKey, String expression) {

        String[] formulas;

        Parser parser = new Parser(null);
        String src;
        SyntaxTree tree;
        try {
            src = expandMacros(factory, form, expression);
            tree = parser.parse(src);
        } catch (Throwable e) {
            // Macro lookup and parse failures are both wrapped in one RuntimeException naming the
            // form, field and original expression.
            throw new RuntimeException(String.format("表单:%s 字段:%s 表达式:%s 解析错误！", form.getKey(), fieldKey, expression), e);
        }
        if (tree != null) {
            Item root = tree.getRoot();
            if (FormulaUtil.hasVarStatement(root)) {
                return new String[] { expression };
            }
            List<Item> statements = FormulaUtil.getStatements(root);
            int n = statements.size();
            if (n == 1) {
                return new String[] { expression };
            }
            FormulaFormat format = FormulaFormat.parse(src, tree);
            List<String> formulaList = new ArrayList<String>();
            for (int i = 0; i < n; i++) {
                String formula = FormulaDeparserWithFormat.deParse(statements.get(i), format);
                formulaList.add(formula);
            }
            formulas = formulaList.toArray(new String[formulaList.size()]);
        } else {
            formulas = ArrayUtils.EMPTY_STRING_ARRAY;
        }

        return formulas;
    }

    /**
     * Re-emits the expression through a deparser subclass that inlines macro calls and substitutes
     * parameters. When parsing yields no tree, the source is returned unchanged.
     */
    private static String expandMacros(IMetaFactory factory, MetaForm form, String src) {
        Parser parser = new Parser(null);
        SyntaxTree tree = parser.parse(src);
        if (tree != null) {
            StringBuilder sb = new StringBuilder(512);
            FormulaFormat format = FormulaFormat.parse(src, tree);
            new FormulaDeparserWithFormat() {
                // True while inside an iif or iifs call. Macro lookup is skipped then, so macro
                // calls nested in those arguments are left as plain calls.
                boolean inMacro = false;
                // Macro parameter name to the deparsed text of the argument. Entries are added
                // just before a macro body is emitted and removed right after.
                Map<String, String> args = null;

                @Override
                protected StringBuilder deParse19Function(Item v, StringBuilder sb, FormulaFormat format) {
                    String functionName = v.getFactor(0).getFullLexValue();
                    boolean isIIFs = functionName.equalsIgnoreCase("iif") || functionName.equalsIgnoreCase("iifs");
                    boolean oInMacro = this.inMacro;
                    this.inMacro = this.inMacro || isIIFs;
                    // Arguments sit at factor indices 2, 4 and so on. Two arguments give six
                    // children and (6 - 2) / 2 = 2, while an empty argument list gives three
                    // children and (3 - 2) / 2 = 0.
                    int argCount = (v.getChildCount() - 2) / 2; // 获取实际的参数个数
                    MetaMacro macro = null;
                    Logger logger = Logger.getLogger("com.vellelia.yes.erp.scope.ScopeEvaluator");
                    if (!this.inMacro) {
                        try {
                            // Macro lookup happens only outside iif or iifs. A lookup error aborts
                            // the whole expansion with a RuntimeException.
                            macro = MacroUtils.findMacro(factory, form, functionName);
                        } catch (Throwable e) {
                            throw new RuntimeException("取宏公式错误", e);
                        }
                    }

                    if (macro != null) {
                        // 处理宏的内容
                        String[] argsList = macro.getArgsList();
                        int argCount1 = argsList == null ? 0 : argsList.length; // 获取宏定义中参数个数
                        // When the argument count differs from the macro definition, a warning is
                        // logged, the flag is restored, and the call is emitted unchanged.
                        if (argCount1 != argCount) {
                            logger.log(Level.WARNING, "表单" + form.getKey() + "表达式" + src + "中宏公式" + functionName + "的参数个数应为" + (argsList == null ? 0 : argsList.length)
                                    + "，而表达式中为" + argCount + "，表达式错误，请修正。");
                            this.inMacro = oInMacro;
                            return super.deParse19Function(v, sb, format);
                        } else {
                            String macroContent = macro.getContent();
                            // A macro with empty content is handled the same way: a warning is
                            // logged and the call is left as written.
                            if (macroContent == null || macroContent.length() == 0) {
                                logger.log(Level.WARNING, "表单" + form.getKey() + "表达式" + src + "中宏公式" + functionName + "的内容为空，表达式错误，请修正。");
                                this.inMacro = oInMacro;
                                return super.deParse19Function(v, sb, format);
                            }
                            // 处理宏参数
                            for (int i = 0; i < argCount; i++) {
                                StringBuilder paramSb = new StringBuilder(128);
                                super.deParse(v.getFactor(2 + i * 2), paramSb, format);
                                if (this.args == null) {
                                    this.args = new HashMap<String, String>();
                                }
                                // Parameters are bound by position to the names in the macro's
                                // argument list.
                                this.args.put(argsList[i], paramSb.toString());
                            }
                            // 开始展开宏内容
                            SyntaxTree macroTree = parser.parse(macroContent);
                            if (macroTree != null) {
                                FormulaFormat macroFormat = FormulaFormat.parse(macroContent, macroTree);

                                boolean hasBracket = false;
                                Item macroItem = macroTree.getRoot();
                                // When the macro body's root has more than one child and one of
                                // them is && or ||, the expansion is wrapped in parentheses.
                                // Example: macro "a || b" used as "M() && c" becomes "(a || b) &&
                                // c" rather than "a || b && c".
                                if (macroItem != null && macroItem.getChildCount() > 1) {
                                    ArrayList<Item> children = macroItem.getAllChild();
                                    for (Item child : children) {
                                        String op = child.getLexValue();
                                        if ("&&".equalsIgnoreCase(op) || "||".equalsIgnoreCase(op)) {
                                            sb.append("(");
                                            hasBracket = true;
                                            break;
                                        }
                                    }
                                }

                                // The body is emitted with its own formatting, and identifiers
                                // naming parameters are replaced by deParse18ID below.
                                super.deParse(macroItem, sb, macroFormat);

                                if (hasBracket) {
                                    sb.append(")");
                                }

                                // Bindings are removed after the body is emitted, so parameter
                                // names do not leak into the rest of the expression.
                                for (int i = 0; i < argCount; i++) {
                                    this.args.remove(argsList[i]);
                                }

                                this.inMacro = oInMacro;
                                return sb;
                            } else {
                                // Macro content that parses to no tree is reported on standard
                                // error, and the call is emitted unchanged.
                                System.err.println("表单" + form.getKey() + "表达式" + src + "中宏公式" + functionName + "的内容被全部注释，表达式错误，请修正。");
                                this.inMacro = oInMacro;
                                return super.deParse19Function(v, sb, format);
                            }
                        }
                    }
                    // Ordinary functions are emitted normally. The flag is restored only after
                    // their arguments are emitted, so an iif or iifs covers its whole argument
                    // list.
                    super.deParse19Function(v, sb, format);
                    this.inMacro = oInMacro;
                    return sb;
                }

                @Override
                protected StringBuilder deParse18ID(Item v, StringBuilder sb, FormulaFormat format) {

                    // An identifier matching a bound macro parameter is replaced by the argument
                    // text. The whitespace and format that preceded it are kept.
                    String varName = v.getFactor(0).getFullLexValue();
                    if (this.args != null && this.args.containsKey(varName)) {
                        return sb.append(format.getPreFormat(v.getFactor(0))).append((String) this.args.get(varName));
                    }
                    return super.deParse18ID(v, sb, format);
                }
            }.deParse(tree.getRoot(), sb, format).append(format.getLastFormat());

            // The builder holds the expanded expression followed by the source's trailing
            // formatting.
            return sb.toString();

        }
        return src;
    }

    /**
     * Only a MetaButton found on the form with an OnClick set gives content. Anything else gives
     * null.
     */
    public String getOnClickByFieldKey(String fieldKey) {
        MetaComponent metaComponent = form.componentByKey(fieldKey);
        String onclick = null;
        if (metaComponent instanceof MetaButton) {
            if (((MetaButton) metaComponent).getOnClick() != null)
                onclick = ((MetaButton) metaComponent).getOnClick().getContent();
        }
        return onclick;
    }

    /**
     * Filters come from dictionary and dict-view components and from dictionary grid cells. Other
     * fields, and unknown keys, give null.
     */
    public MetaItemFilterCollection getMetaItemFiltersByFieldKey(String fieldKey) {

        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.filters;
    }

    /**
     * Checks the field index, which also holds grid cells, list-view columns and expand columns.
     */
    public boolean containFieldKey(String fieldKey) {
        return this.fieldInfos.containsKey(fieldKey);
    }

    /**
     * Checks only the component map: list views, grids and default-branch components.
     */
    public boolean containNoFieldKey(String fieldKey) {
        return this.componentsByKey.containsKey(fieldKey);
    }

    /**
     * Returns null whenever no column mapping was recorded at all, even for a null table key. A
     * null table key is accepted only for column keys that ERPMetaFormUtil.isOtherField accepts,
     * and it returns the column key as the field key.
     */
    public String getFieldKeyByTableColumnKey(String tableKey, String columnKey) {
        if (this.columnToFieldKeys == null)
            return null;
        if (tableKey == null) {
            if (ERPMetaFormUtil.isOtherField(columnKey) == false)
                throw new AssertionError("应该只有NODB4Other才能运行到这里");
            return columnKey;
        } else {
            Map<String, String> m = this.columnToFieldKeys.get(tableKey);
            String fieldKey = null;
            if (m != null) {
                // The last field registered for the column is returned. Use
                // getFieldListKeyByTableColumnKey to get all of them.
                fieldKey = (String) m.get(columnKey);
            }
            return fieldKey;
        }
    }

    /**
     * Returns the table key in the data object's own spelling. Example: "head_table" finds a table
     * keyed "Head_Table" and returns "Head_Table".
     */
    public String getTableKeyByTableKeyIgnoreCase(String tableKey) {
        MetaDataSource ds = form.getDataSource();
        MetaDataObject dataObject = null;
        if (ds != null) {
            dataObject = ds.getDataObject();
            if (null != dataObject) {
                MetaTableCollection tableCollection = dataObject.getTableCollection();
                if (tableCollection != null) {
                    for (Iterator<?> iterator = tableCollection.iterator(); iterator.hasNext();) {
                        MetaTable table = (MetaTable) iterator.next();
                        if (table.getKey().equalsIgnoreCase(tableKey)) {
                            return table.getKey();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the live list of every field bound to the column, or null when the table or column
     * has no mapping.
     */
    public List<String> getFieldListKeyByTableColumnKey(String tableKey, String columnKey) {
        if (this.columnToFieldListKeys == null)
            return null;
        Map<String, List<String>> stringListMap = this.columnToFieldListKeys.get(tableKey);
        List<String> fieldList = null;
        if(stringListMap != null){
            fieldList = stringListMap.get(columnKey);
        }
        return fieldList;
    }

    /**
     * A synchronized map shared by all threads. Single reads lock on the map itself, and creation
     * and removal hold the same lock for their whole check-and-update.
     */
    private static Map<MetaForm, IDLookup> IDLookups = Collections.synchronizedMap(new HashMap<MetaForm, IDLookup>());

    /**
     * Double-checked creation under the map's lock. The constructor runs while the lock is held,
     * so other threads' gets and puts on the map wait until the form has been indexed.
     */
    public static IDLookup getIDLookup(MetaForm form) {
        IDLookup ret = IDLookups.get(form);
        if (ret == null) {
            synchronized (IDLookups) {
                ret = IDLookups.get(form);
                if (ret == null) {
                    ret = new IDLookup(form);
                    IDLookups.put(form, ret);
                }
            }
        }
        return ret;
    }
    
    /**
     * Builds a fresh index and replaces any cached one under the lock. The value returned is
     * re-read from the map after the lock is released.
     */
    public static IDLookup reloadIDLookup(MetaForm form) {
        synchronized (IDLookups) {
            IDLookup ret = new IDLookup(form);
            IDLookups.put(form, ret);
        }
        return IDLookups.get(form);
    }
    
    /**
     * Reads the form directly. Type-206 components give their item key and type-241 components
     * their ref key. Otherwise the grid cell with that key is tried, with the same rule on cell
     * types.
     */
    public String getItemKeyByFieldKey(String fieldKey){
        String itemKey = null;
        MetaDict dict = null;
        MetaComponent component = form.componentByKey(fieldKey);

        if (component != null && component.getControlType() == 206) {
            dict = (MetaDict) component;
            itemKey = dict.getItemKey();
        } else if (component != null && component.getControlType() == 241) {
            itemKey = ((MetaDynamicDict) component).getRefKey();
        } else {

            MetaGridCell gridCell = form.metaGridCellByKey(fieldKey);
            if (gridCell != null && gridCell.getCellType() == 206) {
                MetaDictProperties properties = (MetaDictProperties) gridCell.getProperties();
                itemKey = properties.getItemKey();
            } else if(gridCell != null && gridCell.getCellType() == 241) {
                MetaDictProperties properties = (MetaDictProperties) gridCell.getProperties();
                itemKey = properties.getRefKey();
            }
        }        
        
        return itemKey;
    }
    
    /**
     * Only type-206 components and cells are checked. Dynamic dictionaries and unknown keys give
     * false.
     */
    public boolean isMultiSelectionDict(String fieldKey){
        MetaComponent component = form.componentByKey(fieldKey);
        
        MetaDictProperties properties = null;
        
        if (component != null && component.getControlType() == 206) {
            properties = (MetaDictProperties) component.getProperties();
        } else {
            MetaGridCell gridCell = form.metaGridCellByKey(fieldKey);
            if (gridCell != null && gridCell.getCellType() == 206) {
                properties = (MetaDictProperties) gridCell.getProperties();
            }
        }        
        
        return properties != null && properties.isAllowMultiSelection();
    }

    /**
     * A component found on the form decides by its control type. Otherwise a grid cell with that
     * key decides by its cell type.
     */
    public boolean isDynamicDict(String fieldkey) {
        MetaComponent component = form.componentByKey(fieldkey);
        if (component != null) {
            return component.getControlType() == 241;
        } else {
            MetaGridCell gridCell = form.metaGridCellByKey(fieldkey);
            return gridCell != null && gridCell.getCellType() == 241;
        }
    }
    
    /**
     * The map is keyed by ref keys, so this is true for a field whose key is the ref key of some
     * dynamic dictionary, not for the dynamic dictionary field itself.
     */
    public boolean isDynamicDictItemKeyField(String fieldkey) {
        return dynamicDictItemKeyFields.containsKey(fieldkey);
    }

    /**
     * Returns the column resolved at registration, or null for unknown or unbound fields.
     */
    public MetaColumn getMetaColumnByFieldKey(String fieldKey) {
        FieldInfo info = fieldInfos.get(fieldKey);
        if (info == null) {
            return null;
        }
        return info.column;
    }
    
    /**
     * Builds the tab map on first call, with the double check locked on IDLookup.class, a lock
     * shared by every instance. Fields not under a type-5 component give null.
     */
    public String getTabKeyByFieldKey(String fieldKey) {
        String ret = null;
        if(tabKeysByFieldKey == null) {
            synchronized(IDLookup.class) {
                if(tabKeysByFieldKey == null) {
                    buildTabKeyMap();
                }
            }
        }
        if(tabKeysByFieldKey.containsKey(fieldKey)) {
            ret = tabKeysByFieldKey.get(fieldKey);
        }
        return ret;
    }

    /**
     * Returns an empty string, not null, when the field is not a type-204 component or cell or has
     * no formula items.
     */
    public String getComboBoxItemsByFieldKey(String fieldKey) {
        String items = "";
        MetaComponent component = form.componentByKey(fieldKey);
        if (component != null && component.getControlType() == 204) {
            MetaComboBox comboBox = (MetaComboBox) component;
            if (comboBox.getFormulaItems() != null) {
                items = comboBox.getFormulaItems().getContent();
            }
        } else {
            MetaGridCell gridCell = form.metaGridCellByKey(fieldKey);
            if (gridCell != null && gridCell.getCellType() == 204) {
                MetaComboBoxProperties properties = (MetaComboBoxProperties) gridCell.getProperties();
                if (properties.getFormulaItems() != null) {
                    items = properties.getFormulaItems().getContent();
                }
            }
        }
        return items;
    }

    /**
     * Returns null when the form has no unbound grid cells or the grid has none.
     */
    public List<String> getNoTableGridCell(String gridKey) {
        if (noTableGridCells == null)
            return null;
        return noTableGridCells.get(gridKey);
    }

    /**
     * 获取字段的控件类型
     * @param fieldKey
     * @return
     * @throws Throwable
     */
    public int getControlType(String fieldKey) throws Throwable {
        // Components return their control type and grid cells their cell type. Expand columns
        // return -1, and other registered metadata such as list-view columns throws.
        FieldInfo info = this.fieldInfos.get(fieldKey);
        AbstractMetaObject ob = info.metaObject;
        if (ob instanceof MetaComponent) {
            return ((MetaComponent) ob).getControlType();
        } else if (ob instanceof MetaGridCell) {
            return ((MetaGridCell) ob).getCellType();
        } else if (ob instanceof MetaColumnExpand) {
            return -1;
        } else {
            throw new Exception("不该出现的异常,暂时不支持此类型");
        }
    }

    /**
     * 获取某字段的控件类型字符串描述
     * 
     * @param fieldKey
     * @return
     * @throws Throwable
     */
    public String getFieldControlType(String fieldKey) throws Throwable {
        // Expand columns give an empty string. Other types are named by ControlType.toString.
        int ct = getControlType(fieldKey);
        if (ct == -1)
            return StringUtils.EMPTY;
        return ControlType.toString(ct);
    }

    /**
     * 根据tableKey获取属于该表的栏位Map[columnKey, fieldKey]
     * 
     * @param tableKey
     * @return
     */
    public Map<String, String> getColumKeysAndFieldKeys(String tableKey) {
        // Returns the live inner map for the table, or null when the table has no mapping or none
        // was ever recorded.
        if (columnToFieldKeys == null)
            return null;
        return columnToFieldKeys.get(tableKey);
    }

    /**
     * Returns the live inner map of field lists for the table, or null under the same conditions
     * as getColumKeysAndFieldKeys.
     */
    public Map<String, List<String>> getColumKeysAndFieldListKeys(String tableKey) {
        if (columnToFieldListKeys == null)
            return null;
        return columnToFieldListKeys.get(tableKey);
    }

    private boolean isBlankKey(String key) {
        // Only null and the empty string count as blank. A key of spaces is not blank here.
        return key == null || key.length() == 0;
    }

    /**
     * 获取某组件的基础数据类型
     * 
     * @param componentKey
     * @return
     * @throws Exception
     */
    public int getDataTypeByComponentKey(String componentKey) throws Exception {
        // 数据类型编码：1001整型、1002字符串、1003日期、1004日期时间、1005数值、1010长整型
        int dataType = 1002;
        // Unknown keys throw from getComponentByKey. Example traces: a 210 editor with scale 0
        // gives 1001 and with scale 2 gives 1005; a 205 picker with format "YYYY-MM-DD" gives 1003
        // because the comparison ignores case, and any other format gives 1004.
        MetaComponent component = getComponentByKey(componentKey);
        switch (component.getControlType()) {
        case 210:
            MetaNumberEditor numberEditor = (MetaNumberEditor) component;
            if (numberEditor.getScale() == 0) {
                dataType = 1001;
            } else {
                dataType = 1005;
            }
            break;
        case 206:
        case 241:
        case 242:
            // Types 206, 241 and 242 are all cast to MetaDict. A multi-selection dictionary keeps
            // the string type, and a single-selection one gets 1010.
            MetaDict dict = (MetaDict) component;
            if (dict.isAllowMultiSelection()) {
                dataType = 1002;
            } else {
                dataType = 1010;
            }
            break;
        case 205:
            dataType = 1004;
            MetaDatePicker datepicker = (MetaDatePicker) component;
            if ("yyyy-MM-dd".equalsIgnoreCase(datepicker.getDateFormat())) {
                dataType = 1003;
            }
            break;
        case 204:
            dataType = 1002; 
            MetaComboBox combobox = (MetaComboBox) component;
            if (combobox.isIntegerValue()) {
                dataType = 1001; 
            }
            break;
        case 201:
            dataType = 1001;
            break;
        case 254:
            dataType = 1010;
            break;
        default:
            break;
        }
        return dataType;
    }

    /**
     * Reads the check rule from the current binding rather than from the FieldInfo. Expand columns
     * therefore answer from their freshly built binding.
     */
    public String getCheckRuleByFieldKey(String fieldKey) throws Exception {
        String checkRule = null;

        MetaDataBinding binding = getMetaDataBinding(fieldKey);

        if (binding != null) {
            checkRule = binding.getCheckRule();
        }
        return checkRule;
    }

    /**
     * Returns the internal dictionary map itself, not a copy.
     */
    public StringHashMap<String> getAllDicFiledKey2ItemKey() {
        return dictItemKeys;
    }
    
    /**
     * Scans every indexed key whose resolved table key equals the given key ignoring case, and
     * skips empty keys. The result is cached under the exact string passed in, so "T" and "t" are
     * scanned and cached separately.
     */
    public List<String> getFieldListByTableKey(String tableKey) {
        if(fieldListsByTableKey == null) fieldListsByTableKey = new StringHashMap<List<String>>();
        if(fieldListsByTableKey.containsKey(tableKey)) return fieldListsByTableKey.get(tableKey);
        
        List<String> fieldKeys = new ArrayList<String>();
        
        Set<String> fieldKeys1 = fieldInfos.keySet();
        for(String fieldKey: fieldKeys1) {
            if(StringUtils.isEmpty(fieldKey)) continue;
            String tabkey = getTableKeyByFieldKey(fieldKey);
            if(tabkey != null && tabkey.equalsIgnoreCase(tableKey)) {
                fieldKeys.add(fieldKey);
            }            
        }
        
        fieldListsByTableKey.put(tableKey, fieldKeys);
        return fieldKeys;
    }

    /**
     * 是否必填项
     * @param fieldKey
     * @return
     * @throws Throwable 
     */
    public boolean isRequired(String fieldKey) throws Throwable {
        // The required flag comes from the field's data binding, obtained through
        // getMetaDataBinding.
        return getMetaDataBinding(fieldKey).isRequired();
    }
    
    /**
     * mape 对应的Map<targetfieldKey, sourceField>
     */
    private HashMap<String, HashMap<String,MetaSourceField>> sourceFieldRelations = new HashMap<>();

    /**
     * mape 对应的Map<targetfieldKey, sourceField>
     */
    private HashMap<String, HashMap<String,MetaSourceField>> fieldKeyRelations = new HashMap<>();
    
    
    /**
     * Delegates to the cached loader. A blank target table key takes fields from every source
     * table of the map.
     */
    public HashMap<String, MetaSourceField> getMapFieldSourceRelation(String mapKey, IMetaFactory factory, String targetTableKey) throws Throwable {
        return loadFieldSourceRelation(mapKey, factory, targetTableKey);
    }
    
    /**
     * Cached under mapKey + "_" + targetTableKey; for map M and target T the key is "M_T", and for
     * a null target it is "M_null". A map the factory cannot find returns null and is not cached,
     * so the next call asks the factory again.
     */
    private HashMap<String, MetaSourceField> loadFieldSourceRelation(String mapKey, IMetaFactory factory, String targetTableKey) throws Throwable {        
        if(sourceFieldRelations.containsKey(mapKey +"_"+ targetTableKey)) {
            return sourceFieldRelations.get(mapKey+ "_" + targetTableKey);            
        }
        
        ERPMetaMap erpMetaMap = (ERPMetaMap) factory.getMetaCustomObject(ERPMetaMap.class, mapKey);
        if(erpMetaMap == null) return null;
        HashMap<String, MetaSourceField> map = new HashMap<String, MetaSourceField>();
        for(Iterator<?> it = erpMetaMap.getSourceTableCollection().iterator(); it.hasNext();){
            ERPMetaSourceTable table = (ERPMetaSourceTable) it.next();
            // With a non-blank target, only source tables whose target table key equals it
            // ignoring case contribute.
            if(!ERPStringUtil.isBlankOrNull(targetTableKey) && !table.getTargetTableKey().equalsIgnoreCase(targetTableKey)) continue;
            
            for(Iterator<?> it2 = table.iterator(); it2.hasNext();) {
                MetaSourceField fields = (MetaSourceField) it2.next();
                // Fields are keyed by target field key. A later source field with the same target
                // key replaces the earlier one.
                map.put(fields.getTargetFieldKey(), fields); 
            }
        }
        sourceFieldRelations.put(mapKey + "_"+ targetTableKey, map);
        return map;
    }
    
    /**
     * Cached by map key alone, across every source table of the map. A missing map returns null
     * without being cached.
     */
    public HashMap<String, MetaSourceField> getMapFieldKeyRelation(String mapKey, IMetaFactory factory) throws Throwable {
        if(fieldKeyRelations.containsKey(mapKey)){
            return fieldKeyRelations.get(mapKey);            
        }
        ERPMetaMap erpMetaMap = (ERPMetaMap) factory.getMetaCustomObject(ERPMetaMap.class, mapKey);
        HashMap<String, MetaSourceField> map = new HashMap<String, MetaSourceField>();
        
        if(erpMetaMap == null) return null;

        for(Iterator<?> it = erpMetaMap.getSourceTableCollection().iterator(); it.hasNext();){
            ERPMetaSourceTable table = (ERPMetaSourceTable) it.next();
            for(Iterator<?> it2 = table.iterator(); it2.hasNext();) {
                MetaSourceField fields = (MetaSourceField) it2.next();
                map.put(fields.getTargetFieldKey(), fields); 
            }
        }
        
        fieldKeyRelations.put(mapKey, map);
        return map;
    }
    
    /**
     * Returns the field that declared this buddy key, or null when none did.
     */
    public String getFieldKeyByBuddyKey(String budyKey) {
        return this.fieldKeysByBuddyKey.get(budyKey);
    }
    
    /**
     * Returns the key of the direct parent component, or null for top-level components and for
     * keys inside grids or list views.
     */
    public String getPanelKeyByFieldKey(String fieldKey) {
        return this.panelKeysByFieldKey.get(fieldKey);
    }
    
    /**
     * 判断栏位是否表头栏位
     * 即：不隶属明细表格
     * @param fieldKey
     * @return
     */
    public boolean isHeadField(String fieldKey) {
        // A blank owner means head field. Unknown keys also count as head fields, because their
        // owner lookup gives null.
        return StringUtil.isBlankOrNull(getGridKeyByFieldKey(fieldKey));
    }

    /**
     * 指定明细表格下的扩展列集合
     * 
     * @param gridKey
     * @return
     */
    public List<String> getGridColumnExpands(String gridKey) {
        // Returns the live list of expand column keys registered for the grid, or null when it has
        // none.
        if (gridColumnExpandKeys.containsKey(gridKey)) {
            return gridColumnExpandKeys.get(gridKey);
        }
        return null;
    }
    /**
     * 获取列的标题
     * @param tableKey
     * @param columnKey
     * @return
     */
    public String getColumnCaption(String tableKey, String columnKey) {
        // Goes straight to the form's data object and does not use the index.
        return ((MetaColumn) form.getDataSource().getDataObject().getMetaTable(tableKey).get(columnKey)).getCaption();
    }
    
    /**
     * Collects combo boxes and type-204 grid cells whose properties have caching off and source
     * type 1. It returns null, not an empty list, when none match.
     */
    public List<KeyPairMetaObject> getAllComboBoxWithNoCacheFormula(){
         Set<Map.Entry<String, FieldInfo>> entrySet = fieldInfos.entrySet();
         List<KeyPairMetaObject> list = null;
         for(Map.Entry<String, FieldInfo> entry : entrySet){
             AbstractMetaObject metaObject = entry.getValue().metaObject;
             if(metaObject instanceof MetaComboBox){
                 MetaComboBox comboBox = (MetaComboBox)metaObject;
                 MetaComboBoxProperties properties = comboBox.getProperties();
                 if(!properties.getCache() && properties.getSourceType() == 1){
                     if(list == null){
                         list = new ArrayList<KeyPairMetaObject>();
                     }
                     list.add(comboBox);
                 }
             }else if(metaObject instanceof MetaGridCell){
                 MetaGridCell cell = (MetaGridCell)metaObject;
                 if(cell.getCellType() == 204){
                     MetaComboBoxProperties properties = (MetaComboBoxProperties)cell.getProperties();
                     if(!properties.getCache() && properties.getSourceType() == 1){
                         if(list == null){
                             list = new ArrayList<KeyPairMetaObject>();
                         }                         
                         list.add(cell);
                     }
                 }
             }
         }
         return list;
     }

    /**
     * Returns false when the form has no data source or no data object. Otherwise the data
     * object's contains decides.
     */
    public boolean containTableKey(String key) {
        MetaDataSource ds = form.getDataSource();
        MetaDataObject dataObject = null;
        if (ds != null) {
            dataObject = ds.getDataObject();
            if (null != dataObject) {
                return dataObject.contains(key); 
            }
        }
        return false;
    }

    /**
     * 获取表头主表key
     * 
     * @return
     */
    public String getHeadTableKey() {
        // Returns the first table in collection order whose isHead is true, or an empty string
        // when none is.
        MetaTableCollection tableCollection = form.getDataSource().getDataObject().getTableCollection();
        for (Iterator<?> iterator = tableCollection.iterator(); iterator.hasNext();) {
            MetaTable metaTable = (MetaTable) iterator.next();
            if (metaTable.isHead()) {
                return metaTable.getKey();
            }
        }
        return StringUtils.EMPTY;
    }
    
    public StringHashMap<Object> getNewExtFields(){
        return newExtFields;
    }

    /**
     * Returns the first table in collection order whose keys include the given column key. When
     * two tables share a column key, the earlier one wins.
     */
    public String getTableKeyByDBColumnKey(String dbColumnKey) {
        MetaDataObject dataObject = form.getDataSource().getDataObject();
        if (dataObject == null || dataObject.getTableCollection() == null)
            return null;
        for (Iterator<?> itr = dataObject.getTableCollection().iterator(); itr.hasNext();) {
            MetaTable metaTable = (MetaTable) itr.next();
            if (metaTable.containsKey(dbColumnKey))
                return metaTable.getKey();
        }
        return null;
    }

    static {
        // Registers one listener for the whole class when it is loaded. A changed form is evicted
        // so the next getIDLookup rebuilds it. Full changes and data object changes evict nothing.
        MetaObjectChange.register(new IMetaObjectChangeListener() {

            @Override
            public void changeMetaAll() {

            }

            @Override
            public void changeMetaForm(MetaForm form) throws Throwable {
                synchronized (IDLookups) {
                    IDLookups.remove(form);
                }
            }

            @Override
            public void changeMetaDataObject(MetaDataObject dataObject) throws Throwable {

            }

        });
    }
}
