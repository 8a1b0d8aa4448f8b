/*
 * Caches one table's rows as DefaultSpecificRow objects whose values are kept by column name, so
 * no row class with setters or getters is needed. load runs a query, records each column's SQL
 * type from the result metadata, converts every loaded value through the IDBManager and adds the
 * row. The SQL builders and argument methods follow the same column-flag order, reading values
 * from the row by name.
 */
package com.vellelia.yes.mid.specificCache;

import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class CacheTableWithoutRowImplement extends CacheDBTable<DefaultSpecificRow> {

    /**
     * Replaceable through setMetaData; rows created by load resolve column names through their
     * table's current metadata, so a replacement changes how they find values.
     */
    protected MetaData metaData = new MetaData();

    public void load(IDBManager dbManager, String sql) throws Throwable {
        rowList.clear();
        rowMap.clear();

        PreparedStatement ps = dbManager.preparedQueryStatement(sql);
        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            
            int index = 1;
            for (Column column : this.metaData.getColumnList()) {
                // Types are taken by position, so list entry n receives the type of result column
                // n+1 whether or not it is loaded.
                column.setDataType(rsmd.getColumnType(index++));
            }

            // Puts the cursor before the first row so the read loop starts at the beginning; JDBC
            // allows this only on a result set that is not forward-only.
            rs.beforeFirst();

            while (rs.next()) {

                DefaultSpecificRow row = new DefaultSpecificRow();

                // The table must be attached before setValue, because the row finds each column's
                // position through the table's metadata.
                row.setCacheTable(this);
                index = 1;
                for (Column column : this.metaData.getColumnList()) {
                    if (column.isLoad()) {
                        Object dbObj = rs.getObject(index);
                        // The raw value is converted using both the manager's mapping of the SQL
                        // type and the SQL type itself, as reported by the result metadata.
                        Object val = dbManager.convert(dbObj, dbManager.convertDataType(rsmd.getColumnType(index)), rsmd.getColumnType(index));
                        row.setValue(column.getColumnName(), val);
                    }
                    index++;
                }

                row.setNormalAfterLoad();
                internalAddRow(row);
            }

        } catch (Throwable e) {
            // Resources are closed on both paths; the failure path rethrows the original
            // throwable.
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }

            throw e;
        }

        if (rs != null) {
            rs.close();
        }
        if (ps != null) {
            ps.close();
        }
    }

    /**
     * Unlike load, stores the raw JDBC objects without conversion, and row must already be
     * attached to a table.
     */
    protected void loadRow(DefaultSpecificRow row, ResultSet rs) throws Throwable {
        int index = 1;
        for (Column column : metaData.getColumnList()) {
            if (column.isLoad()) {
                row.setValue(column.getColumnName(), rs.getObject(index));
            }
            index++;
        }
    }

    @Override
    public PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {

        // Built as in the other tables: "... where a = ? and " loses its trailing "and " through
        // the four-character cut.
        String sql = "delete from " + dbManager.keyWordEscape(metaData.getTableName()) + " where ";

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                sql += dbManager.keyWordEscape(column.getColumnName()) + " = ? and ";
            }
        }

        sql = sql.substring(0, sql.length() - 4);

        return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
    }

    @Override
    public PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable {

        // Modifiable columns a and b with key column k give "update T set a =?,b =? where k = ? ".
        String sql = "update " + dbManager.keyWordEscape(metaData.getTableName()) + " set ";

        for (Column column : metaData.getColumnList()) {
            if (column.isModify()) {
                sql += dbManager.keyWordEscape(column.getColumnName()) + " =?,";
            }
        }

        sql = sql.substring(0, sql.length() - 1) + " where ";

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                sql += dbManager.keyWordEscape(column.getColumnName()) + " = ? and ";
            }
        }

        sql = sql.substring(0, sql.length() - 4);

        return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
    }

    @Override
    public PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable {

        // With insert columns a and b the result is "insert into T (a,b) VALUES (?,?)".
        String sql = "insert into " + dbManager.keyWordEscape(metaData.getTableName()) + " (";

        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                sql += dbManager.keyWordEscape(column.getColumnName()) + ",";
            }
        }

        sql = sql.substring(0, sql.length() - 1) + ") VALUES (";

        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                sql += "?,";
            }
        }

        sql = sql.substring(0, sql.length() - 1) + ")";

        return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
    }

    @Override
    public PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable {
        return null;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, DefaultSpecificRow row) {
        // Key values are read by column name, in the same order as the delete placeholders.
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                args.add(row.getValue(column.getColumnName()));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);
        return nArgs;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, DefaultSpecificRow row) {
        // Modifiable values first, then key values, matching the update statement's set and where
        // placeholders.
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isModify()) {
                args.add(row.getValue(column.getColumnName()));
            }
        }

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                args.add(row.getValue(column.getColumnName()));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);
        return nArgs;
    }

    @Override
    public QueryArguments getInsertPSArgs(DefaultSpecificRow row) {
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                args.add(row.getValue(column.getColumnName()));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);

        return nArgs;
    }

    @Override
    public DefaultSpecificRow loadRow(ResultSet rs) throws Throwable {
        return null;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public QueryArguments getLoadPSArgs(IDBManager dbManager) {
        return null;
    }

}
