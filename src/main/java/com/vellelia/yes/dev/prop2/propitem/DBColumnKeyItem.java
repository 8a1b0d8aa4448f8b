/*
 * Builds the field choices for a data-bound property: it first works out which table the selected
 * component is bound to, then lists that table's columns from the cached data object of the form
 * named at construction. The table is found differently for grid cells, grid columns, list view
 * columns and other components, and the result is left in the tableKey field before addItems reads
 * the cache. The same list is cleared and refilled on every getItemList call and always begins
 * with an empty-key entry for no field.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.CacheDataSource;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DBColumnKeyItem extends IPropertyItem {
    /**
     * One list reused across calls, so anyone holding it sees it refilled each time.
     */
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    /**
     * Names the form whose data source supplies the tables; fixed at construction.
     */
    private String formKey = null;
    /**
     * Table key chosen by the latest getItemList call; it is not reset when a new call starts.
     */
    private String tableKey = null;

    public DBColumnKeyItem(String formKey) {
        this.formKey = formKey;
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        //每次取不同组件的字段下拉项，先清除之前的。
        items.clear();
        // The empty key comes first so a component can be left without a field.
        items.add(new KeyCaptionPair("", DataObjectDesignerUtil.getString("NoField")));

        String tagName = propertyObject.getMetaObject().getTagName();
        switch (tagName) {
            case "GridCell": {
                PropDesignGridCell2 propCell = (PropDesignGridCell2) propertyObject;
                DesignGridModel2 model = propCell.getGrid().getModel();
                PropDesignGridCell2 acell = propCell;
                boolean isFixedCell = false;
                int typed = -1;

                int rowIndex = acell.getRowIndex();
                DesignGridRow2 row = model.getRow(rowIndex);
                // The row holding the cell decides the case: a detail row takes its table from the
                // grid's first detail row, any other row from the cell's own binding.
                typed = row.getType();

                // 2 为主从表行
                if (typed == 2) {
                    isFixedCell = false;
                } else {
                    isFixedCell = true;
                    MetaGridCell cell = (MetaGridCell) acell.getCell().getMetaObject();
                    MetaDataBinding dataBinding = cell.getDataBinding();
                    // A cell without a data binding leaves tableKey unchanged.
                    if (dataBinding != null) {
                        tableKey = dataBinding.getTableKey();
                    }
                }

                if (!isFixedCell) {
                    // 不是固定的单元格需要找到第一个主从表行的表key
                    int rowCount = model.getRowCount();

                    // Scans from the top, so when several detail rows exist the first one wins; if
                    // none exists tableKey keeps its earlier value.
                    for (int i = 0; i < rowCount; i++) {
                        DesignGridRow2 currentRow = model.getRow(i);
                        MetaGridRow metaRow = (MetaGridRow) currentRow.getMetaObject();
                        if (metaRow.getRowType() == 2) {
                            tableKey = metaRow.getTableKey();
                            break;
                        }
                    }
                }

                break;
            }
            case "GridColumn": {
                PropDesignGridColumn2 propColumn = (PropDesignGridColumn2) propertyObject;
                DesignGridModel2 model = propColumn.getGrid().getModel();

                // Returns early after the first detail row; when the grid has none, control falls
                // to the shared addItems call below with tableKey as it was.
                for (int i = 0; i < model.getRowCount(); i++) {
                    DesignGridRow2 row = model.getRow(i);
                    MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
                    if (metaRow.getRowType() == 2) {
                        tableKey = metaRow.getTableKey();
                        // 只与找到的主从表行进行关联
                        addItems(tableKey);
                        return items;
                    }
                }
                break;
            }
            case "ListViewColumn":
                // List view columns take the table key from the list component that owns the
                // column model.
                DesignListViewColumn listColumn = (DesignListViewColumn) propertyObject;
                BaseDesignList list = (BaseDesignList) listColumn.getModel().getComponent();
                tableKey = list.getTableKey();
                break;
            default:
                // Any other tag is treated as a plain component, so its meta object must be a
                // MetaComponent or the cast throws.
                MetaComponent metaComponent = (MetaComponent) propertyObject.getMetaObject();
                tableKey = metaComponent.getTableKey();
        }
        addItems(tableKey);
        return items;
    }

    /**
     * Appends the columns of the given table from the cached data object; it adds nothing when the
     * form is not cached, has no data source, or the table key is null or empty.
     */
    private void addItems(String tableKey) {
        Cache cache = Cache.getInstance();
        CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
        CacheForm cacheForm = cache.getFormList().getBy(formKey);
        if (cacheForm == null)
            return;
        if (cacheForm.getDataSource() == null)
            return;

        CacheDataSource cahceDataSource = cacheForm.getDataSource();

        //表key有值的时候才添加字段
        if (tableKey != null && !tableKey.isEmpty()) {
            //表单引用了其他数据对象
            String refObjectKey = cahceDataSource.getRefKey();
            // A non-empty ref key means the columns come from a separate data object in the cache
            // list; otherwise they come from the data object the data source carries.
            if (refObjectKey != null && !refObjectKey.isEmpty()) {
                //有此数据对象
                CacheDataObject cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
                if (cacheDataObject != null) {
                    CacheTable cacheTable = cacheDataObject.getBy(tableKey);
                    if (cacheTable != null) {
                        int size = cacheTable.size();
                        for (int i = 0; i < size; i++) {
                            CacheColumn cacheColumn = cacheTable.get(i);
                            String key = cacheColumn.getKey();
                            String caption = cacheColumn.getCaption();
                            // The caption is key, a space, then the column caption, so key Amount
                            // with caption Total gives Amount Total.
                            items.add(new KeyCaptionPair(key, key + " " + caption));
                        }
                    }
                }
            } else {
                //表单用的是数据源自带的数据对象
                CacheDataObject cacheDataObject = cahceDataSource.getDataObject();
                if (cacheDataObject != null) {
                    CacheTable cacheTable = cacheDataObject.getBy(tableKey);
                    if (cacheTable != null) {
                        for (int i = 0; i < cacheTable.size(); i++) {
                            CacheColumn cacheColumn = cacheTable.get(i);
                            String key = cacheColumn.getKey();
                            String caption = cacheColumn.getCaption();
                            items.add(new KeyCaptionPair(key, key + " " + caption));
                        }
                    }
                }
            }
        }
    }
}
