package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SqliteDBManager extends GeneralDBManager {

    /**
     * Count of instances created minus those closed, shared across all connections; commit reads
     * it to decide whether to commit.
     */
    private static int connectionCount = 0;

    public SqliteDBManager(IConnectionProfile cp, Connection con) {
        super(cp, con);
        // Every construction counts, so each instance needs one matching close call for the
        // counter to return to zero.
        connectionCount++;
    }

    @Override
    public String getViewExistCheckSql() {
        // Returns null because no view query is defined for SQLite.
        return null;
    }

    @Override
    public String getTableExistCheckSql() {
        // COLLATE NOCASE makes the name comparison ignore case, so table names are bound as given
        // instead of being upper-cased as in the SQL Server manager.
        return "Select count(*) from sqlite_master WHERE type = 'table' and name = ? COLLATE NOCASE";
    }

    @Override
    public String getColumnCheckSql() {
        return "PRAGMA table_info";
    }

    @Override
    public String getIndexCheckSql() {
        return "Select name from sqlite_master WHERE type = 'index' and tbl_name = ? COLLATE NOCASE";
    }

    @Override
    public String getIndexSearchSql() {
        return "Select tbl_name from sqlite_master WHERE type = 'index' and name = ? COLLATE NOCASE";
    }

    @Override
    public boolean checkTableExist(String tableName) throws Throwable {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            String sql = this.getTableExistCheckSql();
            stmt = this.preparedQueryStatement(sql);
            PSArgs o = new PSArgs();
            o.addArg(1002, tableName);
            result = this.executeQuery(stmt, sql, o);
            result.next();
            return result.getInt(1) == 1;
        } finally {
            if (result != null) {
                result.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public String searchIndex(String indexName) throws Throwable {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            String sql = this.getIndexSearchSql();
            stmt = this.preparedQueryStatement(sql);
            PSArgs o = new PSArgs();
            o.addArg(1002, indexName);
            result = this.executeQuery(stmt, sql, o);
            if (!result.next()) {
                return null;
            }
            return result.getString(1);
        } finally {
            if (result != null) {
                result.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public HashSet<String> getIndexSet(String tableName) throws Throwable {
        String sql = this.getIndexCheckSql();
        HashSet<String> set = new HashSet<String>();
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            stmt = this.preparedQueryStatement(sql);
            PSArgs o = new PSArgs();
            o.addArg(1002, tableName);
            result = this.executeQuery(stmt, sql, o);
            while (result.next()) {
                set.add(result.getString(1).toUpperCase());
            }
        } finally {
            if (result != null) {
                result.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return set;
    }

    @Override
    public HashSet<String> getTableColumnSet(String tableName) throws Throwable {
        String sql = this.getColumnCheckSql() + "(" + tableName + ")";
        HashSet<String> set = new HashSet<String>();
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            stmt = this.preparedQueryStatement(sql);
            result = this.executeQuery(stmt, sql, null);
            while (result.next()) {
                set.add(result.getString(2).toUpperCase());
            }
        } finally {
            if (result != null) {
                result.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return set;
    }

    @Override
    public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> metaColumnList) throws Throwable {
        Iterator<MetaSchemaColumn> iterator = metaColumnList.iterator();
        String sql = "alter table " + this.keyWordEscape(table.getKey()) + " add ";
        if (iterator.hasNext()) {
            MetaSchemaColumn metaColumn = iterator.next();
            sql += this.getColumnDef(metaColumn);
            sql += this.getDefaultValueString(metaColumn.getDataType(), metaColumn.getDefaultValue());
        }

        while (iterator.hasNext()) {
            MetaSchemaColumn metaColumn = iterator.next();
            sql += ";alter table " + this.keyWordEscape(table.getKey()) + " add " + this.getColumnDef(metaColumn);
            sql += this.getDefaultValueString(metaColumn.getDataType(), metaColumn.getDefaultValue());
        }
        return sql;
    }

    @Override
    public int execPrepareUpdate(String sql, Object... args) throws Throwable {
        QueryArguments o = new NormalQueryArguments(args);
        return this.execPrepareUpdate(sql, o);
    }

    /**
     * Runs each semicolon-separated piece as its own prepared statement, binding the same
     * arguments to every piece, and returns the update count of the last piece only; any semicolon
     * splits the text, including one inside a string literal.
     */
    private int execPrepareUpdate(String sql, QueryArguments o) throws Throwable {
        int count = 0;
        PreparedStatement stmt = null;
        try {
            String[] sqls = sql.split(";");
            for (String s : sqls) {
                // Closes the previous piece's statement before preparing the next, so only one is
                // open at a time; the last one is closed in finally.
                if (stmt != null) {
                    stmt.close();
                }
                stmt = this.prepareStatement(s);
                count = this.executeUpdate(stmt, sql, o);
            }
        } catch (Throwable e) {
            // Logs the failure with the full text and arguments, then rethrows it unchanged.
            this.sqlErrorLog(sql, o, e);
            throw e;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    @Override
    public String getColumnDef(MetaSchemaColumn column) throws Throwable {
        String typeDef = "";

        int type = column.getDataType();
        switch (type) {
        case 1001:
            typeDef = " integer ";
            break;

        case 1002:
            typeDef = " text(" + column.getLength() + ") ";
            break;

        case 1003:
            typeDef = " datetime ";
            break;

        case 1004:
            typeDef = " datetime ";
            break;

        case 1005:
            typeDef = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
            break;

        case 1006:
            typeDef = " real ";
            break;

        case 1007:
            typeDef = " real ";
            break;

        case 1008:
            typeDef = " blob ";
            break;

        case 1009:
            typeDef = " numeric ";
            break;

        case 1010:
            typeDef = " integer ";
            break;

        case 1011:
            typeDef = " text ";
            break;

        case 1012:
            typeDef = " text(" + column.getLength() + ") ";
            break;

        case 1101:
            typeDef = " numeric ";
            break;
        default:

            throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR, "数据类型"
                    + DataType.toString(column.getDataType()) + "在SqliteDBManager中未定义对应的数据库列类型！");
        }

        return this.keyWordEscape(column.getKey()) + typeDef;
    }

    @Override
    public Object convert(Object obj, int type, int Length) throws Throwable {
        if (obj != null) {
            if (type == 1005) {
                return TypeConvertor.toBigDecimal(obj);
            }

            return super.convert(obj, type, Length);
        }

        return null;
    }

    @Override
    public String keyWordEscape(String str) {
        // Wraps the identifier in backticks exactly as given.
        return new StringBuilder("`").append(str).append("`").toString();
    }

    /**
     * Appends the backticked identifier to the caller's buffer and returns that same buffer for
     * chaining.
     */
    public StringBuilder appendKeyWordEscape(final StringBuilder buffer, String str) {
        buffer.append("`").append(str).append("`");
        return buffer;
    }

    @Override
    public int getDBType() {
        return 7;
    }

    @Override
    public void close() throws SQLException {
        if (this.connection == null) {
            return;
        }
        if (SqliteDBManager.connectionCount > 0) {
            SqliteDBManager.connectionCount--;
            return;
        }
    }

    @Override
    public void commit() throws SQLException {
        // Commits only while exactly one instance is counted; with none or several counted, the
        // call does nothing.
        if (SqliteDBManager.connectionCount == 1) {
            this.connection.commit();
        }
    }

    /**
     * Builds a quoted literal. For code 1004, non-digits are stripped and eight digits become a
     * dashed form, e.g. 12345678 gives '1234-56-78', while longer input such as 12345678901234
     * gives '1234-56-78 90:12:34'. Other types have each single quote doubled, so a'b gives
     * 'a''b'.
     */
    public String getConditionValue(int type, String value) {
        StringBuilder sb = new StringBuilder();
        if (type == 1004) {

            value = value.replaceAll("\\D+", "");
            sb.append(value);
            if (sb.length() == 8) {

                sb.insert(sb.length(), "'").insert(6, "-").insert(4, "-").insert(0, "'");

            } else {

                // Inserting from right to left keeps earlier offsets valid; with fewer than eleven
                // digits the insert at offset 12 throws StringIndexOutOfBoundsException.
                sb.insert(sb.length(), "'").insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-")
                        .insert(0, "'");

            }

            return sb.toString();

        } else {

            sb.append(value.replace("'", "''"));
            sb.insert(sb.length(), "'").insert(0, "'");
            return sb.toString();

        }
    }

    /**
     * For code 1004 the digits are reformatted without quotes and matched anywhere in the column,
     * e.g. 12345678 gives key like '%1234-56-78%'. Other types append the value unquoted, so the
     * caller must supply a ready pattern.
     */
    public String getLikeConditionValue(String key, int type, String value) {
        StringBuilder sb = new StringBuilder();
        if (type == 1004) {

            value = value.replaceAll("\\D+", "");
            sb.append(value);

            if (sb.length() == 8) {
                sb.insert(6, "-").insert(4, "-");
            } else {
                sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
            }
            value = sb.toString();
            return key + " like '%" + value + "%'";
        } else {
            return key + " like " + value;
        }
    }

    /*
     * Sqlite分页查询逻辑
     */
    @Override
    public PrepareSQL getLimitString(String sql, String orderBy, boolean hasOffset, int offset, int limit) {
        // Appends ORDER BY and a LIMIT clause and returns the bound values. With hasOffset it
        // binds offset and limit - offset, so limit is an end row number: offset 20 and limit 40
        // bind 20 and 20, which keeps rows 21 to 40. Without hasOffset only limit is bound, and
        // offset is unused.
        boolean isOrderExist = ((orderBy != null) && (orderBy.length() != 0));
        StringBuilder pagingSelect = new StringBuilder(sql.length() + 50);
        pagingSelect.append(sql);

        if (isOrderExist) {
            pagingSelect.append(" order by ");
            pagingSelect.append(orderBy);
        }

        // In SQLite, limit ?, ? reads the first value as the number of rows to skip and the second
        // as the row count, which is why the values are added in that order below.
        String order = hasOffset ? " limit ?, ?" : " limit ?";
        pagingSelect.append(order);

        PrepareSQL prepareSql = new PrepareSQL();
        prepareSql.setSQL(pagingSelect.toString());
        if (hasOffset) {
            prepareSql.addValue(offset);
            prepareSql.addValue(limit - offset);
        } else
            prepareSql.addValue(limit);

        return prepareSql;
    }

    @Override
    public void initDataBaseInfo(DataBaseInfo dbInfo) throws Throwable {

        String tableStructSql = this.getTableStructSql();

        PreparedStatement tableState = null;
        ResultSet tableRS = null;

        try {

            tableState = this.prepareStatement(tableStructSql);
            tableRS = this.executeQuery(tableState, tableStructSql, null);
            dbInfo.initTable(tableRS);

            tableState.close();
            tableRS.close();

            tableStructSql = this.getTableStructSql();

            tableState = this.prepareStatement(tableStructSql);
            tableRS = this.executeQuery(tableState, tableStructSql, null);

            String tableName;
            String columnStructSql;
            PreparedStatement columnState;
            ResultSet columnRS;

            while (tableRS.next()) {
                tableName = tableRS.getString(1).toUpperCase();
                columnStructSql = this.getColumnStructSql() + "(" + tableName + ")";

                columnState = this.prepareStatement(columnStructSql);
                columnRS = this.executeQuery(columnState, columnStructSql, null);
                dbInfo.initColumn(columnRS, tableName);

                // Each table's column statement is closed inside the loop, which leaves finally to
                // close only the outer table or index pair.
                columnState.close();
                columnRS.close();
            }

            tableState.close();
            tableRS.close();

            String indexStructSql = this.getIndexStructSql();
            tableState = this.prepareStatement(indexStructSql);
            tableRS = this.executeQuery(tableState, indexStructSql, null);
            dbInfo.initIndex(tableRS);
        } catch (Throwable e) {
            throw e;
        } finally {
            if (tableRS != null) {
                tableRS.close();
            }
            if (tableState != null) {
                tableState.close();
            }
        }
    }

    @Override
    public String getTableStructSql() {
        return "Select name from sqlite_master WHERE type = 'table'";
    }

    @Override
    public String getColumnStructSql() {
        return "PRAGMA table_info";
    }

    @Override
    public String getIndexStructSql() {
        // sqlite_master gives no column details for an index, so constant placeholder values fill
        // the column name, uniqueness and sequence columns.
        return "Select name,tbl_name, '' as COLUMN_NAME, -1 as NON_UNIQUE, 0 as SEQ_IN_INDEX from sqlite_master WHERE type = 'index'";
    }

    @Override
    public String getViewStructSql() {
        return null;
    }
}
