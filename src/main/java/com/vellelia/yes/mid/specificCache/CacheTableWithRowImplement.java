/*
 * Moves one table's rows between the database and the cache through reflection on a row class's
 * public setters and getters, driven by the column list in metaData. load runs a query, fills one
 * new row instance per result row through loadRow and adds it to the table. The
 * create*PreparedStatement methods build delete, update and insert SQL from the column flags, and
 * the matching get*PSArgs methods read row values in that same column order so each value lands on
 * its placeholder.
 */
package com.vellelia.yes.mid.specificCache;

import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class CacheTableWithRowImplement<T extends SpecificRow> extends CacheDBTable<T> {

    /**
     * Instantiated once per loaded row, so it needs a no-argument constructor that newInstance can
     * reach.
     */
    private Class<T> rowClass;

    /**
     * Public methods of rowClass, inherited ones included, read once here and scanned by getMethod
     * for every setter and getter call.
     */
    private Method[] methods;

    /**
     * Replaceable through setMetaData; every SQL string and argument list is derived from its
     * column list at call time.
     */
    private MetaData metaData = new MetaData();

    public CacheTableWithRowImplement(Class<T> rowClass) {
        this.rowClass = rowClass;
        methods = rowClass.getMethods();
    }

    public void load(IDBManager dbManager, String sql) throws Throwable {
        // Both collections are emptied first so a reload replaces, rather than adds to, the rows
        // held by the table.
        rowList.clear();
        rowMap.clear();

        PreparedStatement ps = dbManager.preparedQueryStatement(sql);
        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
            while (rs.next()) {

                T row = rowClass.newInstance();
                loadRow(row, rs);

                row.setNormalAfterLoad();
                internalAddRow(row);
            }

        } catch (Throwable e) {
            // On any failure the result set and statement are closed before rethrowing; on success
            // they are closed after the loop.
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

    protected void loadRow(T row, ResultSet rs) throws Throwable {
        int index = 1;
        // index advances for every column, loaded or not, so list entry n reads result column n+1;
        // the query must select columns in list order.
        for (Column column : metaData.getColumnList()) {
            if (column.isLoad()) {
                // A column named "code" calls setCode; if no such method exists getMethod returns
                // null and invoke then throws NullPointerException.
                Method method = this.getMethod(getMethodName(column.getColumnName(), "set"));
                method.invoke(row, rs.getObject(index));
            }
            index++;
        }
    }

    @Override
    public PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable {
        return null;
    }

    @Override
    public PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {

        // Key columns a and b give "delete from T where a = ? and b = ? and "; dropping the last
        // four characters removes the trailing "and " and leaves "... b = ? ".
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

        String sql = "update " + dbManager.keyWordEscape(metaData.getTableName()) + " set ";

        for (Column column : metaData.getColumnList()) {
            if (column.isModify()) {
                sql += dbManager.keyWordEscape(column.getColumnName()) + " =?,";
            }
        }

        // Modifiable columns a and b give "set a =?,b =?,"; the last comma is cut before the where
        // clause, which is built like the delete one.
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

        String sql = "insert into " + dbManager.keyWordEscape(metaData.getTableName()) + " (";

        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                sql += dbManager.keyWordEscape(column.getColumnName()) + ",";
            }
        }

        // Insert columns a and b yield "insert into T (a,b) VALUES (?,?)"; each list loses its
        // final comma before being closed.
        sql = sql.substring(0, sql.length() - 1) + ") VALUES (";

        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                sql += "?,";
            }
        }

        sql = sql.substring(0, sql.length() - 1) + ")";

        return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
    }

    /**
     * Uppercases the first character and adds the prefix: ("code", "get") gives "getCode".
     * replaceFirst treats that first character as a regular expression.
     */
    protected String getMethodName(String fieldName, String perfix) {
        String fi = fieldName.substring(0, 1);
        String methodName = fieldName.replaceFirst(fi, fi.toUpperCase());
        methodName = perfix + methodName;
        return methodName;
    }

    /**
     * Linear scan returning the first method with that name, whatever its parameters; null when
     * none matches.
     */
    protected Method getMethod(String name) {
        for (Method method : methods) {
            if (method.getName().equals(name)) {
                return method;
            }
        }

        return null;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, T row) throws Throwable {
        // Values follow the key-column order of createDeletePreparedStatement, one per
        // placeholder.
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                String methodName = getMethodName(column.getColumnName(), "get");

                Method method = this.getMethod(methodName);
                args.add(method.invoke(row));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);
        return nArgs;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, T row) throws Throwable {
        // Modifiable-column values come first, then key values, matching the set clause and then
        // the where clause of the update statement.
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isModify()) {
                String methodName = getMethodName(column.getColumnName(), "get");
                
                Method method = this.getMethod(methodName);
                args.add(method.invoke(row));
            }
        }

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                String methodName = getMethodName(column.getColumnName(), "get");
                
                Method method = this.getMethod(methodName);
                args.add(method.invoke(row));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);
        return nArgs;
    }

    @Override
    public QueryArguments getInsertPSArgs(T row) throws Throwable {
        // One getter value per insert column, in the order of the insert statement's column list.
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                String methodName = getMethodName(column.getColumnName(), "get");
                
                Method method = this.getMethod(methodName);
                args.add(method.invoke(row));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);

        return nArgs;
    }

    @Override
    public T loadRow(ResultSet rs) throws Throwable {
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
