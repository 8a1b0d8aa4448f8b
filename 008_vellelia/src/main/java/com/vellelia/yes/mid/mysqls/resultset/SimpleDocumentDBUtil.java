/*
 * Converts between JDBC result data and DataTable structures. populate(ResultSetMetaData) builds
 * an empty table with one column per result column, named by its label and typed by
 * convertDataType. populate(ResultSet) reuses that step and then copies every row. convertDataType
 * maps java.sql.Types codes to Yigo type codes, and convertJDBCDataType maps them back for
 * EmptyResultSetMetaDataByDataTable, though several JDBC types share one Yigo code.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SimpleDocumentDBUtil {

    public static DataTable populate(ResultSet resultSet) throws SQLException {
        return impl_populate(resultSet);
    }

    public static DataTable populate(ResultSetMetaData metaData) throws SQLException {
        return impl_populate(metaData);
    }

    /**
     * Columns are added in result order, so JDBC column i becomes table column i-1, which the row
     * copy below relies on.
     */
    private static DataTable impl_populate(ResultSetMetaData meta) throws SQLException {
        DataTable table = new DataTable();
        List<Integer> srcJDBCTypeList = new ArrayList();
        List<Integer> yigoTypeList = new ArrayList();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            int srcJDBCType = meta.getColumnType(i);
            String columnName = meta.getColumnLabel(i);
            // A missing label cannot name a column, so a null or empty label aborts the whole
            // build with error code 25 instead of adding an unnamed column.
            if ((columnName == null) || (columnName.isEmpty())) {
                throw new MidCoreException(25, MidCoreException.formatMessage(null, 25, new Object[0]));
            }
            // An unrecognised JDBC type still adds the column, with type -1.
            int yigoType = convertDataType(meta.getColumnType(i));
            srcJDBCTypeList.add(Integer.valueOf(srcJDBCType));
            yigoTypeList.add(Integer.valueOf(yigoType));
            table.addColumn(new ColumnInfo(meta.getColumnLabel(i), yigoType));
        }
        return table;
    }

    /**
     * The result set is closed here after all rows are copied, so callers must not read from it
     * afterwards.
     */
    private static DataTable impl_populate(ResultSet resultSet) throws SQLException {
        ResultSetMetaData meta = resultSet.getMetaData();
        DataTable table = impl_populate(meta);
        // Rewinding copies every row even if the cursor had already moved; per JDBC this needs a
        // scrollable result set, and beforeFirst throws on a forward-only one.
        resultSet.beforeFirst();
        if (resultSet.next()) {
            do {
                // Each record appends one table row before its values are set by zero-based column
                // index, using the raw object JDBC returns.
                table.append();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    Object value = resultSet.getObject(i);
                    table.setObject(i - 1, value);
                }
            } while (resultSet.next());
        }
        resultSet.close();
        return table;
    }

    /**
     * Maps Yigo codes to java.sql.Types: 1011 gives 2005 (CLOB), 1012 gives 12 (VARCHAR), and any
     * unlisted code such as 1009 gives -1. The round trip is not exact: NUMERIC (2) becomes 1005
     * in convertDataType but comes back as 3 (DECIMAL).
     */
    public static int convertJDBCDataType(int yigoType) {
        int jdbcType = -1;
        switch (yigoType) {
            case 1001:
                jdbcType = 4;
                break;
            case 1002:
                jdbcType = -9;
                break;
            case 1003:
                jdbcType = 91;
                break;
            case 1004:
                jdbcType = 92;
                break;
            case 1005:
                jdbcType = 3;
                break;
            case 1006:
                jdbcType = 8;
                break;
            case 1007:
                jdbcType = 6;
                break;
            case 1008:
                jdbcType = -2;
                break;
            case 1010:
                jdbcType = -5;
                break;
            case 1011:
                jdbcType = 2005;
                break;
            case 1012:
                jdbcType = 12;
        }
        return jdbcType;
    }

    /**
     * Groups several JDBC types into one Yigo code. TINYINT, SMALLINT and INTEGER all become 1001,
     * and CHAR, VARCHAR and NCHAR become 1012, while NVARCHAR, LONGNVARCHAR and LONGVARCHAR become
     * 1002. Unlisted types such as BOOLEAN (16) or REAL (7) give -1.
     */
    public static int convertDataType(int srcType) {
        int yigoType;
        switch (srcType) {
            case -5:
                yigoType = 1010;
                break;
            case -6:
            case 4:
            case 5:
                yigoType = 1001;
                break;
            case 8:
                yigoType = 1006;
                break;
            case 6:
                yigoType = 1007;
                break;
            case 91:
                yigoType = 1003;
                break;
            // TIME, TIMESTAMP and both time-zone variants share 1004, so neither the time-only
            // versus date-time difference nor the zone survives the conversion.
            case 92:
            case 93:
            case 2013:
            case 2014:
                yigoType = 1004;
                break;
            case 2005:
            case 2011:
                yigoType = 1011;
                break;
            case 2:
            case 3:
                yigoType = 1005;
                break;
            case -4:
            case -3:
            case -2:
            case 2004:
                yigoType = 1008;
                break;
            case 1:
            case 12:
            case -15:
                yigoType = 1012;
                break;
            case -9:
            case -16:
            case -1:
                yigoType =1002;
                break;
            default:
                yigoType = -1;
        }
        return yigoType;
    }
}
