/*
 * Presents several result sets as one ResultSetMetaData for a union. Column names and labels come
 * from the first source, while each column's JDBC type and display size are merged across all
 * sources once in the constructor and stored in parallel zero-based lists. The visible column
 * count excludes hidden columns. Accessors translate 1-based JDBC indexes to list positions,
 * getScale asks the first source directly, and most other methods throw NotImplemented.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.erp.performance.Performance;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class UnionResultSetMetaData implements ResultSetMetaData {

    /**
     * Holds the caller's list itself, not a copy, so getScale sees later changes to it.
     */
    List<ResultSetGetObjectByPos> sources;
    /** 列名 */
    List<String> columnNames = new ArrayList<String>();
    /** 字段名 */
    List<String> columnLabels = new ArrayList<String>();
    /** 对应的显示长度 */
    List<Integer> displaySizes = new ArrayList<Integer>();
    /** 列的类型 */
    List<Integer> columnTypes = new ArrayList<Integer>();

    /** 未知的精度 */
    public static final int INT_UnknownScale = -1;


    public UnionResultSetMetaData(List<ResultSetGetObjectByPos> resultSets) throws SQLException {
        initColumns(resultSets);
    }

    /**
     * The list must not be empty, since get(0) runs before any check. Hidden columns are dropped
     * from the end: a first source with 7 columns and 2 hidden exposes columns 1 to 5.
     */
    private void initColumns(List<ResultSetGetObjectByPos> resultSets) throws SQLException {
        ResultSetMetaData rsMetaData = resultSets.get(0).getMetaData();
        this.sources = resultSets;
        int columnCount = rsMetaData.getColumnCount() - resultSets.get(0).getHiddenColumnCount();
        for (int i = 1; i <= columnCount; i++) {
            this.columnNames.add(rsMetaData.getColumnName(i));
            this.columnLabels.add(rsMetaData.getColumnLabel(i));
            // 默认采用第一个resultSets中的值属性
            int jdbcType = rsMetaData.getColumnType(i);
            // 去寻找其中长度最大
            int displaySize = rsMetaData.getColumnDisplaySize(i);
            for (int j = 1; j < resultSets.size(); j++) {
                ResultSetMetaData rsMetaData1 = resultSets.get(j).getMetaData();
                // The column-count check runs only when Performance.RUN_IN_DEBUG is set.
                if (Performance.RUN_IN_DEBUG && rsMetaData1.getColumnCount() - resultSets.get(j).getHiddenColumnCount() != columnCount) {
                    throw new RuntimeException("union 查询列数量不一致");
                }
                int jdbcType1 = rsMetaData1.getColumnType(i);
                // 目前只处理 INTEGER 与 BIGINT 重叠的情况
                if (jdbcType == Types.INTEGER && jdbcType1 == Types.BIGINT) {
                    jdbcType = Types.BIGINT;
                }
                int displaySize1 = rsMetaData1.getColumnDisplaySize(i);
                // Keeps the largest size over all sources: sizes 10, 25 and 20 give 25.
                if (displaySize1 >= displaySize) {
                    displaySize = displaySize1;
                }
            }

            this.columnTypes.add(jdbcType);
            this.displaySizes.add(displaySize);
        }
    }

    @Override
    public int getColumnCount() throws SQLException {
        return this.columnNames.size();
    }

    @Override
    public int getColumnDisplaySize(int columnNo) throws SQLException {
        // A column number of 0, or one above getColumnCount, is outside the list and throws
        // IndexOutOfBoundsException.
        return this.displaySizes.get(columnNo - 1);
    }

    @Override
    public String getColumnLabel(int columnNo) throws SQLException {
        return this.columnLabels.get(columnNo - 1);
    }

    @Override
    public String getColumnName(int columnNo) throws SQLException {
        return this.columnNames.get(columnNo-1);
    }

    @Override
    public int getColumnType(int columnNo) throws SQLException {
        return this.columnTypes.get(columnNo - 1);
    }

    @Override
    public int getPrecision(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    /**
     * 获取到列的精度 取第一个resultset中的精度信息
     *
     * @param columnIndex
     * @return
     * @throws SQLException
     */
    @Override
    public int getScale(int columnIndex) throws SQLException {
        // An empty source list gives INT_UnknownScale. Otherwise only the first source decides: a
        // JoinResultSet answers with INT_UnknownScale as its fallback, anything else is cast to
        // DataTableResultSet, and any other class fails with ClassCastException.
        if (this.sources.size() == 0) {
            return INT_UnknownScale;
        }
        // 按第一个结果集的类型区分
        if (this.sources.get(0) instanceof JoinResultSet) {
            return ((JoinResultSet) this.sources.get(0)).getScale(columnIndex, INT_UnknownScale);
        } else {
            return ((DataTableResultSet) this.sources.get(0)).getMetaData().getScale(columnIndex);
        }
    }

    @Override
    public String getSchemaName(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public String getTableName(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public String getCatalogName(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public String getColumnTypeName(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isReadOnly(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isWritable(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isDefinitelyWritable(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public String getColumnClassName(int columnNo) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping is not supported: unwrap always returns null and isWrapperFor always returns
        // false.
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return false;
    }

    @Override
    public boolean isAutoIncrement(int column) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isCaseSensitive(int column) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isSearchable(int column) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isCurrency(int column) throws SQLException {
        //得知所选列是否保存货币值
        throw new NotImplemented();
    }


    @Override
    public int isNullable(int column) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean isSigned(int column) throws SQLException {
        throw new NotImplemented();
    }


}
