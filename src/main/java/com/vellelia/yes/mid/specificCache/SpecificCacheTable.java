/*
 * Moves a table's rows between the database and row objects by reflection: loading writes result
 * values straight into the row class's declared fields, while statement arguments are read back
 * through public getters. load takes an already prepared statement, gets each empty row from
 * createNewEmptyRow, fills it through loadRow and closes the statement afterwards. Delete, update
 * and insert SQL is built from the column flags in metaData, and the argument methods emit values
 * in that same column order.
 */
package com.vellelia.yes.mid.specificCache;

import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Spliterator;
import java.util.TreeMap;
import java.util.function.Consumer;

public class SpecificCacheTable<T extends SpecificRow> extends CacheDBTable<T> {

    private ArrayList<T> rowList = new ArrayList<>();

    private TreeMap<RowKey, T> rowMap = new TreeMap<>();

    /**
     * Column list driving loading, SQL text and argument order; replaceable through setMetaData.
     */
    private MetaData metaData = new MetaData();

    /**
     * The caller supplies the statement, but this method closes it and the result set on both
     * success and failure, so the statement cannot be reused.
     */
    public void load(IDBManager dbManager, PreparedStatement ps) throws Throwable {
        rowList.clear();
        rowMap.clear();

        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
            while (rs.next()) {

                // Called once per result row to get the object that loadRow fills.
                T row = createNewEmptyRow();
                loadRow(row, rs);

                row.setNormalAfterLoad();
                internalAddRow(row);
            }

        } catch (Throwable e) {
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

    protected T createNewEmptyRow() {
        return null;
    }

    protected void loadRow(T row, ResultSet rs) throws Throwable {
        // Uses the row's runtime class, so fields are looked up on the concrete subclass.
        Class<? extends SpecificRow> clazz = row.getClass();
        int index = 1;
        // index rises for every column, so list entry n reads result column n+1 and the query must
        // select columns in list order; getDeclaredField throws NoSuchFieldException when no such
        // field is declared.
        for (Column column : metaData.getColumnList()) {
            if (column.isLoad()) {
                String idName = column.getColumnName();
                // Looks up a declared field named after the column, for example "code";
                // getDeclaredField does not search superclasses.
                Field field = clazz.getDeclaredField(idName);
                // setAccessible lets set write a non-public field.
                field.setAccessible(true);
                // Field.set needs a value the field type accepts; a BigDecimal written into a Long
                // field throws IllegalArgumentException.
                field.set(row, rs.getObject(index));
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

        // Key columns a and b give "delete from T where a = ? and b = ? and "; cutting four
        // characters drops the trailing "and ".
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

        // Modifiable columns come first, then key columns: "update T set a =?,b =? where k = ? "
        // once the last comma and the last "and " are cut.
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

        // Insert columns a and b produce "insert into T (a,b) VALUES (?,?)".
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

    /**
     * Capitalises the first character and adds the prefix, so ("code", "get") gives "getCode";
     * replaceFirst treats that first character as a regular expression.
     */
    protected String getMethodName(String fieldName, String perfix) {
        String fi = fieldName.substring(0, 1);
        String se = fieldName.replaceFirst(fi, fi.toUpperCase());
        return perfix + se;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, T row) throws Throwable {
        ArrayList<Object> args = new ArrayList<>();

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                String m2 = getMethodName(column.getColumnName(), "get");
                // Class.getMethod finds only public methods, inherited ones included, and throws
                // NoSuchMethodException when the getter is absent.
                Method method = row.getClass().getMethod(m2);
                args.add(method.invoke(row));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);
        return nArgs;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, T row) throws Throwable {
        ArrayList<Object> args = new ArrayList<>();

        // Values follow the set clause's columns, then the where clause's key columns, matching
        // the placeholder order of createUpdatePreparedStatement.
        for (Column column : metaData.getColumnList()) {
            if (column.isModify()) {
                String m2 = getMethodName(column.getColumnName(), "get");
                Method method = row.getClass().getMethod(m2);
                args.add(method.invoke(row));
            }
        }

        for (Column column : metaData.getColumnList()) {
            if (column.isPrimaryKey()) {
                String m2 = getMethodName(column.getColumnName(), "get");
                Method method = row.getClass().getMethod(m2);
                args.add(method.invoke(row));
            }
        }

        NormalQueryArguments nArgs = new NormalQueryArguments(args);
        return nArgs;
    }

    @Override
    public QueryArguments getInsertPSArgs(T row) throws Throwable {
        ArrayList<Object> args = new ArrayList<>();

        // One value per insert column, in statement order.
        for (Column column : metaData.getColumnList()) {
            if (column.isInsert()) {
                String m2 = getMethodName(column.getColumnName(), "get");
                Method method = row.getClass().getMethod(m2);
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

    @Override
    public void forEach(Consumer<? super T> action) {
    }

    @Override
    public Spliterator<T> spliterator() {
        return null;
    }

}
