/*
 * Builds an index over one MetaForm's metadata and answers lookups about its fields: the table and
 * column a field binds to, the grid, panel or tab that holds it, its defaults, dictionary item
 * keys, combo group keys and value-changed formulas. The private constructor walks the form body
 * and navigation bar with an explicit stack. It records one FieldInfo per field key plus several
 * reverse maps. getIDLookup caches one instance per form in a static synchronized map,
 * reloadIDLookup replaces it, and a static listener drops it when the form's metadata changes. The
 * tab map, child tables, field lists by table and mapping relations are built lazily on first
 * query and then kept on the instance. Formula helpers inline macro calls and split a
 * multi-statement value-changed formula into single statements, and static utilities inspect
 * forms, columns and project files without an instance.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.deparseformula.FormulaDeparserWithFormat;
import com.vellelia.yes.deparseformula.FormulaFormat;
import com.vellelia.yes.deparseformula.FormulaUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.IProjectFileVisitor;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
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
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRowCollection;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseCollection;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDLookup {
   private static final Logger logger = LoggerFactory.getLogger(IDLookup.class);
   /**
    * Form whose metadata is indexed; set once by the constructor and read by every lookup that
    * bypasses the prebuilt maps and asks the form directly.
    */
   private MetaForm metaForm = null;
   /**
    * Central index from field key to FieldInfo. It holds entries for list and edit views
    * themselves and their columns, for every grid cell, for column-expand column keys and for
    * every component reaching the default branch. A later put for the same key replaces the
    * earlier one.
    */
   private StringHashMap<FieldInfo> fieldInfoByKey = new StringHashMap<>();
   /**
    * Components by key, filled for list views, grids, edit views and default-branch components;
    * grid cells and view columns are not stored here.
    */
   private StringHashMap<MetaComponent> componentsByKey = new StringHashMap<>();
   /**
    * Dictionary field key to dictionary item key; keys containing "__mirror" are left out,
    * although those fields still get a FieldInfo.
    */
   private StringHashMap<String> dicFieldKeyToItemKey = new StringHashMap<>();
   /**
    * Reverse of the previous map: item key to every non-mirror dictionary field using it, in
    * traversal order, so a key may be listed once per control that reuses it.
    */
   private HashMap<String, List<String>> itemKeyToDicFieldKeys = new HashMap<>();
   /**
    * Combo box group key to the field keys of combo boxes, list/edit view columns and grid cells
    * that use that group.
    */
   private HashMap<String, List<String>> groupKeyToComboBoxFieldKeys = new HashMap<>();
   /**
    * Detail field key to its owning view key; created lazily by the first list view, grid or edit
    * view met, so it stays null for forms without any of them.
    */
   private Map<String, String> fieldKeyToGridKey = null;
   /**
    * Grid key to cells of rows typed 0 to 3 that lack a binding or a column key; null until the
    * first grid with such a cell is found.
    */
   private Map<String, List<String>> gridKeyToNoTableCells = null;
   /**
    * Table key, then column key, to the field keys bound to that column, in the order they were
    * met; null until the first resolved binding.
    */
   private Map<String, Map<String, List<String>>> tableColumnFieldKeys = null;
   /**
    * Grids in traversal order, used by the linear searches by table key, grid key and parent grid;
    * null when the form has none.
    */
   private List<MetaGrid> metaGrids = null;
   private List<MetaTableView> metaTableViews = null;
   private List<MetaListView> metaListViews = null;
   private List<MetaEditView> metaEditViews = null;
   /**
    * Grid columns by key, including nested sub-columns; the first column registered under a key
    * wins, so a duplicate key in a later grid is ignored.
    */
   private StringHashMap<MetaGridColumn> gridColumnsByKey = new StringHashMap<>();
   /**
    * Same as the previous map but keyed by the column's old key, with the same first-wins rule.
    */
   private StringHashMap<MetaGridColumn> gridColumnsByOldKey = new StringHashMap<>();
   /**
    * Cache for getFieldListByTableKey keyed by the table key exactly as the caller passed it;
    * created on first call.
    */
   private StringHashMap<List<String>> fieldListCacheByTableKey = null;
   /**
    * Buddy key to the key of the component that declares it; a later component naming the same
    * buddy replaces the earlier.
    */
   private StringHashMap<String> buddyKeyToFieldKey = new StringHashMap<>();
   /**
    * Key of each sub-component found in the default branch to the key of its direct parent;
    * children reached through the container cases get no entry.
    */
   private StringHashMap<String> fieldKeyToPanelKey = new StringHashMap<>();
   /**
    * Grid key to the column keys of its column-expand columns, in column order.
    */
   private Map<String, List<String>> gridKeyToColumnExpandKeys = new HashMap<>();
   private Map<String, List<String>> childTableKeysCache = null;
   /**
    * New extension fields by key; values are grid cells or components, hence the Object value
    * type.
    */
   private StringHashMap<Object> newExtFieldsByKey = new StringHashMap<>();
   /**
    * Reference key declared by a type 241 component or cell to that field's key; read by
    * isDynamicDictItemKeyField.
    */
   private Map<String, String> refKeyToFieldKey = new StringHashMap<>();
   /**
    * Grid cell key to the type of the row holding it, recorded only for rows typed 0, 1, 2 or 3.
    */
   private Map<String, Integer> fieldKeyToRowType = new HashMap<>();
   /**
    * Extension options of all grids by key; LinkedHashMap keeps the order they were met, and a key
    * reused by a later grid replaces the earlier option.
    */
   private Map<String, MetaExtOpt> gridExtOpts = new LinkedHashMap<>();

   /**
    * Tests the component's raw control type against a fixed list of codes and returns false for a
    * null component; supporting another type means extending the expression.
    */
   public static boolean isHeadControlType(MetaComponent component) {
      if (component == null) {
         return false;
      } else {
         int controlType = component.getControlType();
         return controlType == 200 || controlType == 201 || controlType == 211 || controlType == 218 || controlType == 265 || controlType == 271 || controlType == 282 || controlType == 272 || controlType == 275 || controlType == 232 || controlType == 288 || controlType == 289 || controlType == 236 || controlType == 234 || controlType == 270 || controlType == 270 || controlType == 301 || controlType == 307 || controlType == 262 || controlType == 313 || controlType == 212 || controlType == 310 || controlType == 301 || controlType == 312 || controlType == 277 || controlType == 311 || controlType == 283 || controlType == 281 || controlType == 287 || controlType == 303 || controlType == 304 || controlType == 311 || controlType == 311 || controlType == 303 || controlType == 287 || controlType == 303 || controlType == 287 || controlType == 202 || controlType == 204 || controlType == 242 || controlType == 205 || controlType == 206 || controlType == 241 || controlType == 210 || controlType == 246 || controlType == 215 || controlType == 254 || controlType == 209 || controlType == 214 || controlType == 244 || controlType == 233 || controlType == 10000 || controlType == 213 || controlType == 285 || controlType == 225 || controlType == 284 || controlType == 234 || controlType == 208 || controlType == 237;
      }
   }

   /**
    * Returns TRUE when the cell's recorded row type is anything but 2, that is 0, 1 or 3, the only
    * other values recorded; it returns FALSE for type 2 and for keys with no record, such as head
    * fields.
    */
   public Boolean isGridTotalRowFields(String fieldKey) {
      Integer rowType = this.fieldKeyToRowType.get(fieldKey);
      return rowType != null ? rowType != 2 : false;
   }

   /**
    * Fills every index in one depth-first pass. Body children are pushed first and navigation
    * roots last, so with LIFO popping the navigation roots are indexed first. Container cases push
    * their children, view cases index their columns, and the default case indexes the component
    * and pushes its sub-components.
    */
   private IDLookup(MetaForm form) {
      this.metaForm = form;
      // Stays null when the form has no data source or data object; then no table or column
      // resolves and every FieldInfo carries a null table and column.
      MetaDataObject metaDataObject = null;
      MetaDataSource metaDataSource = form.getDataSource();
      if (metaDataSource != null) {
         metaDataObject = metaDataSource.getDataObject();
      }

      MetaBody metaBody = form.getMetaBody();
      Stack<MetaComponent> stack = new Stack<>();
      // The form body must be present; its direct children seed the stack.
      int countR = metaBody.size();

      for (int i = 0; i < countR; i++) {
         stack.push(metaBody.get(i));
      }

      MetaNavigationBar navigationBar = form.getMetaNavigation();
      if (navigationBar != null) {
         Iterator itemIterator = navigationBar.iterator();

         while (itemIterator.hasNext()) {
            MetaNavigationBarItem item = (MetaNavigationBarItem)itemIterator.next();
            // Navigation items without a root component are skipped.
            MetaComponent component = item.getRoot();
            if (component != null) {
               stack.push(component);
            }
         }
      }

      while (!stack.isEmpty()) {
         // Reset for each popped component so a table or column resolved for the previous
         // component cannot leak into this one's FieldInfo.
         MetaTable metaTable = null;
         MetaColumn column = null;
         MetaComponent comp = stack.pop();
         int type = comp.getControlType();
         switch (type) {
            // Only the main, first and second components are traversed; any that are null are
            // skipped.
            case 14: {
               MetaSlidingLayoutPanel layoutPanel = (MetaSlidingLayoutPanel)comp;
               MetaComponent component = layoutPanel.getMainComponent();
               if (component != null) {
                  stack.add(component);
               }

               component = layoutPanel.getFirstComponent();
               if (component != null) {
                  stack.add(component);
               }

               component = layoutPanel.getSecondComponent();
               if (component != null) {
                  stack.add(component);
               }
               break;
            }
            // Every component listed in each collapse item is pushed; a panel without an item
            // collection contributes nothing.
            case 17: {
               MetaCollapsePanel panel = (MetaCollapsePanel)comp;
               MetaCollapseCollection collection = panel.getItems();
               if (collection != null) {
                  Iterator collapseIterator = collection.iterator();

                  while (collapseIterator.hasNext()) {
                     MetaCollapseItem item = (MetaCollapseItem)collapseIterator.next();
                     List<MetaComponent> listComp = item.getCompList();
                     int size = listComp.size();

                     for (int i = 0; i < size; i++) {
                        stack.add(listComp.get(i));
                     }
                  }
               }
               break;
            }
            // The component is treated as a MetaListView: the view itself and each of its columns
            // become fields owned by the view's key.
            case 216: {
               if (this.fieldKeyToGridKey == null) {
                  this.fieldKeyToGridKey = new HashMap<>();
               }

               MetaListView listView = (MetaListView)comp;
               String tableKey = listView.getTableKey();
               // The table is resolved once for the whole view from the view's own table key; each
               // column is then matched by its data column key.
               if (metaDataObject != null && !StringUtils.isEmpty(tableKey)) {
                  metaTable = metaDataObject.getMetaTable(tableKey);
               }

               String gridKey = listView.getKey();
               this.componentsByKey.put(gridKey, comp);
               // The view's own key gets a FieldInfo holding its table but no column, so table
               // lookups by the view key succeed and getGridKeyByFieldKey returns the view's own
               // key.
               FieldInfo fieldInfo = new FieldInfo(metaTable, null, gridKey, null, null, null, null, null, null, listView);
               this.fieldInfoByKey.put(gridKey, fieldInfo);
               Iterator<MetaListViewColumn> iterator = listView.getColumnCollection().iterator();

               while (iterator.hasNext()) {
                  MetaListViewColumn column1 = iterator.next();
                  column = null;
                  if (metaTable != null) {
                     String columnKey = column1.getDataColumnKey();
                     if (!StringUtils.isEmpty(columnKey)) {
                        column = metaTable.get(columnKey);
                     }
                  }

                  String fieldKey = column1.getKey();
                  MetaDataBinding binding = column1.getDataBinding();
                  // A column without a data binding records an empty check rule rather than null.
                  String checkRule = binding != null ? binding.getCheckRule() : "";
                  // Defaults, enable and visible come from the column itself, not from its
                  // binding.
                  FieldInfo newFieldInfo = new FieldInfo(metaTable, column, gridKey, column1.getDefaultValue(), column1.getDefaultFormulaValue(), column1.getEnable(), column1.getVisible(), checkRule, null, column1);
                  this.fieldInfoByKey.put(fieldKey, newFieldInfo);
                  // The dictionary branch is chosen by the column type while the combo branch
                  // tests the control type; a column matching neither only gets its FieldInfo and
                  // owner entry.
                  if (column1.getColumnType() == 206) {
                     MetaDictProperties props = (MetaDictProperties)column1.getProperties();
                     if (!fieldKey.contains("__mirror")) {
                        this.dicFieldKeyToItemKey.put(fieldKey, props.getItemKey());
                        List<String> list = this.itemKeyToDicFieldKeys.get(props.getItemKey());
                        if (list == null) {
                           list = new ArrayList();
                           this.itemKeyToDicFieldKeys.put(props.getItemKey(), list);
                        }

                        list.add(fieldKey);
                     }
                  } else if (column1.getControlType() == 204) {
                     MetaComboBoxProperties props = (MetaComboBoxProperties)column1.getProperties();
                     String key = props.getGroupKey();
                     List<String> list = this.groupKeyToComboBoxFieldKeys.get(key);
                     if (list == null) {
                        list = new ArrayList();
                        this.groupKeyToComboBoxFieldKeys.put(key, list);
                     }

                     list.add(fieldKey);
                  }

                  // Every column, mirror or not, is mapped to the view key, which makes
                  // isDetailCellInGrid true for it.
                  this.fieldKeyToGridKey.put(fieldKey, gridKey);
               }

               if (this.metaListViews == null) {
                  this.metaListViews = new ArrayList<>();
               }

               this.metaListViews.add(listView);
               break;
            }
            // The component is treated as a MetaGrid: its extension options, each cell of every
            // row and its column tree are indexed.
            case 217: {
               if (this.fieldKeyToGridKey == null) {
                  this.fieldKeyToGridKey = new HashMap<>();
               }

               MetaGrid grid = (MetaGrid)comp;
               String gridKey = grid.getKey();
               this.componentsByKey.put(gridKey, comp);
               MetaExtOptCollection optCollection = grid.getExtOpts();
               if (optCollection != null) {
                  Iterator optIterator = optCollection.iterator();

                  while (optIterator.hasNext()) {
                     MetaExtOpt gridExtOpt = (MetaExtOpt)optIterator.next();
                     String key = gridExtOpt.getKey();
                     // Options with a blank key are skipped and are not reachable through
                     // getAllGridExtOpts.
                     if (!StringUtils.isBlank(key)) {
                        this.gridExtOpts.put(key, gridExtOpt);
                     }
                  }
               }

               grid.getTableKey();
               // Collects cells of this grid's typed rows that have no binding or no column key;
               // stored only if at least one is found.
               List<String> tmpFieldKeyList = null;
               Iterator rowIterator = grid.getRowCollection().iterator();

               while (rowIterator.hasNext()) {
                  MetaGridRow row = (MetaGridRow)rowIterator.next();
                  // a table key taken from a cell's binding also applies to the following cells of the row
                  String tableKey = row.getTableKey();
                  Iterator cellIterator = row.iterator();

                  while (cellIterator.hasNext()) {
                     MetaGridCell cell = (MetaGridCell)cellIterator.next();
                     String cellKey = cell.getKey();
                     // Only rows typed 0 to 3 enter the owner and row-type maps; cells of other
                     // rows still get a FieldInfo carrying the grid key, so getGridKeyByFieldKey
                     // answers for them while isDetailCellInGrid does not.
                     if (row.getRowType() == 2 || row.getRowType() == 3 || row.getRowType() == 1 || row.getRowType() == 0) {
                        this.fieldKeyToGridKey.put(cellKey, gridKey);
                        this.fieldKeyToRowType.put(cellKey, row.getRowType());
                        // A cell counts as unbound when it has no binding or an empty column key;
                        // for example a bound cell whose column key is "" is listed for
                        // getNoTableGridCell.
                        if (cell.getDataBinding() == null || isBlankText(cell.getColumnKey())) {
                           if (tmpFieldKeyList == null) {
                              tmpFieldKeyList = new ArrayList<>();
                           }

                           tmpFieldKeyList.add(cell.getKey());
                        }
                     }

                     if (cell.isNewExtField()) {
                        this.newExtFieldsByKey.put(cellKey, cell);
                     }

                     // For type 241 cells the reference key in the dictionary properties is mapped
                     // back to the cell key; empty keys are skipped.
                     if (cell.getCellType() == 241) {
                        MetaDictProperties props = (MetaDictProperties)cell.getProperties();
                        String key = props.getRefKey();
                        if (StringUtils.isNotEmpty(key)) {
                           this.refKeyToFieldKey.put(key, cellKey);
                        }
                     }

                     // Reset for each cell so the previous cell's table and column are not reused
                     // when this cell has no binding.
                     metaTable = null;
                     column = null;
                     String tableColumnKey = null;
                     MetaDataBinding binding = cell.getDataBinding();
                     String defaultValue = null;
                     String defaultFormulaValue = null;
                     String enable = cell.getEnable();
                     // Grid cells carry no visible formula in their FieldInfo, unlike components
                     // and view columns.
                     String visible = null;
                     String checkRule = "";
                     if (binding != null) {
                        defaultValue = binding.getDefaultValue();
                        defaultFormulaValue = binding.getDefaultFormulaValue();
                        checkRule = binding.getCheckRule();
                        if (binding.getTableKey() != null && binding.getTableKey().length() > 0) {
                           tableKey = binding.getTableKey();
                        }

                        // The table is looked up with the row-level or carried-forward key; if it
                        // is not in the data object, the cell keeps a null table and column and is
                        // absent from the column maps.
                        if (metaDataObject != null) {
                           metaTable = metaDataObject.getTableCollection().get(tableKey);
                           if (metaTable != null) {
                              tableColumnKey = binding.getColumnKey();
                              column = metaTable.get(tableColumnKey);
                              if (column != null) {
                                 // The column's default fills in only when the binding's default
                                 // is null or empty: binding "" with column default "0" yields
                                 // "0", binding "1" keeps "1".
                                 if (defaultValue == null || defaultValue.length() == 0) {
                                    defaultValue = column.getDefaultValue();
                                 }

                                 this.addTableColumnFieldKey(tableKey, tableColumnKey, cellKey);
                                 // Primary key columns are collected only here, from grid cells,
                                 // never from head components or list or edit view columns.
                                 if (column.getIsPrimary()) {
                                    this.addPrimaryColumnKey(tableKey, tableColumnKey);
                                 }
                              }
                           }
                        }
                     }

                     MetaItemFilterCollection filters = null;
                     // Types 206 and 241 both read MetaDictProperties, keep its filters, and enter
                     // the dictionary maps under the properties' item key.
                     if (cell.getCellType() == 206 || cell.getCellType() == 241) {
                        MetaDictProperties props = (MetaDictProperties)cell.getProperties();
                        filters = props.getFilters();
                        if (!cellKey.contains("__mirror")) {
                           this.dicFieldKeyToItemKey.put(cellKey, props.getItemKey());
                           List<String> list = this.itemKeyToDicFieldKeys.get(props.getItemKey());
                           if (list == null) {
                              list = new ArrayList<>();
                              this.itemKeyToDicFieldKeys.put(props.getItemKey(), list);
                           }

                           list.add(cellKey);
                        }
                     } else if (cell.getCellType() == 204) {
                        MetaComboBoxProperties props = (MetaComboBoxProperties)cell.getProperties();
                        String key = props.getGroupKey();
                        List<String> list = this.groupKeyToComboBoxFieldKeys.get(key);
                        if (list == null) {
                           list = new ArrayList<>();
                           this.groupKeyToComboBoxFieldKeys.put(key, list);
                        }

                        list.add(cellKey);
                     }

                     // Every cell gets a FieldInfo whatever its row type, holding the grid key and
                     // whatever table and column the binding resolved.
                     FieldInfo info = new FieldInfo(metaTable, column, gridKey, defaultValue, defaultFormulaValue, enable, visible, checkRule, filters, cell);
                     this.fieldInfoByKey.put(cellKey, info);
                  }
               }

               // A grid with no unbound typed cells gets no entry, so getNoTableGridCell returns
               // null for it rather than an empty list.
               if (tmpFieldKeyList != null) {
                  if (this.gridKeyToNoTableCells == null) {
                     this.gridKeyToNoTableCells = new HashMap<>();
                  }

                  this.gridKeyToNoTableCells.put(gridKey, tmpFieldKeyList);
               }

               // Top-level columns are registered here; collectGridColumn descends into their
               // nested columns.
               Iterator columnIterator = grid.getColumnCollection().iterator();

               while (columnIterator.hasNext()) {
                  MetaGridColumn column2 = (MetaGridColumn)columnIterator.next();
                  this.collectGridColumn(grid.getKey(), column2);
               }

               if (metaGrids == null) {
                  metaGrids = new ArrayList<>();
               }

               metaGrids.add(grid);
               break;
            }
            // These six control types are all treated as MetaEditView and indexed exactly like a
            // list view: the view key and every column get FieldInfo entries and owner mappings.
            case 256:
            case 257:
            case 258:
            case 259:
            case 263:
            case 305: {
               if (this.fieldKeyToGridKey == null) {
                  this.fieldKeyToGridKey = new HashMap<>();
               }

               MetaEditView editView = (MetaEditView)comp;
               MetaEditViewColumnCollection cols = editView.getColumnCollection();
               String tableKey = editView.getTableKey();
               if (metaDataObject != null && !StringUtils.isEmpty(tableKey)) {
                  metaTable = metaDataObject.getMetaTable(tableKey);
               }

               String gridKey = editView.getKey();
               this.componentsByKey.put(gridKey, comp);
               FieldInfo fieldInfo = new FieldInfo(metaTable, null, gridKey, null, null, null, null, null, null, editView);
               this.fieldInfoByKey.put(gridKey, fieldInfo);
               Iterator<MetaEditViewColumn> iterator = cols.iterator();

               while (iterator.hasNext()) {
                  MetaEditViewColumn column1 = iterator.next();
                  column = null;
                  if (metaTable != null) {
                     String columnKey = column1.getDataColumnKey();
                     if (!StringUtils.isEmpty(columnKey)) {
                        column = metaTable.get(columnKey);
                     }
                  }

                  String fieldKey = column1.getKey();
                  MetaDataBinding binding = column1.getDataBinding();
                  String checkRule = binding != null ? binding.getCheckRule() : "";
                  FieldInfo newFieldInfo = new FieldInfo(metaTable, column, gridKey, column1.getDefaultValue(), column1.getDefaultFormulaValue(), column1.getEnable(), column1.getVisible(), checkRule, null, column1);
                  this.fieldInfoByKey.put(fieldKey, newFieldInfo);
                  if (column1.getColumnType() == 206) {
                     MetaDictProperties props = (MetaDictProperties)column1.getProperties();
                     if (!fieldKey.contains("__mirror")) {
                        this.dicFieldKeyToItemKey.put(fieldKey, props.getItemKey());
                        List<String> list = this.itemKeyToDicFieldKeys.get(props.getItemKey());
                        if (list == null) {
                           list = new ArrayList();
                           this.itemKeyToDicFieldKeys.put(props.getItemKey(), list);
                        }

                        list.add(fieldKey);
                     }
                  } else if (column1.getControlType() == 204) {
                     MetaComboBoxProperties props = (MetaComboBoxProperties)column1.getProperties();
                     String key = props.getGroupKey();
                     List<String> list = this.groupKeyToComboBoxFieldKeys.get(key);
                     if (list == null) {
                        list = new ArrayList();
                        this.groupKeyToComboBoxFieldKeys.put(key, list);
                     }

                     list.add(fieldKey);
                  }

                  this.fieldKeyToGridKey.put(fieldKey, gridKey);
               }

               if (this.metaEditViews == null) {
                  this.metaEditViews = new ArrayList<>();
               }

               this.metaEditViews.add(editView);
               break;
            }
            // A table view only records itself and pushes each row's root; the view gets no
            // FieldInfo, so its row contents are indexed as ordinary components.
            case 264: {
               MetaTableView tableView = (MetaTableView)comp;
               if (this.metaTableViews == null) {
                  this.metaTableViews = new ArrayList<>();
               }

               this.metaTableViews.add(tableView);
               MetaTableRowCollection rowCollection = tableView.getRows();
               if (rowCollection != null) {
                  Iterator rowIterator = rowCollection.iterator();

                  while (rowIterator.hasNext()) {
                     MetaTableRow row = (MetaTableRow)rowIterator.next();
                     if (row.getRoot() != null) {
                        stack.add(row.getRoot());
                     }
                  }
               }
               break;
            }
            // The root is pushed without a null check, unlike the table view rows above.
            case 266: {
               MetaPopView popView = (MetaPopView)comp;
               stack.add(popView.getRoot());
               break;
            }
            case 268: {
               MetaRefreshControl refreshControl = (MetaRefreshControl)comp;
               stack.add(refreshControl.getRootComp());
               break;
            }
            case 302: {
               MetaComboView comboView = (MetaComboView)comp;
               stack.add(comboView.getRoot());
               break;
            }
            // Each collection row's root is pushed for traversal; the collection view itself is
            // not indexed.
            case 306: {
               MetaCollectionView collectionView = (MetaCollectionView)comp;
               MetaCollectionViewRowCollection rowCollection2 = collectionView.getRows();
               if (rowCollection2 != null) {
                  Iterator rowIterator = rowCollection2.iterator();

                  while (rowIterator.hasNext()) {
                     MetaCollectionViewRow row = (MetaCollectionViewRow)rowIterator.next();
                     stack.add(row.getRoot());
                  }
               }
               break;
            }
            // Any other control type is indexed as a head field: its FieldInfo has no grid key, so
            // isHeadField is true for it, and its sub-components are traversed afterwards.
            default: {
               String key = comp.getKey();
               String defaultValue = null;
               String defaultFormulaValue = null;
               MetaDataBinding binding = comp.getDataBinding();
               String enable = comp.getEnable();
               String visible = comp.getVisible();
               String checkRule = "";
               if (binding != null) {
                  defaultValue = binding.getDefaultValue();
                  defaultFormulaValue = binding.getDefaultFormulaValue();
                  checkRule = binding.getCheckRule();
                  String tmpTableKey = binding.getTableKey();
                  // A binding needs a non-empty table key and a data object to resolve; otherwise
                  // the field keeps null table and column but still records defaults and check
                  // rule.
                  if (tmpTableKey != null && tmpTableKey.length() > 0 && metaDataObject != null) {
                     metaTable = metaDataObject.getTableCollection().get(tmpTableKey);
                     if (metaTable != null) {
                        String tmpColumnKey = binding.getColumnKey();
                        column = metaTable.get(tmpColumnKey);
                        if (column != null) {
                           if (defaultValue == null || defaultValue.length() == 0) {
                              defaultValue = column.getDefaultValue();
                           }

                           // Head fields enter the table/column map but, unlike grid cells, never
                           // the primary column list.
                           this.addTableColumnFieldKey(tmpTableKey, tmpColumnKey, key);
                        }
                     }
                  }
               }

               if (comp.isNewExtField()) {
                  this.newExtFieldsByKey.put(key, comp);
               }

               // Type 241 components are cast to MetaDynamicDict to register their reference key.
               if (comp.getControlType() == 241) {
                  String refKey = ((MetaDynamicDict)comp).getRefKey();
                  if (StringUtils.isNotEmpty(refKey)) {
                     this.refKeyToFieldKey.put(refKey, key);
                  }
               }

               MetaItemFilterCollection filters = null;
               // Dictionary membership here is decided by instanceof rather than by control type;
               // MetaDictView only contributes filters, and a type 204 component joins the combo
               // group map.
               if (comp instanceof MetaDict) {
                  MetaDict metaDict = (MetaDict)comp;
                  filters = metaDict.getFilters();
                  if (!key.contains("__mirror")) {
                     this.dicFieldKeyToItemKey.put(key, metaDict.getItemKey());
                     List<String> list = this.itemKeyToDicFieldKeys.get(metaDict.getItemKey());
                     if (list == null) {
                        list = new ArrayList<>();
                        this.itemKeyToDicFieldKeys.put(metaDict.getItemKey(), list);
                     }

                     list.add(key);
                  }
               } else if (comp instanceof MetaDictView) {
                  MetaDictView metaDictView = (MetaDictView)comp;
                  filters = metaDictView.getFilters();
               } else if (comp.getControlType() == 204) {
                  MetaComboBoxProperties props = (MetaComboBoxProperties)comp.getProperties();
                  String groupKey = props.getGroupKey();
                  List<String> list = this.groupKeyToComboBoxFieldKeys.get(groupKey);
                  if (list == null) {
                     list = new ArrayList<>();
                     this.groupKeyToComboBoxFieldKeys.put(groupKey, list);
                  }

                  list.add(key);
               }

               FieldInfo fieldInfo = new FieldInfo(metaTable, column, null, defaultValue, defaultFormulaValue, enable, visible, checkRule, filters, comp);
               this.fieldInfoByKey.put(key, fieldInfo);
               // An empty buddy key is ignored.
               String buddyKey = comp.getBuddyKey();
               if (buddyKey != null && buddyKey.length() > 0) {
                  this.buddyKeyToFieldKey.put(buddyKey, key);
               }

               String maincompKey = comp.getKey();
               this.componentsByKey.put(maincompKey, comp);
               // Each direct child is mapped to this component as its panel and pushed, so a
               // component's children are indexed after siblings already on the stack.
               int compCount = comp.getComponentCount();

               for (int i = 0; i < compCount; i++) {
                  MetaComponent subComp = comp.getComponent(i);
                  this.fieldKeyToPanelKey.put(subComp.getKey(), maincompKey);
                  stack.push(subComp);
               }
            }
         }
      }
   }

   /**
    * Registers one grid column and, recursively, all nested columns under the same grid key. A
    * column-expand column additionally gets a FieldInfo under its expand column key and is listed
    * for the grid.
    */
   private void collectGridColumn(String gridKey, MetaGridColumn column) {
      if (column.isColumnExpand()) {
         MetaColumnExpand expand = column.getColumnExpand();
         if (!StringUtil.isBlankOrNull(expand.getColumnKey())) {
            MetaTable metaTable = null;
            MetaColumn metaColumn = null;
            // A blank expand table key is filled with the first table containing the column key,
            // and the value is written back into the expand metadata, so later readers of that
            // object see it.
            if (ERPStringUtil.isBlankOrNull(expand.getTableKey())) {
               expand.setTableKey(TypeConvertor.toString(this.findTableKeyByColumnKey(expand.getColumnKey())));
            }

            MetaDataSource metaDataSource = this.metaForm.getDataSource();
            // Without a data source or data object the method returns here, which also skips
            // registering this column by key and old key and skips its nested columns.
            if (metaDataSource == null) {
               return;
            }

            if (metaDataSource.getDataObject() == null) {
               return;
            }

            metaTable = this.metaForm.getDataSource().getDataObject().getMetaTable(expand.getTableKey());
            if (metaTable != null) {
               metaColumn = metaTable.get(expand.getColumnKey());
            }

            // The FieldInfo is keyed by the expand's column key, not by the grid column key, and
            // replaces any earlier entry with that key.
            FieldInfo info = new FieldInfo(metaTable, metaColumn, gridKey, null, null, null, null, null, null, expand);
            this.fieldInfoByKey.put(expand.getColumnKey(), info);
            List<String> fieldKeys = this.gridKeyToColumnExpandKeys.get(gridKey);
            if (fieldKeys == null) {
               fieldKeys = new ArrayList<>();
            }

            fieldKeys.add(expand.getColumnKey());
            this.gridKeyToColumnExpandKeys.put(gridKey, fieldKeys);
         }
      }

      // First-wins: once a key is registered, later columns with the same key leave the earlier
      // one in place.
      if (!this.gridColumnsByKey.containsKey(column.getKey())) {
         this.gridColumnsByKey.put(column.getKey(), column);
      }

      if (!this.gridColumnsByOldKey.containsKey(column.getOldKey())) {
         this.gridColumnsByOldKey.put(column.getOldKey(), column);
      }

      // Recursion covers any depth of nested column collections.
      MetaGridColumnCollection subColumns = column.getColumnCollection();
      if (subColumns != null && subColumns.size() > 0) {
         Iterator subColumnIterator = subColumns.iterator();

         while (subColumnIterator.hasNext()) {
            MetaGridColumn subColumn = (MetaGridColumn)subColumnIterator.next();
            this.collectGridColumn(gridKey, subColumn);
         }
      }

   }

   /**
    * Throws, naming form and field, when the key was never indexed. It returns null for indexed
    * keys whose metadata is not a MetaComponent, such as grid cells or column expands.
    */
   public MetaComponent getComponentByKey(String fieldKey) throws Exception {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         throw new Exception(String.format("表单 %s 中不存在字段 %s， 请检查配置", this.metaForm.getKey(), fieldKey));
      } else {
         AbstractMetaObject metaObj = info.metaObject;
         return metaObj instanceof MetaComponent ? (MetaComponent)metaObj : null;
      }
   }

   /**
    * Tries the FieldInfo index first, then components without a field entry, and last the grid
    * columns by old key.
    */
   public String getTagNameByKey(String key) throws Exception {
      FieldInfo info = this.fieldInfoByKey.get(key);
      return info != null ? info.metaObject.getTagName() : (this.componentsByKey.get(key) != null ? this.componentsByKey.get(key).getTagName() : this.gridColumnsByOldKey.get(key).getTagName());
   }

   public MetaComponent getNoFieldComponent(String key) throws Exception {
      return this.componentsByKey.get(key) != null ? this.componentsByKey.get(key) : null;
   }

   /**
    * Collects only indexed entries whose metadata is a MetaComponent, in map iteration order; grid
    * cells and column expands are left out.
    */
   public List<MetaComponent> getAllComponent() {
      List<MetaComponent> list = new ArrayList<>();
      Iterator entryIterator = this.fieldInfoByKey.entrySet().iterator();

      while (entryIterator.hasNext()) {
         Map.Entry<String, FieldInfo> entry = (Map.Entry)entryIterator.next();
         FieldInfo fieldInfo = this.fieldInfoByKey.get(entry.getKey());
         if (fieldInfo != null && fieldInfo.metaObject instanceof MetaComponent) {
            list.add((MetaComponent)fieldInfo.metaObject);
         }
      }

      return list;
   }

   /**
    * Returns null both for unknown keys and for keys bound to something other than a grid cell.
    */
   public MetaGridCell getGridCellByKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         return info.metaObject instanceof MetaGridCell ? (MetaGridCell)info.metaObject : null;
      }
   }

   public MetaColumnExpand getGrieColumnExpand(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         return info.metaObject instanceof MetaColumnExpand ? (MetaColumnExpand)info.metaObject : null;
      }
   }

   public MetaListViewColumn getListViewColumnByKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         return info.metaObject instanceof MetaListViewColumn ? (MetaListViewColumn)info.metaObject : null;
      }
   }

   public AbstractMetaObject getMetaObjectColumnByKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? null : info.metaObject;
   }

   /**
    * Returns the first column registered under the key, or null.
    */
   public MetaGridColumn getGridMetaColumnByKey(String fieldKey) {
      return this.gridColumnsByKey.containsKey(fieldKey) ? this.gridColumnsByKey.get(fieldKey) : null;
   }

   public MetaGridColumn getGridMetaColumnByOldKey(String oldKey) {
      return this.gridColumnsByOldKey.containsKey(oldKey) ? this.gridColumnsByOldKey.get(oldKey) : null;
   }

   /**
    * Returns the live map, so a caller's changes alter later lookups on this shared cached
    * instance.
    */
   public StringHashMap<MetaGridColumn> getAllFieldKey2MetaGridColumnInfo() {
      return this.gridColumnsByKey;
   }

   public StringHashMap<MetaGridColumn> getAllFieldKey2MetaGridColumnInfo_oldKey() {
      return this.gridColumnsByOldKey;
   }

   /**
    * Appends the field key to the list for the table and column, creating both levels as needed.
    * Duplicates are not filtered, so several fields bound to one column are all kept in order.
    */
   private void addTableColumnFieldKey(String tableKey, String columnKey, String fieldKey) {
      if (this.tableColumnFieldKeys == null) {
         this.tableColumnFieldKeys = new StringHashMap<>();
      }

      Map<String, List<String>> columnKeyFieldMap = this.tableColumnFieldKeys.get(tableKey);
      if (columnKeyFieldMap == null) {
         // The inner map is created under a lock on the outer map and rechecked inside it, so only
         // one inner map is installed for a table key when this runs concurrently.
         synchronized(this.tableColumnFieldKeys) {
            columnKeyFieldMap = this.tableColumnFieldKeys.get(tableKey);
            if (columnKeyFieldMap == null) {
               columnKeyFieldMap = new StringHashMap<>();
               this.tableColumnFieldKeys.put(tableKey, columnKeyFieldMap);
            }
         }
      }

      List<String> fieldKeys = columnKeyFieldMap.get(columnKey);
      if (fieldKeys == null) {
         fieldKeys = new ArrayList<>();
      }

      fieldKeys.add(fieldKey);
      columnKeyFieldMap.put(columnKey, fieldKeys);
   }

   /**
    * Table key to primary column keys, filled only from grid cells bound to primary columns; null
    * until the first one.
    */
   private StringHashMap<List<String>> primaryColumnKeys = null;

   private void addPrimaryColumnKey(String tableKey, String columnKey) {
      if (this.primaryColumnKeys == null) {
         this.primaryColumnKeys = new StringHashMap<>();
      }

      List<String> columnKeys = this.primaryColumnKeys.get(tableKey);
      if (columnKeys == null) {
         synchronized(this.primaryColumnKeys) {
            columnKeys = this.primaryColumnKeys.get(tableKey);
            if (columnKeys == null) {
               columnKeys = new ArrayList<>();
               this.primaryColumnKeys.put(tableKey, columnKeys);
            }
         }
      }

      // Each column key is stored once per table even when several cells bind to it.
      if (!columnKeys.contains(columnKey)) {
         columnKeys.add(columnKey);
      }

   }

   /**
    * Returns a fresh empty list when nothing was recorded; adding to it does not change the index.
    */
   public List<String> getPrimaryColumnKeys(String tableKey) {
      return this.primaryColumnKeys != null && this.primaryColumnKeys.containsKey(tableKey) ? this.primaryColumnKeys.get(tableKey) : new ArrayList<>();
   }

   /**
    * Field key to enclosing tab key; built on first call to getTabKeyByFieldKey.
    */
   private HashMap<String, String> tabKeyByFieldKey = null;

   // maps every field under a type 5 container to the key of its enclosing child; grid detail cells inherit the grid's entry
   private void buildTabKeyMap() {
      // Traversal starts from the body only, so navigation bar components never get a tab key.
      HashMap<String, String> tmpMap = new HashMap<>();
      MetaBody metaBody = this.metaForm.getMetaBody();
      Stack<MetaComponent> stack = new Stack<>();
      int size = metaBody.size();

      for (int i = 0; i < size; i++) {
         stack.push(metaBody.get(i));
      }

      while (!stack.isEmpty()) {
         MetaComponent comp = stack.pop();
         String compKey = comp.getKey();
         switch (comp.getControlType()) {
            case 217: {
               MetaGrid grid = (MetaGrid)comp;
               String gridKey = grid.getKey();
               // Only a grid already mapped, because an ancestor recorded it before it was popped,
               // passes its tab key to the cells of rows typed 2 or 0.
               if (tmpMap.containsKey(gridKey)) {
                  String currentTabKey = tmpMap.get(gridKey);
                  Iterator rowIterator = grid.getRowCollection().iterator();

                  while (rowIterator.hasNext()) {
                     MetaGridRow row = (MetaGridRow)rowIterator.next();
                     if (row.getRowType() != 2 && row.getRowType() != 0) {
                        continue;
                     }

                     for (int j = 0; j < row.size(); j++) {
                        MetaGridCell cell = row.get(j);
                        tmpMap.put(cell.getKey(), currentTabKey);
                     }
                  }
               }
               break;
            }
            default:
               break;
         }

         // For a type 5 container each child first maps to its own key.
         boolean isTabContainer = comp.getControlType() == 5;
         int count = comp.getComponentCount();

         for (int i = 0; i < count; i++) {
            MetaComponent subComp = comp.getComponent(i);
            String subKey = subComp.getKey();
            if (isTabContainer) {
               tmpMap.put(subKey, subKey);
            }

            stack.push(subComp);
            // If the container already has a tab key, it overrides the child's own entry, so
            // inside nested type 5 containers every descendant keeps the outermost child's key.
            if (tmpMap.containsKey(compKey)) {
               tmpMap.put(subKey, tmpMap.get(compKey));
            }
         }
      }

      // The map is built in a local and assigned only when complete, so readers testing the field
      // for null never get a partly built map.
      this.tabKeyByFieldKey = tmpMap;
   }

   public String getDefaultValueByFieldKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? null : info.defaultValue;
   }

   public String getDefaultFormulaValueByFieldKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? null : info.defaultFormulaValue;
   }

   /**
    * True when either the default value or the default formula is non-empty; false for unknown
    * keys.
    */
   public boolean hasDefaultValueOrDefaultFormulaValueByFieldKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? false : info.defaultValue != null && info.defaultValue.length() > 0 || info.defaultFormulaValue != null && info.defaultFormulaValue.length() > 0;
   }

   public String getEnable(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? null : info.enable;
   }

   public String getVisible(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? null : info.visible;
   }

   /**
    * Consults the owner map filled by list views, edit views and typed grid rows; the gridKey
    * argument must be non-null and is compared case-sensitively.
    */
   public boolean isDetailCellInGrid(String fieldKey, String gridKey) {
      return gridKey.equals(this.fieldKeyToGridKey.get(fieldKey));
   }

   /**
    * Bypasses the index and asks the form, trying components first and then grid cells.
    */
   public AbstractMetaObject getMetaObjectByKey(String key) {
      AbstractMetaObject metaObject = this.metaForm.componentByKey(key);
      if (metaObject == null) {
         metaObject = this.metaForm.metaGridCellByKey(key);
      }

      return metaObject;
   }

   /**
    * For a column expand a new binding holding only its column and table keys is built on each
    * call; any other metadata type gives null.
    */
   public MetaDataBinding getMetaDataBinding(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         AbstractMetaObject metaObj = info.metaObject;
         if (metaObj instanceof MetaComponent) {
            return ((MetaComponent)metaObj).getDataBinding();
         } else if (metaObj instanceof MetaGridCell) {
            return ((MetaGridCell)metaObj).getDataBinding();
         } else {
            if (metaObj instanceof MetaColumnExpand) {
               MetaColumnExpand expand = (MetaColumnExpand)metaObj;
               MetaDataBinding binding = new MetaDataBinding();
               binding.setColumnKey(expand.getColumnKey());
               binding.setTableKey(expand.getTableKey());
               return binding;
            }

            return null;
         }
      }
   }

   /**
    * A component whose properties are not dictionary properties makes the method look the key up
    * as a grid cell instead; the edit flag is read from whichever is found.
    */
   public boolean getDictFieldEditValue(String fieldKey) {
      boolean editValue = false;
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null && component.getProperties() instanceof MetaDictProperties) {
         editValue = ((MetaDictProperties)component.getProperties()).isEditValue();
      } else {
         MetaGridCell metaGridCell = this.metaForm.metaGridCellByKey(fieldKey);
         AbstractMetaObject properties = metaGridCell.getProperties();
         if (properties instanceof MetaDictProperties) {
            editValue = ((MetaDictProperties)properties).isEditValue();
         }
      }

      return editValue;
   }

   /**
    * Scans all indexed keys and takes the first that matches ignoring case, in map iteration
    * order; the binding is then derived exactly as in getMetaDataBinding.
    */
   public MetaDataBinding getMetaDataBindingIgnoreCase(String fieldKey) {
      Set<String> fieldKeys = this.fieldInfoByKey.keySet();
      FieldInfo info = null;
      Iterator keyIterator = fieldKeys.iterator();

      while (keyIterator.hasNext()) {
         String itemKey = (String)keyIterator.next();
         if (itemKey.equalsIgnoreCase(fieldKey)) {
            info = this.fieldInfoByKey.get(itemKey);
            break;
         }
      }

      if (info == null) {
         return null;
      } else {
         AbstractMetaObject metaObj = info.metaObject;
         if (metaObj instanceof MetaComponent) {
            return ((MetaComponent)metaObj).getDataBinding();
         } else if (metaObj instanceof MetaGridCell) {
            return ((MetaGridCell)metaObj).getDataBinding();
         } else {
            if (metaObj instanceof MetaColumnExpand) {
               MetaColumnExpand expand = (MetaColumnExpand)metaObj;
               MetaDataBinding binding = new MetaDataBinding();
               binding.setColumnKey(expand.getColumnKey());
               binding.setTableKey(expand.getTableKey());
               return binding;
            }

            return null;
         }
      }
   }

   /**
    * Reads the caption from the form's component, falling back to a grid cell; null when neither
    * exists.
    */
   public String getFieldCaption(String fieldKey) {
      String caption = null;
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null) {
         caption = component.getCaption();
      } else {
         MetaGridCell metaCell = this.metaForm.metaGridCellByKey(fieldKey);
         if (metaCell != null) {
            caption = metaCell.getCaption();
         }
      }

      return caption;
   }

   /**
    * A component's caption is returned only when its table key equals the given one exactly; grid
    * cells get the same test.
    */
   public String getTableFieldCaption(String tableKey, String fieldKey) {
      String caption = null;
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null) {
         if (component.getTableKey().equals(tableKey)) {
            caption = component.getCaption();
         }
      } else {
         MetaGridCell metaCell = this.metaForm.metaGridCellByKey(fieldKey);
         if (metaCell != null && tableKey.equals(metaCell.getTableKey())) {
            caption = metaCell.getCaption();
         }
      }

      return caption;
   }

   /**
    * Returns the first grid, in traversal order, whose table key equals the given one
    * case-sensitively, or null.
    */
   public String getGridKeyByTableKey(String tableKey) {
      if (this.metaGrids == null) {
         return null;
      } else {
         Iterator gridIterator = this.metaGrids.iterator();

         MetaGrid metaGrid;
         do {
            if (!gridIterator.hasNext()) {
               return null;
            }

            metaGrid = (MetaGrid)gridIterator.next();
         } while(!tableKey.equals(metaGrid.getTableKey()));

         return metaGrid.getKey();
      }
   }

   /**
    * Returns every grid on the table in traversal order, or an immutable empty list when the form
    * has no grids.
    */
   public List<String> getGridKeyListByTableKey(String tableKey) {
      if (this.metaGrids != null && this.metaGrids.size() != 0) {
         List<String> gridKeys = new ArrayList<>(this.metaGrids.size());
         Iterator gridIterator = this.metaGrids.iterator();

         while (gridIterator.hasNext()) {
            MetaGrid metaGrid = (MetaGrid)gridIterator.next();
            if (tableKey.equals(metaGrid.getTableKey())) {
               gridKeys.add(metaGrid.getKey());
            }
         }

         return gridKeys;
      } else {
         return Collections.emptyList();
      }
   }

   /**
    * Finds the grid by key ignoring case and returns its table key; null when no grid matches.
    */
   public String getTableKeyByGridKey(String gridKey) {
      if (this.metaGrids == null) {
         return null;
      } else {
         Iterator gridIterator = this.metaGrids.iterator();

         MetaGrid metaGrid;
         do {
            if (!gridIterator.hasNext()) {
               return null;
            }

            metaGrid = (MetaGrid)gridIterator.next();
         } while(!metaGrid.getKey().equalsIgnoreCase(gridKey));

         return metaGrid.getTableKey();
      }
   }

   /**
    * Searches the rows of all table views in order and returns the table key of the first row
    * whose key matches ignoring case.
    */
   public String getTableKeyByTableViewRow(String rowKey) {
      if (this.metaTableViews == null) {
         return null;
      } else {
         Iterator viewIterator = this.metaTableViews.iterator();

         // Views without rows are skipped; when a view's rows are exhausted the search continues
         // with the next view.
         viewLoop:
         while(viewIterator.hasNext()) {
            MetaTableView metaTableView = (MetaTableView)viewIterator.next();
            MetaTableRowCollection rowCollection = metaTableView.getRows();
            if (rowCollection != null && rowCollection.size() != 0) {
               Iterator rowIterator = rowCollection.iterator();

               while (true) {
                  MetaTableRow row;
                  do {
                     if (!rowIterator.hasNext()) {
                        continue viewLoop;
                     }

                     row = (MetaTableRow)rowIterator.next();
                  } while(!row.getKey().equalsIgnoreCase(rowKey));

                  return row.getTableKey();
               }
            }
         }

         return null;
      }
   }

   /**
    * If the view's own table key matches, the first row's key is returned; otherwise the first row
    * whose own table key matches. For a view on T1 with rows R1 on T2 and R2 on T1, asking for T1
    * returns R1.
    */
   public String getTableViewRowKeyByTableKey(String tableKey) {
      if (this.metaTableViews != null && !StringUtils.isBlank(tableKey)) {
         Iterator viewIterator = this.metaTableViews.iterator();

         viewLoop:
         while(viewIterator.hasNext()) {
            MetaTableView metaTableView = (MetaTableView)viewIterator.next();
            MetaTableRowCollection rowCollection = metaTableView.getRows();
            if (rowCollection != null && rowCollection.size() != 0) {
               Iterator rowIterator = rowCollection.iterator();

               while (true) {
                  MetaTableRow row;
                  do {
                     if (!rowIterator.hasNext()) {
                        continue viewLoop;
                     }

                     row = (MetaTableRow)rowIterator.next();
                     if (tableKey.equals(metaTableView.getTableKey())) {
                        return row.getKey();
                     }
                  } while(!tableKey.equals(row.getTableKey()));

                  return row.getKey();
               }
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Lists grids whose parent grid key equals the given key ignoring case, excluding the grid
    * itself; empty when the form has no grids.
    */
   public List<String> getChildGridKeyByGridKey(String gridKey) {
      List<String> childKeyList = new ArrayList<>();
      if (this.metaGrids == null) {
         return childKeyList;
      } else {
         Iterator gridIterator = this.metaGrids.iterator();

         while (gridIterator.hasNext()) {
            MetaGrid grid = (MetaGrid)gridIterator.next();
            if (!grid.getKey().equals(gridKey) && grid.getParentGridKey().equalsIgnoreCase(gridKey)) {
               childKeyList.add(grid.getKey());
            }
         }

         return childKeyList;
      }
   }

   public String getParentTableKeyByTableKey(String tableKey) {
      MetaDataSource metaDataSource = this.metaForm.getDataSource();
      return getParentTableKeyByTableKey(metaDataSource == null ? null : metaDataSource.getDataObject(), tableKey);
   }

   /**
    * Null for a missing data object, empty table collection, unknown table or blank parent key.
    */
   public static String getParentTableKeyByTableKey(MetaDataObject dataObj, String tableKey) {
      if (dataObj == null) {
         return null;
      } else {
         MetaTableCollection tableCollection = dataObj.getTableCollection();
         if (tableCollection != null && tableCollection.size() != 0) {
            MetaTable metaTable = tableCollection.get(tableKey);
            if (Objects.isNull(metaTable)) {
               return null;
            }

            String parentKey = metaTable.getParentKey();
            return StringUtil.isBlankOrNull(parentKey) ? null : parentKey;
         }

         return null;
      }
   }

   /**
    * On first call groups every table of the data object under its parent key and caches the
    * grouping. It returns null when the table has no children and when the cache is empty.
    */
   public List<String> getChildTableKeys(String tableKey) {
      if (this.childTableKeysCache == null) {
         Map<String, List<String>> tmpChildTableMap = new HashMap<>();
         MetaDataSource metaDataSource = this.metaForm.getDataSource();
         MetaDataObject metaDataObj = metaDataSource == null ? null : metaDataSource.getDataObject();
         if (metaDataObj == null) {
            // An empty map is cached even without a data object, so later calls return null
            // without rebuilding.
            this.childTableKeysCache = tmpChildTableMap;
            return null;
         } else {
            MetaTableCollection tableCollection = metaDataObj.getTableCollection();
            if (tableCollection != null && tableCollection.size() != 0) {
               Iterator tableIterator = tableCollection.iterator();

               while (tableIterator.hasNext()) {
                  MetaTable metaTable = (MetaTable)tableIterator.next();
                  String parentTableKey = metaTable.getParentKey();
                  if (!StringUtil.isBlankOrNull(parentTableKey)) {
                     List<String> childTableKeys = tmpChildTableMap.get(parentTableKey);
                     if (childTableKeys == null) {
                        childTableKeys = new ArrayList<>(tableCollection.size());
                        tmpChildTableMap.put(parentTableKey, childTableKeys);
                     }

                     childTableKeys.add(metaTable.getKey());
                  }
               }

               this.childTableKeysCache = tmpChildTableMap;
            } else {
               this.childTableKeysCache = tmpChildTableMap;
               return null;
            }
         }
      }

      if (this.childTableKeysCache.size() == 0) {
         return null;
      } else {
         return this.childTableKeysCache.get(tableKey);
      }
   }

   public List<MetaGrid> getMetaGrids() {
      return this.metaGrids;
   }

   public List<MetaTableView> getMetaTableViews() {
      return this.metaTableViews;
   }

   public List<MetaEditView> getMetaEditViews() {
      return this.metaEditViews;
   }

   public List<MetaListView> getMetaListViews() {
      return this.metaListViews;
   }

   /**
    * True when at least one grid, list view, table view or edit view was found during indexing.
    */
   public boolean hasDetailControl() {
      List<MetaGrid> metaGridList = this.getMetaGrids();
      if (metaGridList != null && metaGridList.size() > 0) {
         return true;
      } else {
         List<MetaListView> metaListViewList = this.getMetaListViews();
         if (metaListViewList != null && metaListViewList.size() > 0) {
            return true;
         } else {
            List<MetaTableView> metaTableViewList = this.getMetaTableViews();
            if (metaTableViewList != null && metaTableViewList.size() > 0) {
               return true;
            } else {
               List<MetaEditView> metaEditViewList = this.getMetaEditViews();
               return metaEditViewList != null && metaEditViewList.size() > 0;
            }
         }
      }
   }

   /**
    * Returns the live key set of the index.
    */
   public Collection<String> getFieldKeys() {
      return this.fieldInfoByKey.keySet();
   }

   public MetaGrid getMetaGridByGridKey(String gridKey) {
      if (this.metaGrids == null) {
         return null;
      } else {
         Iterator gridIterator = this.metaGrids.iterator();

         MetaGrid metaGrid;
         do {
            if (!gridIterator.hasNext()) {
               return null;
            }

            metaGrid = (MetaGrid)gridIterator.next();
         } while(!metaGrid.getKey().equalsIgnoreCase(gridKey));

         return metaGrid;
      }
   }

   public String getTableKeyByFieldKey(String fieldKey) {
      MetaTable metaTable = this.getTableByFieldKey(fieldKey);
      String tableKey = null;
      if (metaTable != null) {
         tableKey = metaTable.getKey();
      }

      return tableKey;
   }

   public MetaTable getTableByFieldKey(String fieldKey) {
      FieldInfo fieldInfo = this.fieldInfoByKey.get(fieldKey);
      return fieldInfo == null ? null : fieldInfo.metaTable;
   }

   /**
    * Returns the table's binding database table name, not its key; null for unknown fields and
    * fields without a table.
    */
   public String getTableNameByFieldKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         String bindingTableName = null;
         MetaTable metaTable = info.metaTable;
         if (metaTable != null) {
            bindingTableName = metaTable.getBindingDBTableName();
         }

         return bindingTableName;
      }
   }

   /**
    * Takes the column key from the field's binding, or from the synthesized binding of a column
    * expand.
    */
   public String getColumnKeyByFieldKey(String fieldKey) {
      MetaDataBinding binding = this.getMetaDataBinding(fieldKey);
      String columnKey = null;
      if (binding != null) {
         columnKey = binding.getColumnKey();
      }

      return columnKey;
   }

   public String getColumnKeyByFieldKeyIgnoreCase(String fieldKey) {
      MetaDataBinding binding = this.getMetaDataBindingIgnoreCase(fieldKey);
      String columnKey = null;
      if (binding != null) {
         columnKey = binding.getColumnKey();
      }

      return columnKey;
   }

   /**
    * Returns the resolved column's data type, or -1 for unknown keys and for fields without a
    * column. For a column expand the column is looked up again in its stored table by the expand
    * column key.
    */
   public int getDataTypeByFieldKey(String fieldKey) {
      FieldInfo fieldInfo = this.fieldInfoByKey.get(fieldKey);
      if (fieldInfo == null) {
         return -1;
      } else {
         MetaColumn column = fieldInfo.metaColumn;
         int dataType = -1;
         if (column != null) {
            dataType = column.getDataType();
         } else if (fieldInfo.metaObject instanceof MetaColumnExpand) {
            String columnKey = ((MetaColumnExpand)fieldInfo.metaObject).getColumnKey();
            column = fieldInfo.metaTable.get(columnKey);
            return column.getDataType();
         }

         return dataType;
      }
   }

   /**
    * Holds the owning view key for view columns, every grid cell whatever its row type, column
    * expands, and a view's own key; null for head fields.
    */
   public String getGridKeyByFieldKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         return info.gridKey;
      }
   }

   public String getValueChangedByFieldKey(String fieldKey) throws Exception {
      MetaDataBinding binding = this.getMetaDataBinding(fieldKey);
      String valueChanged = null;
      if (binding != null) {
         valueChanged = binding.getValueChanged();
      }

      return valueChanged;
   }

   /**
    * Splits the value-changed formula once and stores the result on the FieldInfo, so later calls
    * return the same array. A field without a formula stores an empty array, and unknown keys give
    * null.
    */
   public String[] getValueChangedsByFieldKey(String fieldKey) throws Exception {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      if (info == null) {
         return null;
      } else {
         String[] valueChangeds = info.valueChangeds;
         if (valueChangeds == null) {
            String valueChanged = this.getValueChangedByFieldKey(fieldKey);
            if (valueChanged != null && valueChanged.length() != 0) {
               valueChangeds = expandFormulaMacros(MetaFactory.getGlobalInstance(), this.metaForm, fieldKey, valueChanged);
            } else {
               valueChangeds = ArrayUtils.EMPTY_STRING_ARRAY;
            }

            info.valueChangeds = valueChangeds;
         }

         return valueChangeds;
      }
   }

   /**
    * Macro calls are first inlined into one text, which is parsed again. The result is a single
    * element holding the untouched formula when it has one statement or a var statement, and one
    * deparsed string per statement otherwise, so three statements yield three strings.
    */
   private static String[] expandFormulaMacros(IMetaFactory metaFactory, MetaForm metaForm, String fieldKey, String formula) {
      Parser parser = new Parser(null);
      SyntaxTree syntaxTree = null;
      Item root = null;

      String statementSplit;
      try {
         statementSplit = splitFormulaStatements(metaFactory, metaForm, formula);
         syntaxTree = parser.parse(statementSplit);
      } catch (Throwable e) {
         // When the root cause is NotImplementedException the error is logged and the whole
         // formula is kept as one statement; any other failure is rethrown naming form, field and
         // formula.
         if (ExceptionUtils.getRootCause(e) instanceof NotImplementedException) {
            LogSvr.getInstance().error(e.getMessage(), e);
            return new String[]{formula};
         }

         throw new RuntimeException(String.format("表单:%s 字段:%s 表达式:%s 解析错误！", metaForm.getKey(), fieldKey, formula), e);
      }

      if (syntaxTree == null) {
         return ArrayUtils.EMPTY_STRING_ARRAY;
      } else {
         root = syntaxTree.getRoot();
         if (FormulaUtil.hasVarStatement(root)) {
            return new String[]{formula};
         } else {
            List<Item> statements = FormulaUtil.getStatements(root);
            int size = statements.size();
            // For one statement the input text is returned as is, so any macro inlining done for
            // parsing is not part of the result.
            if (size == 1) {
               return new String[]{formula};
            } else {
               // Each statement is deparsed with the layout parsed from the macro-expanded text,
               // so the returned statements carry inlined macro bodies.
               FormulaFormat format = FormulaFormat.parse(statementSplit, syntaxTree);
               ArrayList<String> list = new ArrayList<>();

               for (int i = 0; i < size; i++) {
                  list.add(FormulaDeparserWithFormat.deParse(statements.get(i), format));
               }

               return list.toArray(new String[list.size()]);
            }
         }
      }
   }

   /**
    * Parses the formula and writes it back through a deparser subclass that replaces eligible
    * macro calls with their bodies, parameters substituted by argument text. A formula that parses
    * to no tree is returned unchanged.
    */
   private static String splitFormulaStatements(IMetaFactory metaFactory, MetaForm metaForm, String formula) throws Throwable {
      final Parser parser = new Parser(null);
      final SyntaxTree syntaxTree = parser.parse(formula);
      if (syntaxTree == null) {
         return formula;
      } else {
         StringBuilder builder = new StringBuilder(512);
         FormulaFormat format = FormulaFormat.parse(formula, syntaxTree);
         // inlines macro calls by substituting their content with the call arguments
         (new FormulaDeparserWithFormat() {
            // Set while inside an iif or iifs call; macros are not looked up there, so conditional
            // branches keep their macro calls.
            boolean inConditional = false;
            // Set only while deparsing the second and later arguments of a plain function call; it
            // stops macros containing logical operators from being inlined there.
            boolean inArgument = false;
            // Current macro parameter name to the text of the argument passed for it, consulted by
            // deParse18ID while a macro body is written.
            Map<String, String> macroArgValues = null;

            // Writes a call as name, parentheses and comma-separated arguments with their original
            // spacing. For f(a,b) the six children are f, "(", a, ",", b, ")": index 2 is written
            // first, index 4 after the separator at 3, and index 5 supplies the closing format.
            protected StringBuilder deParseFunction(Item item, StringBuilder builder, FormulaFormat format) {
               builder.append(format.getPreFormat(item.getFactor(0))).append(item.getFactor(0).getFullLexValue()).append(format.getPreFormat(item.getFactor(1))).append('(');
               int tmpValue = item.getChildCount();
               if (tmpValue >= 4) {
                  this.deParse(item.getFactor(2), builder, format);
               }

               for(int i = 4; i < tmpValue; i += 2) {
                  builder.append(format.getPreFormat(item.getFactor(i - 1))).append(',');
                  this.inArgument = true;
                  this.deParse(item.getFactor(i), builder, format);
                  this.inArgument = false;
               }

               return builder.append(format.getPreFormat(item.getFactor(tmpValue - 1))).append(')');
            }

            protected StringBuilder deParse19Function(Item item, StringBuilder builder, FormulaFormat format) {
               String functionName = item.getFactor(0).getFullLexValue();
               boolean isConditional = functionName.equalsIgnoreCase("iif") || functionName.equalsIgnoreCase("iifs");
               boolean oldInConditional = this.inConditional;
               this.inConditional = this.inConditional || isConditional;
               // Children are name, open parenthesis, arguments alternating with separators, and
               // close parenthesis: f(a,b) has 6 children, giving (6-2)/2 = 2, while f() has 3,
               // giving 0 by integer division.
               int argumentCount = (item.getChildCount() - 1 - 1) / 2;
               MetaMacro macro = null;
               // Inside a conditional the lookup is skipped, so macro stays null and the call is
               // written unchanged.
               if (!this.inConditional) {
                  try {
                     macro = MacroUtils.findMacro(metaFactory, metaForm, functionName);
                  } catch (Throwable e) {
                     throw new RuntimeException("取宏公式错误", e);
                  }
               }

               if (macro == null) {
                  this.deParseFunction(item, builder, format);
                  this.inConditional = oldInConditional;
               } else {
                  String[] argumentName = macro.getArgsList();
                  int length = argumentName == null ? 0 : argumentName.length;
                  // When the argument count differs from the macro's parameter count a warning is
                  // logged and the call is kept as written.
                  if (length != argumentCount) {
                     IDLookup.logger.warn("表单" + metaForm.getKey() + "表达式" + formula + "中宏公式" + functionName + "的参数个数应为" + (argumentName == null ? 0 : argumentName.length) + "，而表达式中为" + argumentCount + "，表达式错误，请修正。");
                     this.inConditional = oldInConditional;
                     return this.deParseFunction(item, builder, format);
                  }

                  String macroContent = macro.getContent();
                  if (macroContent != null && macroContent.length() != 0) {
                     SyntaxTree temp;
                     try {
                        temp = parser.parse(macroContent);
                     } catch (Throwable e) {
                        throw new RuntimeException("解析宏公式错误", e);
                     }
                     Item tempRoot = temp == null ? null : temp.getRoot();
                     // Macros whose body declares variables are not inlined, because the statement
                     // split treats var formulas as a whole.
                     if (tempRoot != null && FormulaUtil.hasVarStatement(tempRoot)) {
                        this.inConditional = oldInConditional;
                        return this.deParseFunction(item, builder, format);
                     }

                     if (this.inArgument && this.hasLogicalOperator(tempRoot)) {
                        this.inConditional = oldInConditional;
                        return this.deParseFunction(item, builder, format);
                     }

                     // Each argument is rendered to text with the caller's layout before the body
                     // is written, so body identifiers can be replaced by that text.
                     for(int i = 0; i < argumentCount; ++i) {
                        StringBuilder strBuilder = new StringBuilder(128);
                        super.deParse(item.getFactor(2 + i * 2), strBuilder, format);
                        if (this.macroArgValues == null) {
                           this.macroArgValues = new HashMap<>();
                        }

                        this.macroArgValues.put(argumentName[i], strBuilder.toString());
                     }

                     // A body that parses to no tree, for example one made of comments only, is
                     // logged and the call is kept as written.
                     if (temp == null) {
                        IDLookup.logger.error("表单" + metaForm.getKey() + "表达式" + formula + "中宏公式" + functionName + "的内容被全部注释，表达式错误，请修正。");
                        this.inConditional = oldInConditional;
                        return this.deParseFunction(item, builder, format);
                     }

                     FormulaFormat macroFormat = FormulaFormat.parse(macroContent, temp);
                     boolean newAddBracket = false;
                     // If a top-level child of the body is && or ||, the inlined body is wrapped
                     // in parentheses. A macro "a || b" used in "M() && c" thus becomes "(a || b)
                     // && c" and keeps its grouping.
                     if (tempRoot != null && tempRoot.getChildCount() > 1) {
                        ArrayList<Item> list = tempRoot.getAllChild();
                        Iterator childIterator = list.iterator();

                        while(childIterator.hasNext()) {
                           Item child = (Item)childIterator.next();
                           String lexValue = child.getLexValue();
                           if ("&&".equalsIgnoreCase(lexValue) || "||".equalsIgnoreCase(lexValue)) {
                              builder.append('(');
                              newAddBracket = true;
                              break;
                           }
                        }
                     }

                     // The body is written with its own layout; identifiers naming parameters are
                     // swapped for argument text by deParse18ID.
                     super.deParse(tempRoot, builder, macroFormat);
                     if (newAddBracket) {
                        builder.append(')');
                     }

                     // Parameter bindings are removed after the body is written so identifiers
                     // outside the macro are not replaced.
                     for(int i = 0; i < argumentCount; ++i) {
                        this.macroArgValues.remove(argumentName[i]);
                     }

                     this.inConditional = oldInConditional;
                  } else {
                     IDLookup.logger.warn("表单" + metaForm.getKey() + "表达式" + formula + "中宏公式" + functionName + "的内容为空，表达式错误，请修正。");
                     this.inConditional = oldInConditional;
                     return this.deParseFunction(item, builder, format);
                  }
               }

               return builder;
            }

            // An identifier matching a current macro parameter is replaced by the argument text,
            // keeping the identifier's leading spacing; other identifiers are written by the base
            // deparser.
            @Override
            protected StringBuilder deParse18ID(Item item, StringBuilder builder, FormulaFormat format) {
               String ident = item.getFactor(0).getFullLexValue();
               return this.macroArgValues != null && this.macroArgValues.containsKey(ident) ? builder.append(format.getPreFormat(item.getFactor(0))).append(this.macroArgValues.get(ident)) : super.deParse18ID(item, builder, format);
            }

            // Rule indices 0 and 1 recurse over the even-indexed children and fall through to the
            // default false when none reports an operator; rule indices 26 to 28 count as an
            // operator.
            private boolean hasLogicalOperator(Item item) {
               if (item == null) {
                  return false;
               } else {
                  Rule rule = item.getRule();
                  if (rule == null) {
                     return false;
                  } else {
                     switch (rule.getIndex()) {
                        case 0:
                        case 1:
                           int count = item.getChildCount();

                           for(int i = 0; i < count; i += 2) {
                              if (this.hasLogicalOperator(item.getFactor(i))) {
                                 return true;
                              }
                           }
                        default:
                           return false;
                        case 26:
                        case 27:
                        case 28:
                           return true;
                     }
                  }
               }
            }
         }).deParse(syntaxTree.getRoot(), builder, format).append(format.getLastFormat());
         // The formula's trailing layout was appended after the root, so trailing spacing or
         // comments survive the rewrite.
         return builder.toString();
      }
   }

   /**
    * Only buttons with an on-click formula yield content; other components, grid cells and unknown
    * keys give null.
    */
   public String getOnClickByFieldKey(String fieldKey) {
      String onClick = null;
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component instanceof MetaButton && ((MetaButton)component).getOnClick() != null) {
         onClick = ((MetaButton)component).getOnClick().getContent();
      }

      return onClick;
   }

   public MetaItemFilterCollection getMetaItemFiltersByFieldKey(String fieldKey) {
      FieldInfo info = this.fieldInfoByKey.get(fieldKey);
      return info == null ? null : info.filters;
   }

   public boolean containFieldKey(String fieldKey) {
      return this.fieldInfoByKey.containsKey(fieldKey);
   }

   /**
    * Checks the component map, which also holds grids and views that may have no field entry.
    */
   public boolean containNoFieldKey(String fieldKey) {
      return this.componentsByKey.containsKey(fieldKey);
   }

   /**
    * Returns the table key with the data object's own casing, so a caller's "t_head" resolves to
    * the stored spelling; null when no table matches.
    */
   public String getTableKeyByTableKeyIgnoreCase(String tableKey) {
      MetaDataSource metaDataSource = this.metaForm.getDataSource();
      if (metaDataSource != null) {
         MetaDataObject dataObj = metaDataSource.getDataObject();
         if (dataObj != null && dataObj.getTableCollection() != null) {
            Iterator tableIterator = dataObj.getTableCollection().iterator();

            while (tableIterator.hasNext()) {
               MetaTable metaTable = (MetaTable)tableIterator.next();
               if (metaTable.getKey().equalsIgnoreCase(tableKey)) {
                  return metaTable.getKey();
               }
            }
         }
      }

      return null;
   }

   /**
    * The first field bound to the column, or null when none is.
    */
   public String getFieldKeyByTableColumnKey(String tableKey, String columnKey) {
      // Relies on the list from getFieldListKeyByTableColumnKey never being null.
      List<String> fieldKeys = this.getFieldListKeyByTableColumnKey(tableKey, columnKey);
      return fieldKeys.isEmpty() ? null : fieldKeys.get(0);
   }

   /**
    * Returns the stored list itself when found, so callers must not modify it; unknown tables or
    * columns give a fresh empty list.
    */
   public List<String> getFieldListKeyByTableColumnKey(String tableKey, String columnKey) {
      if (this.tableColumnFieldKeys == null) {
         return new ArrayList<>();
      } else if (tableKey == null) {
         // A null table key is accepted only for column keys ending in "_NODB4Other"; such a key
         // is returned as its own single field key. Any other column key raises an AssertionError.
         if (!isOtherField(columnKey)) {
            throw new AssertionError("应该只有NODB4Other才能运行到这里");
         } else {
            List<String> list = new ArrayList<>();
            list.add(columnKey);
            return list;
         }
      } else {
         Map<String, List<String>> columnKeyFieldMap = this.tableColumnFieldKeys.get(tableKey);
         List<String> fieldKeys = new ArrayList<>();
         if (columnKeyFieldMap != null) {
            fieldKeys = columnKeyFieldMap.get(columnKey);
         }

         return fieldKeys == null ? new ArrayList<>() : fieldKeys;
      }
   }

   /**
    * One lookup per form object, shared by all callers; the listener registered in the static
    * block removes entries.
    */
   private static Map<MetaForm, IDLookup> IDLookups = Collections.synchronizedMap(new HashMap<>());

   public static IDLookup getIDLookup(MetaForm form) {
      // The first read locks only the map itself, and the check is repeated inside the lock
      // before building.
      IDLookup idLookup = IDLookups.get(form);
      // The instance is built and stored inside the lock, so concurrent callers for the same form
      // receive the same instance.
      if (idLookup == null) {
         synchronized(IDLookups) {
            idLookup = IDLookups.get(form);
            if (idLookup == null) {
               IDLookup tmpIDLookup = idLookup = new IDLookup(form);
               IDLookups.put(form, tmpIDLookup);
            }
         }
      }

      return idLookup;
   }

   /**
    * Builds a new index under the map lock and replaces the cached one; callers still holding the
    * old instance keep using it.
    */
   public static IDLookup reloadIDLookup(MetaForm form) {
      synchronized(IDLookups) {
         IDLookup tmpIDLookup = new IDLookup(form);
         IDLookups.put(form, tmpIDLookup);
         return IDLookups.get(form);
      }
   }

   /**
    * Components of type 206 give their item key and type 241 their reference key. Other or missing
    * components fall back to a grid cell with the same rule, and null results when neither
    * applies.
    */
   public String getItemKeyByFieldKey(String fieldKey) {
      String itemKey = null;
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null && component.getControlType() == 206) {
         itemKey = ((MetaDict)component).getItemKey();
      } else if (component != null && component.getControlType() == 241) {
         itemKey = ((MetaDynamicDict)component).getRefKey();
      } else {
         MetaGridCell cell = this.metaForm.metaGridCellByKey(fieldKey);
         if (cell != null && cell.getCellType() == 206) {
            itemKey = ((MetaDictProperties)cell.getProperties()).getItemKey();
         } else if (cell != null && cell.getCellType() == 241) {
            itemKey = ((MetaDictProperties)cell.getProperties()).getRefKey();
         }
      }

      return itemKey;
   }

   /**
    * Only type 206 components or cells are checked; other types and unknown keys report false.
    */
   public boolean isMultiSelectionDict(String fieldKey) {
      MetaDictProperties dictProperties = null;
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null && component.getControlType() == 206) {
         dictProperties = (MetaDictProperties)component.getProperties();
      } else {
         MetaGridCell cell = this.metaForm.metaGridCellByKey(fieldKey);
         if (cell != null && cell.getCellType() == 206) {
            dictProperties = (MetaDictProperties)cell.getProperties();
         }
      }

      return dictProperties != null && dictProperties.isAllowMultiSelection();
   }

   /**
    * When a component exists its type alone decides; grid cells are only consulted when no
    * component has the key.
    */
   public boolean isDynamicDict(String fieldKey) {
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null) {
         return component.getControlType() == 241;
      } else {
         MetaGridCell cell = this.metaForm.metaGridCellByKey(fieldKey);
         return cell != null && cell.getCellType() == 241;
      }
   }

   /**
    * True when the key is a reference key declared by some type 241 component or cell, not when
    * the key is the dictionary field itself.
    */
   public boolean isDynamicDictItemKeyField(String fieldKey) {
      return this.refKeyToFieldKey.containsKey(fieldKey);
   }

   /** The user parameter (ParameterID) the component of the key reads from or writes to; null without the component. */
   public String getParameterID(String fieldKey) {
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      return component == null ? null : component.getParameterID();
   }

   /** The data element key of the field's column; null when the field has no column. */
   public String getDataElementKeyByFieldKey(String fieldKey) {
      MetaColumn column = this.getMetaColumnByFieldKey(fieldKey);
      return column == null ? null : column.getDataElementKey();
   }

   public MetaColumn getMetaColumnByFieldKey(String fieldKey) {
      FieldInfo fieldInfo = this.fieldInfoByKey.get(fieldKey);
      return fieldInfo == null ? null : fieldInfo.metaColumn;
   }

   /**
    * The map is built on first call under a lock on the class, which all instances share, and
    * rechecked inside it.
    */
   public String getTabKeyByFieldKey(String fieldKey) {
      String tabKey = null;
      if (this.tabKeyByFieldKey == null) {
         synchronized(IDLookup.class) {
            if (this.tabKeyByFieldKey == null) {
               this.buildTabKeyMap();
            }
         }
      }

      if (this.tabKeyByFieldKey.containsKey(fieldKey)) {
         tabKey = this.tabKeyByFieldKey.get(fieldKey);
      }

      return tabKey;
   }

   /**
    * Returns the formula items of a type 204 component or cell; an empty string when the field is
    * missing, of another type or has no formula items.
    */
   public String getComboBoxFormulaItemsByFieldKey(String fieldKey) {
      String content = "";
      MetaComponent component = this.metaForm.componentByKey(fieldKey);
      if (component != null && component.getControlType() == 204) {
         MetaComboBox comboBox = (MetaComboBox)component;
         if (comboBox.getFormulaItems() != null) {
            content = comboBox.getFormulaItems().getContent();
         }
      } else {
         MetaGridCell cell = this.metaForm.metaGridCellByKey(fieldKey);
         if (cell != null && cell.getCellType() == 204) {
            MetaComboBoxProperties properties = (MetaComboBoxProperties)cell.getProperties();
            if (properties.getFormulaItems() != null) {
               content = properties.getFormulaItems().getContent();
            }
         }
      }

      return content;
   }

   /**
    * Reads the map built during indexing; a grid without unbound typed cells returns null.
    */
   public List<String> getNoTableGridCell(String gridKey) {
      return this.gridKeyToNoTableCells.get(gridKey);
   }

   /**
    * Returns the component's control type or the cell's cell type, and -1 for a column expand. Any
    * other metadata type, such as a view column, raises an exception.
    */
   public int getControlType(String fieldKey) throws Throwable {
      FieldInfo fieldInfo = this.fieldInfoByKey.get(fieldKey);
      AbstractMetaObject metaObject = fieldInfo.metaObject;
      if (metaObject instanceof MetaComponent) {
         return ((MetaComponent)metaObject).getControlType();
      } else if (metaObject instanceof MetaGridCell) {
         return ((MetaGridCell)metaObject).getCellType();
      } else if (metaObject instanceof MetaColumnExpand) {
         return -1;
      } else {
         throw new Exception("不该出现的异常,暂时不支持此类型");
      }
   }

   /**
    * A column expand gives an empty string; other types are converted to their name by
    * ControlType.
    */
   public String getFieldControlType(String fieldKey) throws Throwable {
      int type = this.getControlType(fieldKey);
      return type == -1 ? "" : ControlType.toString(type);
   }

   /**
    * Returns the stored column-to-fields map of the table, or null when nothing is indexed for it.
    */
   public Map<String, List<String>> getColumKeysAndFieldListKeys(String tableKey) {
      return this.tableColumnFieldKeys == null ? null : this.tableColumnFieldKeys.get(tableKey);
   }

   private boolean isBlankText(String text) {
      if (text != null && text.length() != 0) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Maps the component's control type to a data type code. Combo boxes split on isIntegerValue,
    * date pickers on a case-insensitive "yyyy-MM-dd" format, dictionaries on multi-selection and
    * number editors on zero scale, so format "YYYY-MM-DD" gives 1003.
    */
   public int getDataTypeByComponentKey(String fieldKey) throws Exception {
      MetaComponent component = this.getComponentByKey(fieldKey);
      switch (component.getControlType()) {
         case 201:
            return 1001;
         case 202:
            return 1002;
         case 204:
            MetaComboBox box = (MetaComboBox)component;
            if (box.isIntegerValue()) {
               return 1001;
            }

            return 1002;
         case 205:
            MetaDatePicker dp = (MetaDatePicker)component;
            if ("yyyy-MM-dd".equalsIgnoreCase(dp.getDateFormat())) {
               return 1003;
            }

            return 1004;
         case 206:
         case 241:
         case 242:
            MetaDict dict = (MetaDict)component;
            if (dict.isAllowMultiSelection()) {
               return 1002;
            }

            return 1010;
         case 210:
            MetaNumberEditor num = (MetaNumberEditor)component;
            if (num.getScale() == 0) {
               return 1001;
            }

            return 1005;
         case 254:
            return 1010;
         default:
            return 1002;
      }
   }

   /**
    * The check rule of the field's data binding, or null for a field without one.
    */
   public String getCheckRule(String fieldKey) {
      MetaDataBinding binding = this.getMetaDataBinding(fieldKey);
      return binding == null ? null : binding.getCheckRule();
   }

   /**
    * The extension JSON's check rule, if present, comes first, then the binding's own rule, which
    * is added even when null; a field without a binding yields an empty list.
    */
   public List<String> getCheckRuleByFieldKey(String fieldKey) throws Exception {
      List<String> checkRules = new ArrayList<>();
      MetaDataBinding binding = this.getMetaDataBinding(fieldKey);
      if (binding != null) {
         HashMap<String, Object> tempExtendJson = binding.getExtendJson();
         if (tempExtendJson.containsKey("checkRule")) {
            checkRules.add((String)tempExtendJson.get("checkRule"));
         }

         String checkRule = binding.getCheckRule();
         checkRules.add(checkRule);
      }

      return checkRules;
   }

   public StringHashMap<String> getAllDicFieldKey2ItemKey() {
      return this.dicFieldKeyToItemKey;
   }

   public HashMap<String, List<String>> getItemKey2AllDicFieldKey() {
      return this.itemKeyToDicFieldKeys;
   }

   public HashMap<String, List<String>> getGroupKey2ComboBoxFieldKey() {
      return this.groupKeyToComboBoxFieldKeys;
   }

   /**
    * Collects keys whose resolved table key equals the argument ignoring case and caches the list
    * under the argument as given. Asking for "T1" and "t1" therefore builds two cached lists, and
    * view keys holding a table are included.
    */
   public List<String> getFieldListByTableKey(String tableKey) {
      if (this.fieldListCacheByTableKey == null) {
         this.fieldListCacheByTableKey = new StringHashMap<>();
      }

      if (this.fieldListCacheByTableKey.containsKey(tableKey)) {
         return this.fieldListCacheByTableKey.get(tableKey);
      } else {
         List<String> fileListKeys = new ArrayList<>();
         Iterator keyIterator = this.fieldInfoByKey.keySet().iterator();

         while (keyIterator.hasNext()) {
            String fieldKey = (String)keyIterator.next();
            if (!StringUtils.isEmpty(fieldKey)) {
               String fieldTableKey = this.getTableKeyByFieldKey(fieldKey);
               if (fieldTableKey != null && fieldTableKey.equalsIgnoreCase(tableKey)) {
                  fileListKeys.add(fieldKey);
               }
            }
         }

         this.fieldListCacheByTableKey.put(tableKey, fileListKeys);
         return fileListKeys;
      }
   }

   /**
    * A true "required" in the extension JSON forces true; false or absence falls back to the
    * binding's own flag, and fields without a binding are not required.
    */
   public boolean isRequired(String fieldKey) throws Throwable {
      MetaDataBinding binding = this.getMetaDataBinding(fieldKey);
      if (binding == null) {
         return false;
      } else {
         HashMap<String, Object> extendJson = binding.getExtendJson();
         if (extendJson.containsKey("required")) {
            Boolean extendJsonRequire = (Boolean)extendJson.get("required");
            return extendJsonRequire ? true : binding.isRequired();
         } else {
            return binding.isRequired();
         }
      }
   }

   /**
    * Source-field relations by mapping, target table and source table list; filled by
    * loadFieldSourceRelation.
    */
   private HashMapKeyIgnoreCase<HashMapKeyIgnoreCase<MetaSourceField>> fieldSourceRelationCache = new HashMapKeyIgnoreCase<>();
   /**
    * Source-field relations by mapping key only, over all source tables; filled by
    * getMapFieldKeyRelation.
    */
   private HashMapKeyIgnoreCase<HashMapKeyIgnoreCase<MetaSourceField>> fieldKeyRelationCache = new HashMapKeyIgnoreCase<>();

   public HashMapKeyIgnoreCase<MetaSourceField> getMapFieldSourceRelation(String mappingKey, IMetaFactory metaFactory, String targetTableKey, String sourceTableKeys) throws Throwable {
      return this.loadFieldSourceRelation(mappingKey, metaFactory, targetTableKey, sourceTableKeys);
   }

   /**
    * Caches under mappingKey_targetTableKey, adding _sourceTableKeys when given, so mapping M1 to
    * target T1 from ";S1;" is stored as "M1_T1_;S1;". A missing mapping returns null and is not
    * cached, so the factory is asked again next time.
    */
   private HashMapKeyIgnoreCase<MetaSourceField> loadFieldSourceRelation(String mappingKey, IMetaFactory metaFactory, String targetTableKey, String sourceTableKeys) throws Throwable {
      String key = mappingKey + "_" + targetTableKey;
      if (!ERPStringUtil.isBlankOrNull(sourceTableKeys)) {
         key = key + "_" + sourceTableKeys;
      }

      if (this.fieldSourceRelationCache.containsKey(key)) {
         return this.fieldSourceRelationCache.get(key);
      } else {
         ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mappingKey);
         if (metaMap == null) {
            return null;
         } else {
            HashMapKeyIgnoreCase<MetaSourceField> map = new HashMapKeyIgnoreCase<>();
            Iterator tableIterator = metaMap.getSourceTableCollection().iterator();

            while (tableIterator.hasNext()) {
               // A blank target key admits all source tables. The source list must enclose every
               // key in separators: ";S1;S2;" admits S1 and S2, while "S1;S2" admits neither.
               ERPMetaSourceTable sourceTable = (ERPMetaSourceTable)tableIterator.next();
               // sourceTableKeys is a ";"-delimited list of source table keys
               if (!ERPStringUtil.isBlankOrNull(targetTableKey) && !sourceTable.getTargetTableKey().equalsIgnoreCase(targetTableKey)
                     || !ERPStringUtil.isBlankOrNull(sourceTableKeys) && sourceTableKeys.indexOf(";" + sourceTable.getKey() + ";") < 0) {
                  continue;
               }

               Iterator fieldIterator = sourceTable.iterator();

               while (fieldIterator.hasNext()) {
                  MetaSourceField field = (MetaSourceField)fieldIterator.next();
                  String targetFieldKey = field.getTargetFieldKey();
                  // When two source fields map to the same target field the later one replaces the
                  // earlier in the result.
                  if (map.containsKey(targetFieldKey)) {
                     int duplicate = 0;
                  }

                  map.put(targetFieldKey, field);
               }
            }

            this.fieldSourceRelationCache.put(key, map);
            return map;
         }
      }
   }

   /**
    * Merges target fields of every source table without filtering; later tables replace earlier
    * entries for the same target field.
    */
   public HashMapKeyIgnoreCase<MetaSourceField> getMapFieldKeyRelation(String mappingKey, IMetaFactory metaFactory) throws Throwable {
      if (this.fieldKeyRelationCache.containsKey(mappingKey)) {
         return this.fieldKeyRelationCache.get(mappingKey);
      } else {
         ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mappingKey);
         HashMapKeyIgnoreCase<MetaSourceField> map = new HashMapKeyIgnoreCase<>();
         if (metaMap == null) {
            return null;
         } else {
            Iterator tableIterator = metaMap.getSourceTableCollection().iterator();

            while(tableIterator.hasNext()) {
               ERPMetaSourceTable sourceTable = (ERPMetaSourceTable)tableIterator.next();
               Iterator fieldIterator = sourceTable.iterator();

               while(fieldIterator.hasNext()) {
                  MetaSourceField field = (MetaSourceField)fieldIterator.next();
                  map.put(field.getTargetFieldKey(), field);
               }
            }

            this.fieldKeyRelationCache.put(mappingKey, map);
            return map;
         }
      }
   }

   static {
      // Only form changes drop a cached lookup; full metadata and data object changes leave cached
      // instances in place.
      MetaObjectChange.register(new IMetaObjectChangeListener() {
         public void changeMetaAll() {}

         public void changeMetaForm(MetaForm fromMeta) throws Throwable {
            synchronized(IDLookup.IDLookups) {
               IDLookup.IDLookups.remove(fromMeta);
            }
         }

         public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
         }
      });
   }

   public String getFieldKeyByBuddyKey(String buddyKey) {
      return this.buddyKeyToFieldKey.get(buddyKey);
   }

   public String getPanelKeyByFieldKey(String fieldKey) {
      return this.fieldKeyToPanelKey.get(fieldKey);
   }

   /**
    * Head fields are those with no grid key in their FieldInfo, which includes unknown keys.
    */
   public boolean isHeadField(String fieldKey) {
      return StringUtil.isBlankOrNull(this.getGridKeyByFieldKey(fieldKey));
   }

   public List<String> getGridColumnExpands(String gridKey) {
      return this.gridKeyToColumnExpandKeys.containsKey(gridKey) ? this.gridKeyToColumnExpandKeys.get(gridKey) : null;
   }

   /**
    * Returns the table column's caption or an empty string when the data object, table or column
    * is missing.
    */
   public String getColumnCaption(String tableKey, String columnKey) {
      return this.metaForm.getDataSource().getDataObject() != null && this.metaForm.getDataSource().getDataObject().getMetaTable(tableKey) != null && this.metaForm.getDataSource().getDataObject().getMetaTable(tableKey).get(columnKey) != null ? this.metaForm.getDataSource().getDataObject().getMetaTable(tableKey).get(columnKey).getCaption() : "";
   }

   /**
    * Gathers combo boxes and type 204 grid cells whose properties have source type 1 and caching
    * off; returns null, not an empty list, when there are none.
    */
   public List<KeyPairMetaObject> getAllComboBoxWithFormula() {
      Object result = null;
      Iterator entryIterator = this.fieldInfoByKey.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry<String, FieldInfo> entry = (Map.Entry)entryIterator.next();
         AbstractMetaObject metaObj = entry.getValue().metaObject;
         if (metaObj instanceof MetaComboBox) {
            MetaComboBox metaComboBox = (MetaComboBox)metaObj;
            MetaComboBoxProperties props = metaComboBox.getProperties();
            if (!props.getCache() && props.getSourceType() == 1) {
               if (result == null) {
                  result = new ArrayList();
               }

               ((List)result).add(metaComboBox);
            }
         } else if (metaObj instanceof MetaGridCell) {
            MetaGridCell metaGridCell = (MetaGridCell)metaObj;
            if (metaGridCell.getCellType() == 204) {
               MetaComboBoxProperties props = (MetaComboBoxProperties)metaGridCell.getProperties();
               if (!props.getCache() && props.getSourceType() == 1) {
                  if (result == null) {
                     result = new ArrayList();
                  }

                  ((List)result).add(metaGridCell);
               }
            }
         }
      }

      return (List)result;
   }

   public boolean containTableKey(String tableKey) {
      MetaDataSource metaDataSource = this.metaForm.getDataSource();
      if (metaDataSource != null) {
         MetaDataObject dataObject = metaDataSource.getDataObject();
         if (dataObject != null) {
            return dataObject.contains(tableKey);
         }
      }

      return false;
   }

   /**
    * False when the form has no data source or data object, or when the table is not in it.
    */
   public boolean containTableColumnKey(String tableKey, String columnKey) {
      MetaDataSource metaDataSource = this.metaForm.getDataSource();
      if (metaDataSource != null) {
         MetaDataObject dataObject = metaDataSource.getDataObject();
         if (dataObject != null && dataObject.contains(tableKey)) {
            return dataObject.getTable(tableKey).containsKey(columnKey);
         }
      }

      return false;
   }

   /**
    * Returns the first table flagged as head, or an empty string when none is.
    */
   public String getHeadTableKey() {
      if (this.metaForm.getDataSource().getDataObject() != null) {
         Iterator tableIterator = this.metaForm.getDataSource().getDataObject().getTableCollection().iterator();

         while(tableIterator.hasNext()) {
            MetaTable metaTable = (MetaTable)tableIterator.next();
            if (metaTable.isHead()) {
               return metaTable.getKey();
            }
         }
      }

      return "";
   }

   public StringHashMap<Object> getNewExtFields() {
      return this.newExtFieldsByKey;
   }

   /**
    * Returns the key of the first table, in collection order, that contains the column key.
    */
   private String findTableKeyByColumnKey(String columnKey) {
      MetaDataObject metaDataObject = this.metaForm.getDataSource().getDataObject();
      if (metaDataObject != null && metaDataObject.getTableCollection() != null) {
         Iterator tableIterator = metaDataObject.getTableCollection().iterator();

         while(true) {
            MetaTable metaTable;
            do {
               if (!tableIterator.hasNext()) {
                  return null;
               }

               metaTable = (MetaTable)tableIterator.next();
            } while(!metaTable.containsKey(columnKey));

            return metaTable.getKey();
         }
      } else {
         return null;
      }
   }

   /**
    * The extended form's key when the form declares one, otherwise the form's own key.
    */
   public static String getSourceKey(MetaForm form) {
      return StringUtil.isBlankOrNull(form.getExtend()) ? form.getKey() : form.getExtend();
   }

   /**
    * Column keys ending in "_NODB4Other" are treated as fields without a database table.
    */
   public static boolean isOtherField(String columnKey) {
      return columnKey != null && columnKey.endsWith("_NODB4Other");
   }

   /**
    * Secondary type 5 or 3 counts; forms without a data source or data object report -1 and so are
    * not dictionaries.
    */
   public static boolean isDict(MetaForm form) {
      int formSecondType = getFormSecondaryType(form);
      return 5 == formSecondType || 3 == formSecondType;
   }

   public static boolean isCompDict(MetaForm form) {
      int formSecondType = getFormSecondaryType(form);
      return 4 == formSecondType;
   }

   public static boolean isChainDict(MetaForm form) {
      int formSecondType = getFormSecondaryType(form);
      return 5 == formSecondType;
   }

   public static MetaColumn getMetaColumn(MetaForm form, String columnKey, String tableKey) {
      if (!StringUtil.isBlankOrNull(tableKey) && form.getMetaTable(tableKey) != null) {
         MetaColumn metaColumn = form.getMetaTable(tableKey).get(columnKey);
         return metaColumn;
      } else {
         return null;
      }
   }

   /**
    * Maps each bound component and grid cell key to its table column. It mutates the shared
    * MetaColumn objects by setting their table and, for dictionary types, their item key, and a
    * cell replaces a component with the same key.
    */
   public static HashMap<String, MetaColumn> getFormAllMetaColumn(MetaForm form) {
      HashMap<String, MetaColumn> tableColumnMapping = new HashMap<>();
      List<MetaComponent> formCompList = form.getAllComponents();
      Iterator compIterator = formCompList.iterator();

      while(compIterator.hasNext()) {
         MetaComponent comp = (MetaComponent)compIterator.next();
         if (comp.getDataBinding() != null) {
            String tableKey = comp.getDataBinding().getTableKey();
            MetaTable metaTable = form.getMetaTable(tableKey);
            String compKey = comp.getKey();
            String columnKey = comp.getColumnKey();
            // Components need both a table key and a column key; grid cells below only need a
            // table key.
            if (!StringUtil.isBlankOrNull(tableKey) && !StringUtil.isBlankOrNull(columnKey)) {
               MetaColumn column = form.getMetaTable(tableKey).get(columnKey);
               column.setTable(metaTable);
               if (comp.getControlType() == 206) {
                  column.setItemKey(((MetaDict)comp).getItemKey());
               }

               tableColumnMapping.put(compKey, column);
            }
         }
      }

      List<MetaGridCell> gridCellList = form.getAllGridCells();
      Iterator cellIterator = gridCellList.iterator();

      while(cellIterator.hasNext()) {
         MetaGridCell cell = (MetaGridCell)cellIterator.next();
         if (cell.getDataBinding() != null) {
            String compKey = cell.getKey();
            String columnKey = cell.getColumnKey();
            String tableKey = cell.getTableKey();
            if (!StringUtil.isBlankOrNull(tableKey)) {
               MetaTable metaTable = form.getMetaTable(tableKey);
               MetaColumn column = form.getMetaTable(tableKey).get(columnKey);
               column.setTable(metaTable);
               int cellType = cell.getCellType();
               if (cellType == 206 || cellType == 241 || cellType == 242) {
                  column.setItemKey(((MetaDictProperties)cell.getProperties()).getItemKey());
               }

               tableColumnMapping.put(compKey, column);
            }
         }
      }

      return tableColumnMapping;
   }

   /**
    * Same walk as getFormAllMetaColumn but keeps only dictionary columns; a column bound by
    * several fields is added once per field.
    */
   public static List<MetaColumn> getFormAllDictMetaColumn(MetaForm form) {
      List<MetaColumn> columnList = new ArrayList<>();
      List<MetaComponent> formCompList = form.getAllComponents();
      Iterator compIterator = formCompList.iterator();

      while(compIterator.hasNext()) {
         MetaComponent comp = (MetaComponent)compIterator.next();
         if (comp.getDataBinding() != null) {
            String tableKey = comp.getDataBinding().getTableKey();
            MetaTable metaTable = form.getMetaTable(tableKey);
            String columnKey = comp.getColumnKey();
            if (!StringUtil.isBlankOrNull(tableKey) && !StringUtil.isBlankOrNull(columnKey)) {
               MetaColumn column = form.getMetaTable(tableKey).get(columnKey);
               column.setTable(metaTable);
               if (comp.getControlType() == 206) {
                  column.setItemKey(((MetaDict)comp).getItemKey());
                  columnList.add(column);
               }
            }
         }
      }

      List<MetaGridCell> gridCellList = form.getAllGridCells();
      Iterator cellIterator = gridCellList.iterator();

      while(cellIterator.hasNext()) {
         MetaGridCell cell = (MetaGridCell)cellIterator.next();
         if (cell.getDataBinding() != null) {
            String columnKey = cell.getColumnKey();
            String tableKey = cell.getTableKey();
            if (!StringUtil.isBlankOrNull(tableKey)) {
               MetaTable metaTable = form.getMetaTable(tableKey);
               MetaColumn column = form.getMetaTable(tableKey).get(columnKey);
               column.setTable(metaTable);
               int cellType = cell.getCellType();
               if (cellType == 206 || cellType == 241 || cellType == 242) {
                  column.setItemKey(((MetaDictProperties)cell.getProperties()).getItemKey());
                  columnList.add(column);
               }
            }
         }
      }

      return columnList;
   }

   /**
    * Returns the first column named "ClientID" ignoring case, or null.
    */
   public static MetaColumn getClientMetaColumn(MetaTable emptyMetaTable) {
      Iterator columnIterator = emptyMetaTable.iterator();

      MetaColumn metaColumn;
      do {
         if (!columnIterator.hasNext()) {
            return null;
         }

         metaColumn = (MetaColumn)columnIterator.next();
      } while(!metaColumn.getKey().equalsIgnoreCase("ClientID"));

      return metaColumn;
   }

   /**
    * Secondary type of the form's data object, or -1 when the data source or data object is
    * missing.
    */
   private static int getFormSecondaryType(MetaForm form) {
      MetaDataSource dataSource = form.getDataSource();
      if (dataSource == null) {
         return -1;
      } else {
         MetaDataObject dataObject = dataSource.getDataObject();
         return dataObject == null ? -1 : dataObject.getSecondaryType();
      }
   }

   /**
    * Loads every form listed by the factory and keeps those whose data object key matches ignoring
    * case.
    */
   public static List<MetaForm> getMetaFormListByDataObjectKey(IMetaFactory metaFactory, String destDataObjKey) throws Throwable {
      List<MetaForm> formList = new ArrayList<>();
      MetaFormList formProfileList = metaFactory.getMetaFormList();

      for(int i = 0; i < formProfileList.size(); ++i) {
         MetaFormProfile profile = formProfileList.get(i);
         MetaForm metaForm = metaFactory.getMetaForm(profile.getKey());
         MetaDataSource metaDataSource = metaForm.getDataSource();
         if (metaDataSource != null && metaDataSource.getDataObject().getKey().equalsIgnoreCase(destDataObjKey)) {
            formList.add(metaForm);
         }
      }

      return formList;
   }

   /**
    * Appends to the old comma list each new item not already in it: old "a,b" with new "b,c" gives
    * "a,b,c". An empty side returns the other, and repeats inside the new list are all appended,
    * so "a" with "c,c" gives "a,c,c".
    */
   public static String mergeDependency(String oldDependency, String newDependency) {
      if (newDependency != null && newDependency.length() != 0) {
         if (oldDependency != null && oldDependency.length() != 0) {
            if (oldDependency.equals(newDependency)) {
               return oldDependency;
            } else {
               String[] oldStr = oldDependency.split(",");
               String[] newStr = newDependency.split(",");
               StringBuilder builder = new StringBuilder(oldDependency.length() + newDependency.length() + 1).append(oldDependency);

               for (String value : newStr) {
                  if (!ArrayUtils.contains(oldStr, value)) {
                     builder.append(',').append(value);
                  }
               }

               return builder.toString();
            }
         } else {
            return newDependency;
         }
      } else {
         return oldDependency;
      }
   }

   /**
    * Visits matching files in every project the factory lists; the first failure stops the
    * remaining projects.
    */
   public static void visitXmlInProjects(String ext, String path, IMetaFactory metaFactory, IProjectFileVisitor visitor) throws Throwable {
      Iterator projectIterator = metaFactory.getProjectKeys().iterator();

      while(projectIterator.hasNext()) {
         String projectKey = (String)projectIterator.next();
         visitXmlInProject(ext, path, projectKey, metaFactory, visitor);
      }

   }

   public static void visitXmlInProject(String ext, String path, String projectKey, IMetaFactory metaFactory, IProjectFileVisitor visitor) throws Throwable {
      visitXmlInProject(ext, path, projectKey, metaFactory.getProjectResolver(projectKey), visitor);
   }

   /**
    * The resolver fills three parallel lists, which are read in step: full name, file name and
    * directory flag. Directories recurse with the separator joined to the path.
    */
   public static void visitXmlInProject(String ext, String path, String projectKey, IMetaResolver resolver, IProjectFileVisitor visitor) throws Throwable {
      ArrayList<String> fullNameList = new ArrayList<>();
      ArrayList<String> fileNameList = new ArrayList<>();
      ArrayList<Boolean> dirFlagList = new ArrayList<>();
      resolver.listResource(path, ext, fullNameList, fileNameList, dirFlagList);
      Iterator<String> full = fullNameList.iterator();
      Iterator<String> name = fileNameList.iterator();
      Iterator<Boolean> dir = dirFlagList.iterator();

      while (full.hasNext()) {
         String fullName = full.next();
         String fileName = name.next();
         boolean isDir = dir.next();
         if (isDir) {
            visitXmlInProject(ext, path + resolver.getSeparator() + fileName, projectKey, resolver, visitor);
         } else {
            String lowerFullName = fullName.toLowerCase();
            // The full name is lowercased before the suffix test, so an extension passed in upper
            // case matches nothing.
            if (lowerFullName.endsWith(ext)) {
               InputStream inputstream = resolver.read(fullName, -1);
               Throwable failure = null;

               // The stream is closed after the visit; a close error during a failed visit is
               // attached as suppressed to the original failure.
               try {
                  visitor.visit(projectKey, fileName, inputstream);
               } catch (Throwable e) {
                  failure = e;
                  throw e;
               } finally {
                  if (inputstream != null) {
                     if (failure != null) {
                        try {
                           inputstream.close();
                        } catch (Throwable closeError) {
                           failure.addSuppressed(closeError);
                        }
                     } else {
                        inputstream.close();
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Reads the same relative path from every project's resolver and hands each stream to the
    * visitor, closing it as in visitXmlInProject.
    */
   public static void visitSingleXmlInProjects(String dataObjectFile, String dataObjectFilePath, IMetaFactory metaFactory, IProjectFileVisitor visitor) throws Throwable {
      Iterator projectIterator = metaFactory.getProjectKeys().iterator();

      while(projectIterator.hasNext()) {
         String projectKey = (String)projectIterator.next();
         IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
         InputStream inputStream = resolver.read(Paths.get(dataObjectFilePath, dataObjectFile).toString(), -1);
         Throwable failure = null;

         try {
            visitor.visit(projectKey, dataObjectFile, inputStream);
         } catch (Throwable e) {
            failure = e;
            throw e;
         } finally {
            if (inputStream != null) {
               if (failure != null) {
                  try {
                     inputStream.close();
                  } catch (Throwable closeError) {
                     failure.addSuppressed(closeError);
                  }
               } else {
                  inputStream.close();
               }
            }

         }
      }

   }

   /**
    * Returns the live ordered map of options from all grids.
    */
   public Map<String, MetaExtOpt> getAllGridExtOpts() {
      return this.gridExtOpts;
   }
}
