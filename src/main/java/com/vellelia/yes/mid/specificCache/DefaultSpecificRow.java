/*
 * Holds one row's values in a list positioned like the owning table's column list, finding each
 * column's position by scanning that list by name. setCacheTable has to be called before any value
 * access, as every lookup goes through the table's metadata.
 */
package com.vellelia.yes.mid.specificCache;

import com.vellelia.yes.mid.cache.RowKey;

import java.util.ArrayList;

public class DefaultSpecificRow extends SpecificRow {

    private CacheTableWithoutRowImplement cacheTable = null;
    
    private ArrayList<Object> rowData = new ArrayList<>();

    public void setCacheTable(CacheTableWithoutRowImplement cacheTable) {
        this.cacheTable = cacheTable;
    }

    @Override
    public Object getValue(String columnName) {
        // Returns null for an unknown name; a known column past the values stored so far makes
        // rowData.get throw IndexOutOfBoundsException.
        int index = 0;
        for (Column column : cacheTable.getMetaData().getColumnList()) {
            if (column.getColumnName().equals(columnName)) {
                return rowData.get(index);
            }
            index++;
        }
        return null;
    }

    @Override
    public void setValue(String columnName, Object value) {
        int index = 0;
        for (Column column : cacheTable.getMetaData().getColumnList()) {
            if (column.getColumnName().equals(columnName)) {
                // Appends at the column's index; any gap before it is padded with nulls, so
                // columns may be set in any order.
                if (index + 1 > rowData.size()) {
                    while (rowData.size() < index) {
                        rowData.add(null);
                    }
                    rowData.add(index, value);
                } else if (index >= 0 && index < rowData.size()) {
                    rowData.set(index, value);
                }

                // Only a matched column marks the row modified; an unknown name changes nothing.
                this.setModified();
                return;
            }
            index++;
        }
    }

    @Override
    public RowKey getKey() {
        // Holds the key values in column-list order: columns (id, name, dept) with id and dept as
        // keys give the key (id value, dept value).
        RowKey key = new RowKey();
        for (Column column : cacheTable.getMetaData().getColumnList()) {
            if (column.isPrimaryKey()) {
                key.put(getValue(column.getColumnName()));
            }
        }
        return key;
    }

}
