/*
 * Reacts to a new key on selected grid cells by creating a matching column in both the form's meta
 * table and its cached table, plus an extra ItemKey column for some cell types. A column is
 * created only on a cell's first key assignment. doCmd walks the property objects in order and
 * appends one flag per object to the shared flags list. undoCmd reads those flags by the same
 * index to remove only the columns it created and to restore each cell's first-set state. Both
 * methods act only when the form's meta data source and its cached data source, looked up by form
 * key, exist with data objects.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.PropertyCluster;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModifyCellKeyCmd implements ICmd {

    /**
     * The key just given to the cells; it is converted to a string and used as the column key, and
     * an empty result makes doCmd create nothing.
     */
    private Object newKey = "";

    private MetaForm metaForm = null;

    private List<IPropertyObject> propertyObjects = null;

    /**
     * Filled by doCmd with one entry per property object, true where a column was created, and
     * emptied by undoCmd, which indexes it with the same loop counter.
     */
    private ArrayList<Boolean> flags = null;

    /**
     * Supplies the GridCellColumnKey property cluster, whose calcAllSame is rerun after cells are
     * handled or reverted.
     */
    private IPropertyTable propertyTable = null;

    public ModifyCellKeyCmd(IPropertyTable propertyTable, MetaForm metaForm, Object newKey, List<IPropertyObject> propertyObjects) {
        this.newKey = newKey;
        this.propertyObjects = propertyObjects;
        this.propertyTable = propertyTable;
        this.metaForm = metaForm;
        // Flags start empty and are built only by doCmd.
        this.flags = new ArrayList<Boolean>();
    }

    /**
     * A cell gets a main column only if every test passes: it is a PropDesignGridCell2, its type
     * is not excluded, its key is set for the first time, its row's table exists in both data
     * objects, the new key is non-empty, no cached column already has that key, and the cell has
     * no column key yet.
     */
    @Override
    public boolean doCmd() {
        // Both the cache and meta data sources and their data objects must exist, or nothing
        // changes.
        CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(this.metaForm.getKey()).getDataSource();
        MetaDataSource metaDataSource = this.metaForm.getDataSource();
        if ((cacheDataSource == null) || (metaDataSource == null)) {
            return false;
        }
        CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
        MetaDataObject metaDataObject = metaDataSource.getDataObject();
        if ((cacheDataObject == null) || (metaDataObject == null)) {
            return false;
        }

        for (int i = 0; i < this.propertyObjects.size(); i++) {
            // One flag per property object, kept in index order so undo can match cells by index.
            this.flags.add(Boolean.valueOf(false));
            IPropertyObject propertyObject = this.propertyObjects.get(i);
            if ((propertyObject instanceof PropDesignGridCell2)) {
                PropDesignGridCell2 gridCell = (PropDesignGridCell2) propertyObject;
                MetaGridCell metaGridCell = (MetaGridCell) gridCell.getMetaObject();
                int currentCellType = metaGridCell.getCellType();
                // Cells of these types never get a column created.
                int[] excludeType = { 209, 200, 270 };
                // canHandle is false when the cell type equals any of the three listed values; for
                // example a type 200 cell keeps flag false.
                boolean canHandle = !Arrays.stream(excludeType).anyMatch(type -> type == currentCellType);

                // Only a cell's first key assignment creates a column; later changes leave the
                // data object alone.
                boolean isFirstSet = gridCell.getCell().isFirstSetKey();
                if ((canHandle) && (isFirstSet)) {
                    // The row's table key selects the same table in both data objects, and if
                    // either lookup returns null the cell is skipped with flag false.
                    MetaGridRow gridRow = (MetaGridRow) gridCell.getCell().getGridRow().getMetaObject();
                    String tableKey = gridRow.getTableKey();
                    CacheTable cacheTable = cacheDataObject.getBy(tableKey);
                    MetaTable table = metaDataObject.getTable(tableKey);
                    if ((cacheTable != null) && (table != null)) {
                        // TypeConvertor.toString turns the Object key into the string used both
                        // for the lookup and for the new column.
                        String cellColumKey = TypeConvertor.toString(this.newKey);
                        // An empty new key creates no column.
                        if (!cellColumKey.isEmpty()) {
                            CacheColumn cacheColumn = cacheTable.getBy(cellColumKey);
                            // An existing cached column with this key is reused, so no column is
                            // created.
                            if (cacheColumn == null) {
                                String oldColumKey = metaGridCell.getColumnKey();
                                // A cell that already has a column key is not given a new column.
                                if ((oldColumKey == null) || (oldColumKey.isEmpty())) {
                                    // The binding gets the new key before the column is built, so
                                    // undoCmd can later read it back through getColumnKey.
                                    metaGridCell.ensureDataBinding().setColumnKey(
                                            TypeConvertor.toString(cellColumKey));
                                    // Key and caption are both the new key, and the data type
                                    // comes from the cell type.
                                    MetaColumn column = generateMetaColumn(propertyObject, cellColumKey, cellColumKey);

                                    CacheColumn column_ = new CacheColumn();
                                    column_.setKey(column.getKey());
                                    column_.setCaption(column.getCaption());
                                    column_.setDataType(column.getDataType());
                                    column_.setCache(column.getCache());
                                    column_.setAutoGen(true);
                                    // Containment checks keep a column from being added twice to
                                    // either table.
                                    if (!table.containsKey(cellColumKey)) {
                                        table.add(column);
                                    }
                                    if (!cacheTable.containsKey(cellColumKey)) {
                                        cacheTable.add(column_);
                                    }

                                    // Adds the ItemKey companion for types 241 and 242 after the
                                    // main column exists.
                                    handleItemKeyColumn(metaGridCell.getCellType(), cellColumKey, table, cacheTable);

                                    // Cleared so the next key change does not create another
                                    // column.
                                    gridCell.getCell().setFirstSetKey(false);
                                    // Marks this index for undoCmd; cells skipped earlier keep
                                    // false.
                                    this.flags.set(i, Boolean.valueOf(true));
                                }
                                // Runs for every cell that got this far with no cached column,
                                // even when an existing column key blocked creation.
                                PropertyCluster pc = this.propertyTable.getPropertyCluster("GridCellColumnKey");
                                if (pc != null) {
                                    pc.calcAllSame();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns false even when columns were created.
        return false;
    }

    /**
     * Flags are read by the same index as in doCmd, so propertyObjects must be unchanged between
     * the two calls.
     */
    @Override
    public void undoCmd() {
        CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(this.metaForm.getKey()).getDataSource();
        MetaDataSource metaDataSource = this.metaForm.getDataSource();
        if ((cacheDataSource == null) || (metaDataSource == null)) {
            return;
        }
        CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
        MetaDataObject metaDataObject = metaDataSource.getDataObject();
        if ((cacheDataObject == null) || (metaDataObject == null)) {
            return;
        }

        for (int i = 0; i < this.propertyObjects.size(); i++) {
            IPropertyObject propertyObject = this.propertyObjects.get(i);
            if ((propertyObject instanceof PropDesignGridCell2)) {
                PropDesignGridCell2 gridCell = (PropDesignGridCell2) propertyObject;
                MetaGridCell metaGridCell = (MetaGridCell) gridCell.getMetaObject();
                MetaGridRow gridRow = (MetaGridRow) gridCell.getCell().getGridRow().getMetaObject();
                String tableKey = gridRow.getTableKey();
                CacheTable cacheTable = cacheDataObject.getBy(tableKey);
                MetaTable table = metaDataObject.getTable(tableKey);
                // Only cells whose column this command created are reverted; the cluster is
                // recalculated for every grid cell.
                if (this.flags.get(i).booleanValue()) {
                    // The key to remove is read from the cell's binding, which doCmd set to the
                    // new key.
                    String cellColumKey = metaGridCell.getColumnKey();
                    table.remove(cellColumKey);
                    cacheTable.remove(cellColumKey);

                    // Removes the ItemKey companion for types 241 and 242, using the same base
                    // key.
                    handleItemKeyColumnUndo(metaGridCell.getCellType(), cellColumKey, table, cacheTable);

                    // Emptying the binding returns the cell to the no-column-key state that doCmd
                    // requires before creating a column.
                    metaGridCell.ensureDataBinding().setColumnKey("");
                    // Restored so a later key assignment creates a column again.
                    gridCell.getCell().setFirstSetKey(true);
                }
                PropertyCluster pc = this.propertyTable.getPropertyCluster("GridCellColumnKey");
                if (pc != null) {
                    pc.calcAllSame();
                }
            }
        }
        // Cleared so a redo rebuilds the flags from scratch.
        this.flags.clear();
    }

    /**
     * Picks a data type from the cell type; for example cell type 210 gives type 1005 with
     * precision 16 and scale 2, and unlisted types get 1002 with length 255.
     */
    private MetaColumn generateMetaColumn(IPropertyObject propertyObject, String key, String caption) {
        // propertyObject must be a PropDesignGridCell2, which the caller in doCmd has already
        // checked.
        MetaGridCell metaGridCell = (MetaGridCell) ((PropDesignGridCell2) propertyObject).getMetaObject();
        MetaColumn column = new MetaColumn();
        column.setKey(key);
        column.setCaption(caption);

        // Types 284 and 285 share data type 1001 with 201, and types 206, 241 and 254 share 1010.
        switch (metaGridCell.getCellType()) {
        case 201:
            column.setDataType(1001);
            break;
        case 206:
        case 241:
        case 254:
            column.setDataType(1010);
            break;
        case 210:
            column.setDataType(1005);
            column.setPrecision(16);
            column.setScale(2);
            break;
        case 205:
            column.setDataType(1004);
            break;
        case 284:
        case 285:
            column.setDataType(1001);
            break;
        default:
            column.setDataType(1002);
            column.setLength(255);
        }

        return column;
    }

    /**
     * Cell types 241 and 242 also get a companion string column named with an ItemKey suffix, for
     * example key Status gives StatusItemKey.
     */
    private void handleItemKeyColumn(int cellType, String baseKey, MetaTable table, CacheTable cacheTable) {
        if ((cellType == 241) || (cellType == 242)) {
            String itemKey = baseKey + "ItemKey";
            MetaColumn column = new MetaColumn();
            column.setKey(itemKey);
            column.setCaption(itemKey);
            column.setDataType(1002);
            column.setLength(255);

            CacheColumn column_ = new CacheColumn();
            column_.setKey(column.getKey());
            column_.setCaption(column.getCaption());
            column_.setDataType(column.getDataType());
            column_.setCache(column.getCache());
            column_.setAutoGen(true);
            if (!table.containsKey(itemKey)) {
                table.add(column);
            }
            if (!cacheTable.containsKey(itemKey))
                cacheTable.add(column_);
        }
    }

    /**
     * Removes the companion column added for cell types 241 and 242.
     */
    private void handleItemKeyColumnUndo(int cellType, String baseKey, MetaTable table, CacheTable cacheTable) {
        if ((cellType == 241) || (cellType == 242)) {
            // The suffix must match the one used in handleItemKeyColumn so the same companion key
            // is removed.
            String itemKey = baseKey + "ItemKey";
            table.remove(itemKey);
            cacheTable.remove(itemKey);
        }
    }
}
