package com.vellelia.yes.mid.specificCache;

/**
 * One column of a specific cache table: its database column name, the JDBC type read from the
 * database, and whether it is part of the key, loaded, inserted and updated.
 */
public class Column {
    private String columnName;
    private int dataType;
    private boolean primaryKey;
    /**
     * A new column is loaded, inserted and updated unless a setter turns that off. Primary-key
     * status is fixed at construction.
     */
    private boolean load = true;
    private boolean insert = true;
    private boolean modify = true;

    public Column(String columnName, boolean primaryKey) {
        this.columnName = columnName;
        this.primaryKey = primaryKey;
    }

    public String getColumnName() {
        return this.columnName;
    }

    /**
     * Stays zero until setDataType stores the JDBC type.
     */
    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isPrimaryKey() {
        return this.primaryKey;
    }

    public boolean isLoad() {
        return this.load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public boolean isInsert() {
        return this.insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isModify() {
        return this.modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }
}
