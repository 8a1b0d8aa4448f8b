/*
 * Looks up table and column metadata for a form by following the form's data source to its data
 * object and then to that object's table collection. getBindingMetaTable does this lookup by table
 * key, and most other methods build on it: primary key names, a column's default value, and
 * whether a bound column is access controlled. getChildrenTable walks the same collection itself,
 * and hasChildren builds on it. The class holds no state.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Iterator;

public class PlatformTableUtil {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private PlatformTableUtil() {

    }

    /**
     * Returns null when the key is null or empty; otherwise it returns the collection's entry for
     * that key.
     */
    public static MetaTable getBindingMetaTable(MetaForm metaForm, String table_key) {
        MetaTable meta = null;
        MetaDataSource dataSource = metaForm.getDataSource();
        MetaDataObject dataObject = null;
        MetaTableCollection tableCollection = null;
        if (dataSource != null) {
            dataObject = dataSource.getDataObject();
            if (dataObject != null) {
                tableCollection = dataObject.getTableCollection();
            }
        }
        // A null or empty key skips the lookup, so the result stays null.
        if (table_key != null && !table_key.isEmpty()) {
            meta = tableCollection.get(table_key);
        }
        return meta;
    }

    /**
     * Collects the keys of the columns marked primary, in the table's iteration order. For
     * example, if only OID is marked primary among columns OID, SOID and Name, the result is
     * {"OID"}. An empty tableKey gives an empty array.
     */
    public static String[] getPrimaryKeys(MetaForm metaForm, String tableKey) {
        ArrayList<String> keys = new ArrayList<String>();
        if (!tableKey.isEmpty()) {
            MetaTable metaTable = getBindingMetaTable(metaForm, tableKey);
            Iterator<?> iter = metaTable.iterator();
            while (iter.hasNext()) {
                MetaColumn col = (MetaColumn) iter.next();
                if (col.getIsPrimary()) {
                    keys.add(col.getKey());
                }
            }
        }
        // Passing a zero-length array makes toArray allocate a String[] sized to the list.
        return keys.toArray(new String[0]);
    }

    /**
     * Returns "" when no table matches tableKey; otherwise it returns whatever default the column
     * metadata holds.
     */
    public static String getDefaultValue(MetaForm metaForm, String tableKey, String colKey) {
        String defValue = "";
        MetaTable meta = getBindingMetaTable(metaForm, tableKey);
        if (meta != null) {
            MetaColumn colMeta = meta.get(colKey);
            defValue = colMeta.getDefaultValue();
        }
        return defValue;
    }

    /**
     * Keeps only the tables whose parent key equals table_key, which are the direct children; a
     * child's own children are not included. Without a data source or data object the list is
     * empty.
     */
    public static ArrayList<MetaTable> getChildrenTable(MetaForm metaForm, String table_key) {
        MetaDataSource dataSource = metaForm.getDataSource();
        MetaDataObject dataObject = null;
        MetaTableCollection tableCollection = null;
        if (dataSource != null) {
            dataObject = dataSource.getDataObject();
            if (dataObject != null) {
                tableCollection = dataObject.getTableCollection();
            }
        }
        ArrayList<MetaTable> metaTableList = new ArrayList<MetaTable>();
        if (tableCollection != null) {
            Iterator<?> tableIt = tableCollection.iterator();
            while (tableIt.hasNext()) {
                MetaTable tableMeta = (MetaTable) tableIt.next();
                // The null check comes first because a table without a parent returns a null
                // parent key.
                if (tableMeta.getParentKey() != null && tableMeta.getParentKey().equals(table_key)) {
                    metaTableList.add(tableMeta);
                }
            }
        }
        return metaTableList;
    }

    /**
     * True when at least one table names table_key as its parent.
     */
    public static boolean hasChildren(MetaForm metaForm, String table_key) {
        ArrayList<MetaTable> metaTableList = getChildrenTable(metaForm, table_key);
        if (metaTableList.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the bound column's access-control flag. It returns false when the cell's table is
     * not found, when the cell has no data binding, or when its column key is null or empty.
     */
    public static boolean accessControl(MetaForm metaForm, MetaGridCell cellMeta) {
        MetaTable metaTable = getBindingMetaTable(metaForm, cellMeta.getTableKey());
        if (metaTable == null) {
            return false;
        } else if (cellMeta.hasDataBinding()) {
            String columnKey = cellMeta.getColumnKey();
            if (columnKey == null || columnKey.isEmpty()) {
                return false;
            }
            MetaColumn metaColumn = metaTable.get(columnKey);
            return metaColumn.isAccessControl();
        } else {
            return false;
        }
    }

    /**
     * Same decision as the grid-cell overload, but the table and column keys come from a
     * component.
     */
    public static boolean accessControl(MetaForm metaForm, MetaComponent compMeta) {
        MetaTable metaTable = getBindingMetaTable(metaForm, compMeta.getTableKey());
        if (metaTable == null) {
            return false;
        } else if (compMeta.hasDataBinding()) {
            MetaColumn metaColumn = metaTable.get(compMeta.getColumnKey());
            return metaColumn.isAccessControl();
        } else {
            return false;
        }
    }

}
