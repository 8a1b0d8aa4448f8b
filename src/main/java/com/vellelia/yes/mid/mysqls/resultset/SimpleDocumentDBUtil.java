/*
 * Turns a JDBC ResultSet into a DataTable. createTable builds one column per result column, named
 * by its label and typed by convertDataType. fillTable or fillTableSkipNulls then rewinds the
 * cursor and appends one table row per result row, passing each value through convertValue, which
 * casts or converts it by the pair of table type code and JDBC type. Both fill paths close the
 * result set after the last row and call batchUpdate once before returning. convertJDBCDataType
 * maps table type codes back to JDBC types, and readClob copies CLOB text into a String.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TypesStr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

/**
 * java ResultSet 转化成DataTable
 */
public class SimpleDocumentDBUtil {
    /**
     * jdbc 查询到的结果转化为 表格容器
     *
     * @param result
     * @return
     * @throws SQLException
     */
    public static DataTable populate(ResultSet result) throws SQLException {
        // Any failure is wrapped in a RuntimeException, so callers get an unchecked exception
        // instead of the declared SQLException. This covers a SQLException and also the
        // MidCoreException raised for a value that cannot be converted.
        try {
            return fillTable(result);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 允许有空值
     *
     * @param rSet
     * @return
     * @throws SQLException
     */
    public static DataTable populateAllowNull(ResultSet rSet) throws SQLException {
        // Wraps failures the same way as populate; the difference is that null column values are
        // never written, so those cells keep whatever the appended row held.
        try {
            return fillTableSkipNulls(rSet);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds only the empty, typed column layout from metadata, without reading any rows.
     */
    public static DataTable populate(ResultSetMetaData rsmd) throws SQLException {
        return createTable(rsmd);
    }

    /**
     * Columns are added in result order, so JDBC column i becomes table column i - 1. A JDBC type
     * unknown to convertDataType gets type code -1; the column is still created, and only a
     * non-null value in it fails later in convertValue's default branch.
     */
    private static DataTable createTable(ResultSetMetaData rsmd) throws SQLException {
        DataTable dt = new DataTable();
        //列的类型
        ArrayList<Integer> jdbcTypes = new ArrayList<>();
        //列的数据类型
        ArrayList<Integer> dataTypes = new ArrayList<>();

        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            int meta_jdbcType = rsmd.getColumnType(i), dataType;
            String columnLabel = rsmd.getColumnLabel(i);
            // 转化成 YIGO类型
            dataType = convertDataType(meta_jdbcType);
            jdbcTypes.add(meta_jdbcType);
            dataTypes.add(dataType);
            dt.addColumn(new ColumnInfo(columnLabel, dataType));
        }

        return dt;

    }

    private static DataTable fillTable(ResultSet result) throws Throwable {
        ResultSetMetaData rsmd = result.getMetaData();
        DataTable table = createTable(rsmd);
        // Moves the cursor before the first row so rows the caller already consumed are read
        // again; this needs a result set whose cursor can move backwards.
        result.beforeFirst();
        if (result.next()) {
            do {
                table.append();
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    // 获取列的类型和值
                    int meta_jdbcType = rsmd.getColumnType(i);
                    // The table type comes from the column createTable just made, while the JDBC
                    // type is read again from the metadata; convertValue needs both to choose a
                    // conversion.
                    int datatType = table.getMetaData().getColumnInfo(i - 1).getDataType();
                    Object val = result.getObject(i);
                    val = convertValue(val, datatType, meta_jdbcType, i);
                    table.setObject(i - 1, val);
                }
            } while (result.next());
            // The result set is closed on both branches, so the caller must not use it after
            // populate returns.
            result.close();
        } else {
            result.close();
        }
        // Called once after every row has been appended, also when the result set had no rows and
        // the table stays empty.
        table.batchUpdate();
        return table;
    }

    /**
     * 跳过空值,只设置非空的值
     *
     * @param result
     * @return
     */
    private static DataTable fillTableSkipNulls(ResultSet result) throws Throwable {
        ResultSetMetaData rsmd = result.getMetaData();
        DataTable table = createTable(rsmd);
        result.beforeFirst();
        if (result.next()) {
            do {
                table.append();
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    // 获取列的类型和值
                    int meta_jdbcType = rsmd.getColumnType(i);
                    int datatType = table.getMetaData().getColumnInfo(i - 1).getDataType();
                    Object val = result.getObject(i);
                    // A null value is skipped without calling setObject, unlike fillTable, which
                    // passes null through convertValue and writes it.
                    if (val != null) {
                        val = convertValue(val, datatType, meta_jdbcType, i);
                        table.setObject(i - 1, val);
                    }
                }
            } while (result.next());
            result.close();
        } else {
            result.close();
        }
        table.batchUpdate();
        return table;
    }

    /**
     * 将 JDBC 的值转换为 YIGO 类型的值
     *
     * @param val
     * @param yigoType
     * @param jdbcType
     * @param columnIndex
     * @return
     * @throws Throwable
     */
    private static Object convertValue(Object val, int yigoType, int jdbcType, int columnIndex) throws Throwable {
        // Null returns before the type switch, so even a column with type code -1 accepts nulls
        // without an exception.
        if (val == null) {
            return null;
        }
        switch (yigoType) {
            case 1011:
                switch (jdbcType) {
                    case Types.NVARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.VARCHAR:
                        // Example: a value of exactly two spaces becomes "", while one space or
                        // three spaces are returned unchanged.
                        if ("  ".equals(val)) {
                            //特意将 两个空格转为空字符串
                            return "";
                        }
                        return (String) val;
                    case Types.CLOB:
                    case Types.NCLOB:
                        if (val instanceof String) {
                            return val;
                        }
                        return readClob((Clob) val);
                    case Types.BLOB:
                        Blob blob = (Blob) val;
                        // The BLOB bytes are decoded with the platform default charset, whereas
                        // the LONGVARBINARY branch below always decodes them as UTF-8.
                        return new String(blob.getBytes(1, (int) blob.length()));
                    case Types.LONGVARBINARY:
                        return new String((byte[]) val, "UTF-8");
                }
                // Each inner switch with no matching JDBC type falls through to a MidCoreException
                // that names the 1-based column index, the value and both type names.
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "的值 " + val + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 " + DataType.toString(yigoType));
            case 1002:
            case 1012:
                if ("  ".equals(val)) {
                    return "";
                }
                return val.toString();
            case 1001:
                switch (jdbcType) {
                    case Types.BIGINT:
                        // Long.intValue keeps only the low 32 bits, so a BIGINT above
                        // Integer.MAX_VALUE changes value: 4294967297L becomes 1.
                        return ((Long) val).intValue();
                    case Types.TINYINT:
                    case Types.SMALLINT:
                        return ((Number) val).intValue();
                    case Types.INTEGER:
                        // The value may arrive as Long or Integer; any other class fails at the
                        // final Long cast with a ClassCastException.
                        if (val instanceof Long) {
                            return ((Long) val).intValue();
                        } else if (val instanceof Integer) {
                            return (Integer) val;
                        }
                        return ((Long) val).intValue();
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        // BigDecimal.intValue drops the fraction, so 12.9 becomes 12 and -12.9
                        // becomes -12.
                        return ((BigDecimal) val).intValue();
                }
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "的值 " + val + " 不能从 " + TypesStr.toString
                        (jdbcType) + " 转化为 " + DataType.toString(yigoType));
            case 1010:
                switch (jdbcType) {
                    case Types.VARCHAR:
                    case Types.NVARCHAR:
                        // Example: the string "42" becomes 42L; text that is not a whole number
                        // throws NumberFormatException, which populate wraps.
                        return Long.parseLong((String) val);
                    case Types.INTEGER:
                        return ((Integer) val).longValue();
                    case Types.BIGINT:
                        if (val instanceof BigInteger) {
                            return ((BigInteger) val).longValue();
                        } else if (val instanceof Integer) {
                            return ((Integer) val).longValue();
                        }
                        return ((Long) val);
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        return ((BigDecimal) val).longValue();
                }
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "的值 " + val + " 不能从 " + TypesStr.toString
                        (jdbcType) + " 转化为 " + DataType.toString(yigoType));
            case 1003:
            case 1004:
            case 1101:
                switch (jdbcType) {
                    case Types.TIMESTAMP_WITH_TIMEZONE:
                    case Types.TIMESTAMP:
                        // java.sql.Timestamp extends java.util.Date, so a Timestamp value is
                        // returned here unchanged; only a String goes through
                        // TypeConvertor.toDate.
                        if (val instanceof java.util.Date) {
                            return val;
                        } else if (val instanceof String) {
                            return TypeConvertor.toDate(val);
                        }
                        Timestamp time1 = (Timestamp) val;
                        return new Date(time1.getTime());
                    case Types.DATE:
                        return TypeConvertor.toDate(val);
                    case Types.TIME_WITH_TIMEZONE:
                    case Types.TIME:
                        Time time = (Time) val;
                        // The result is a java.sql.Date carrying the same millisecond value as the
                        // Time.
                        return new Date(time.getTime());
                }
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "的值 " + val + " 不能从 " + TypesStr.toString
                        (jdbcType) + " 转化为 " + DataType.toString(yigoType));
            case 1005:
            case 1006:
            case 1007:
                switch (jdbcType) {
                    case Types.BIGINT:
                        // Every long fits a BigDecimal exactly, so 9007199254740993L keeps all its
                        // digits.
                        return new BigDecimal(((Long) val).longValue());
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        return TypeConvertor.toBigDecimal(val);
                    case Types.DOUBLE:
                        Double double1 = (Double) val;
                        // Uses the decimal text of the double, so 0.1 stays 0.1.
                        return BigDecimal.valueOf(double1);
                    case Types.FLOAT:
                        Number float1 = (Number) val;
                        // Going through toString keeps the short decimal form, so a Float 0.1f
                        // becomes 0.1, not the long binary expansion that new BigDecimal(float)
                        // would give.
                        return new BigDecimal(float1.toString());
                    case Types.INTEGER:
                        return new BigDecimal(((Integer) val).intValue());
                }
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "的值 " + val + " 不能从 " + TypesStr.toString
                        (jdbcType) + " 转化为 " + DataType.toString(yigoType));
            case 1008:
                switch (jdbcType) {
                    case Types.BINARY:
                    case Types.LONGVARBINARY:
                    case Types.VARBINARY:
                        return (byte[]) val;
                    case Types.CLOB:
                    case Types.NCLOB:
                        Clob c = (Clob) val;
                        // String.getBytes without a charset encodes with the platform default, so
                        // the byte count can differ from the character count.
                        return c.getSubString(1, (int) c.length()).getBytes();
                    case Types.BLOB:
                        Blob blob = (Blob) val;
                        return blob.getBytes(1, (int) blob.length());
                }
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "值 " + val + " 不能从 " + TypesStr.toString
                        (jdbcType) + " 转化为 " + DataType.toString(yigoType));
            case 1009:
                switch (jdbcType) {
                    case Types.INTEGER:
                        // Only exactly 1 maps to true; 0, 2 and -1 all give false.
                        return (Integer) val == 1;
                    case Types.NUMERIC:
                        // The fraction is dropped before the comparison, so 1.7 counts as true and
                        // 0.9 as false.
                        return ((BigDecimal) val).intValue() == 1;
                }
                throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "第" + columnIndex + "值 " + val + " 不能从 " + TypesStr.toString
                        (jdbcType) + " 转化为 " + DataType.toString(yigoType));
            default:
                // Reached for any type code outside the listed cases, including -1 from
                // convertDataType.
                throw new MidCoreException(MidCoreException.UNSUPPORED_JDBC_TYPE, " 不支持的JDBC数据类型");
        }
    }

    /**
     * 读取 clob文本
     *
     * @param clob
     * @return
     * @throws Throwable
     */
    private static String readClob(Clob clob) throws Throwable {
        if (clob == null) {
            return null;
        }
        // Reads repeatedly until the length is filled or the stream ends.
        try (Reader reader = clob.getCharacterStream()) {
            // The buffer is sized by the CLOB length in characters. If the stream ends early, only
            // the off characters actually read go into the result.
            char[] chars = new char[(int) clob.length()];
            int off = 0, n;
            while (off < chars.length && (n = reader.read(chars, off, chars.length - off)) > 0) {
                off += n;
            }
            return new String(chars, 0, off);
        } catch (IOException e) {
            // A read failure is logged, and the method then returns null, so the caller stores
            // null instead of failing.
            LogSvr.getInstance().error(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Maps a java.sql.Types constant to the table type code that createTable uses. Example:
     * Types.VARCHAR gives 1012, Types.NVARCHAR gives 1002, and an unlisted type such as
     * Types.BOOLEAN gives -1.
     */
    public static int convertDataType(int jdbcType) {
        switch (jdbcType) {
            case Types.LONGNVARCHAR:
            case Types.NVARCHAR:
            case Types.LONGVARCHAR:
                return 1002;
            case Types.NCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
                return 1012;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                return 1001;
            case Types.BIGINT:
                return 1010;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return 1005;
            case Types.DOUBLE:
                return 1006;
            case Types.FLOAT:
                return 1007;
            case Types.TIME:
            // TIME and TIMESTAMP share code 1004, while DATE alone gets 1003 below.
            case Types.TIMESTAMP:
            case Types.TIME_WITH_TIMEZONE:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return 1004;
            case Types.BLOB:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return 1008;
            case Types.NULL:
            case Types.CLOB:
            case Types.NCLOB:
                return 1011;
            case Types.DATE:
                return 1003;
            default:
                return -1;
        }
    }

    /**
     * Not an exact inverse of convertDataType. CHAR maps to 1012 and back to VARCHAR, TIMESTAMP to
     * 1004 and back to TIME, and BLOB to 1008 and back to BINARY. Codes without a case, such as
     * 1009 and 1101, give -1.
     */
    public static int convertJDBCDataType(int yigoType) {
        switch (yigoType) {
            case 1002:
                return Types.NVARCHAR;
            case 1001:
                return Types.INTEGER;
            case 1003:
                return Types.DATE;
            case 1004:
                return Types.TIME;
            case 1005:
                return Types.DECIMAL;
            case 1006:
                return Types.DOUBLE;
            case 1007:
                return Types.FLOAT;
            case 1008:
                return Types.BINARY;
            case 1010:
                return Types.BIGINT;
            case 1011:
                return Types.CLOB;
            case 1012:
                return Types.VARCHAR;
            default:
                return -1;
        }
    }

}
