package com.vellelia.yes.mid.specificCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The table a specific cache reads and writes, and its columns in order.
 */
public class MetaData {
    private String tableName;
    private List<Column> columnList = new ArrayList<Column>();

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns the list itself, so changes made through it change this metadata. Columns keep the
     * order they were added in.
     */
    public List<Column> getColumnList() {
        return this.columnList;
    }

    public void addColumn(Column column) {
        this.columnList.add(column);
    }
}
