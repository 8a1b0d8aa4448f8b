/*
 * Copies JDBC result sets into DataTable objects. populate first defines one table column per
 * result-set column. Each column is named by its label, and its target type comes from an
 * IQueryColumnMetaData (a DefaultQueryColumnMetaData when none is passed). It then appends a row
 * per record, with each value passed through dbManager.convert along with its target and source
 * types. populateRow instead fills the table's current row from one record, matching requested
 * names to labels regardless of case.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class DocumentDBUtil {

    public static DataTable populate(IDBManager dbManager, ResultSet recordSet, IQueryColumnMetaData columnMetaData) throws Throwable {
        return DocumentDBUtil.impl_populate(dbManager, recordSet, columnMetaData);
    }

    public static DataTable populate(IDBManager dbManager, ResultSet recordSet) throws Throwable {
        return DocumentDBUtil.impl_populate(dbManager, recordSet, new DefaultQueryColumnMetaData(dbManager));
    }

    /**
     * All columns are defined before any row is read, so index i-1 in both type lists lines up
     * with JDBC column i in the row loop.
     */
    private static DataTable impl_populate(IDBManager dbManager, ResultSet recordSet, IQueryColumnMetaData columnMetaData) throws Throwable {
        DataTable table = new DataTable();

        ResultSetMetaData rsMetaData = recordSet.getMetaData();
        ArrayList<Integer> dbTypeList = new ArrayList<Integer>();
        ArrayList<Integer> dstDbTypeList = new ArrayList<Integer>();
        for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {// jdbc从1开始计起
            int dbType = rsMetaData.getColumnType(i);
            String columnKey = rsMetaData.getColumnLabel(i);//查询的字段别名
            // A null or empty label aborts the whole call with error 25 before any row is
            // appended.
            if (columnKey == null || columnKey.isEmpty()) {
                throw new MidCoreException(25, MidCoreException.formatMessage(null, 25, new Object[0]));
            }

            // The source type from JDBC is kept separately in dbTypeList, because convert needs
            // both the source and the target type.
            int dstDbType = columnMetaData.getColumnType(rsMetaData, i, columnKey);
            // for DB type 2, type 1005 columns without scale are narrowed by their precision
            if (dstDbType == 1005) {
                int dbmsType = dbManager.getDBType();
                if (dbmsType == 2 && rsMetaData.getScale(i) == 0) {
                    int precision = rsMetaData.getPrecision(i);
                    // Example: scale 0 and precision 7 gives 1001, precision 12 gives 1010, and
                    // precision 0 or 20 keeps 1005.
                    if (precision > 0 && precision <= 9) {
                        dstDbType = 1001;
                    } else if (precision >= 10 && precision <= 18) {
                        dstDbType = 1010;
                    }
                }
            }
            dbTypeList.add(Integer.valueOf(dbType));
            dstDbTypeList.add(Integer.valueOf(dstDbType));
            table.addColumn(new ColumnInfo(rsMetaData.getColumnLabel(i), Integer.valueOf(dstDbType)));
        }
        // An empty result set skips the loop and yields a table with columns but no rows.
        if (recordSet.next()) {
            do {
                table.append();
                for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
                    table.setObject((i - 1), dbManager.convert(recordSet.getObject(i), dstDbTypeList.get((i - 1)).intValue(),
                            dbTypeList.get((i - 1)).intValue()));
                }
            } while (recordSet.next());
        }

        // The result set is closed here, so the caller must not read from it after populate
        // returns.
        recordSet.close();

        return table;

    }

    /**
     * Position i in columns is also position i in the table, so the list must follow the table's
     * column order.
     */
    public static void populateRow(IDBManager dbManager, DataTable table, ResultSet record, ArrayList<String> columns) throws Throwable {
        ResultSetMetaData meta = record.getMetaData();
        int count = meta.getColumnCount();
        String[] columnKeys = new String[count];
        for (int i = 0; i < count; i++) {
            columnKeys[i] = meta.getColumnLabel(i + 1);
        }

        DataTableMetaData tableMetaData = table.getMetaData();
        int columnCount = columns.size();
        int[] dstTypes = new int[columnCount];
        int[] indexes = new int[columnCount];
        int[] srcTypes = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            String columnKey = columns.get(i);
            // A name with no matching label keeps index -1, and that table column is left
            // unchanged in the row.
            int index = findIgnoreCase(columnKeys, columnKey);
            indexes[i] = index;
            if (index != -1) {
                srcTypes[i] = meta.getColumnType(index + 1);
                dstTypes[i] = tableMetaData.getColumnInfo(i).getDataType();
            }
        }

        for (int i = 0; i < columnCount; i++) {
            int index = indexes[i];
            if (index >= 0) {
                table.setObject(i, dbManager.convert(record.getObject(index + 1), dstTypes[i], srcTypes[i]));
            }
        }

        // Runs once, after every matched value has been set on the row.
        table.batchUpdate();
    }

    /**
     * Linear scan in which the first case-insensitive match wins, so duplicate labels resolve to
     * the earliest column.
     */
    private static int findIgnoreCase(String[] columns, String column) {
        int count = columns.length;
        for (int i = 0; i < count; i++) {
            if (column.equalsIgnoreCase(columns[i])) {
                return i;
            }
        }
        return -1;
    }

}
