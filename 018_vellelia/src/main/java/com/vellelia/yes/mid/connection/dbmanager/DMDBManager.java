/*
 * Adapts the general database manager to one SQL dialect by turning schema column metadata into
 * column definitions and add-column statements, quoting identifiers in upper case, and formatting
 * condition literals. It also appends limit clauses with bound values and supplies catalog queries
 * for tables, columns, indexes and views. getAlterTableStr is built from getColumnDef, which
 * relies on keyWordEscape, and both condition methods share one digit-reformatting scheme for
 * datetime values. setParameter runs the inherited binding first and only then adjusts null
 * datetime values.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class DMDBManager extends GeneralDBManager {
	
	public DMDBManager(IConnectionProfile connectionProfile, Connection connection) {
		super(connectionProfile, connection);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> columns) throws Throwable {
		// The first column is emitted without a separator and each later one is prefixed with a
		// comma, so two columns give add (A ..., B ...); an empty list still yields the statement
		// with an empty add ().
		Iterator<MetaSchemaColumn> iterator = columns.iterator();
		String addColumn = "alter table " + this.keyWordEscape(table.getKey()) + " add (";
		if (iterator.hasNext()) {
			MetaSchemaColumn column = iterator.next();
			addColumn += getColumnDef(column);
			// The default-value clause from the inherited helper follows each column definition
			// inside the parentheses.
			addColumn += getDefaultValueString(column.getDataType(), column.getDefaultValue());
		}
		while (iterator.hasNext()) {
			MetaSchemaColumn column = iterator.next();
			addColumn += ",";
			addColumn += getColumnDef(column);
			addColumn += getDefaultValueString(column.getDataType(), column.getDefaultValue());
		}
		addColumn += ")";
		return addColumn;
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		String type = "";
		// Codes 1001 and 1009 both map to int; varchar declares its length in characters, and
		// numeric takes precision and scale, so precision 16 and scale 2 give numeric(16,2).
		switch (column.getDataType()) {
		case 1001: {
			type = " int ";
			break;
		}
		case 1002: {
			type = " varchar(" + column.getLength() + " char) ";
			break;
		}
		case 1003: {
			type = " date ";
			break;
		}
		case 1004: {
			type = " datetime ";
			break;
		}
		case 1005: {
			type = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
			break;
		}
		case 1006: {
			type = " double ";
			break;
		}
		case 1007: {
			type = " float ";
			break;
		}
		case 1008: {
			type = " blob ";
			break;
		}
		case 1009: {
			type = " int ";
			break;
		}
		case 1010: {
			type = " bigint ";
			break;
		}
		case 1011: {
			type = " text ";
			break;
		}
		case 1012: {
			type = " char(" + column.getLength() + ") ";
			break;
		}
		case 1101: {
			type = " timestamp ";
			break;
		}
		default: {
			// Any data type code without a case here fails the whole definition instead of
			// producing a column with no type.
			throw new MidCoreException(6, "数据类型" + DataType.toString(column.getDataType()) + "在DMDBManager中未定义对应的数据库列类型！");
		}
		}
		// The result is the quoted key followed by the padded type, for example "AMOUNT"
		// numeric(16,2) .
		return this.keyWordEscape(column.getKey()) + type;
	}

	@Override
	public String keyWordEscape(String keyWord) {
		// Identifiers are upper-cased before quoting, so key name becomes "NAME" and matches the
		// catalog queries that compare UPPER(...) names.
		return "\"" + keyWord.toUpperCase() + "\"";
	}

	public StringBuilder appendKeyWordEscape(StringBuilder sb, String keyWord) {
		return sb.append("\"").append(keyWord.toUpperCase()).append("\"");
	}

	@Override
	public int getDBType() {
		return 8;
	}
	
	/**
	 * For code 1004 only the digits of the value are kept; eight digits yyyymmdd become
	 * yyyy-mm-dd, while longer input such as yyyymmddhhmmss becomes yyyy-mm-dd hh:mm:ss.
	 * Insertions run from the rightmost position so earlier indexes stay valid, and a digit count
	 * other than 8 but below 12 makes insert throw StringIndexOutOfBoundsException.
	 */
	public String getConditionValue(int dataType, String conValue) {
		StringBuilder sb = new StringBuilder();
		if (dataType == 1004) {
			sb.append(conValue.replaceAll("\\D+", ""));
			if (sb.length() == 8)
				sb.insert(6, "-").insert(4, "-");
			else
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			String value = sb.toString();
			// A length of 10 after reformatting means the date-only pattern applies; every other
			// length uses the pattern with hours, minutes and seconds.
			if (sb.length() == 10)
				return "to_date('" + value + "','yyyy-mm-dd')";
			else
				return "to_date('" + value + "','yyyy-mm-dd hh24:mi:ss')";
		}
		else {
			// Other types become a quoted literal with embedded single quotes doubled, so it's
			// becomes 'it''s'.
			sb.append(conValue.replace("'", "''"));
			sb.insert(sb.length(), "'").insert(0, "'");
			return sb.toString();
		}
	}
	
	public String getLikeConditionValue(String dbColumn, int dataType, String conValue) {
		StringBuilder sb = new StringBuilder();
		if (dataType == 1004) {
			sb.append(conValue.replaceAll("\\D+", ""));
			if (sb.length() == 8)
				sb.insert(6, "-").insert(4, "-");
			else
				sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
			String value = sb.toString();
			if (sb.length() == 10)
				return dbColumn + " like to_date('" + value + "','yyyy-mm-dd')";
			else
				return dbColumn + " like to_date('" + value + "','yyyy-mm-dd hh24:mi:ss')";
		}
		else
			return dbColumn + " like " + conValue;
	}
	
	@Override
	public PrepareSQL getLimitString(String sql, String sortOrder, boolean hasOffset, int offset, int limit) {
		boolean isSort = !(sortOrder == null || sortOrder.length() == 0);
		
		StringBuilder sb = new StringBuilder(sql.length() + 50);
		sb.append(sql);
		if (isSort) {
			sb.append(" order by ");
			sb.append(sortOrder);
		}
		
		// With an offset the clause is limit ?, ? taking start and count; without one it is limit
		// ? taking only the count.
		sb.append(hasOffset ? " limit ?, ?" : " limit ?");

		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sb.toString());

		if (hasOffset) {
			prepareSQL.addValue(offset);
			// limit is treated as an end position, so the bound count is limit minus offset;
			// offset 20 with limit 30 binds 20 and 10.
			prepareSQL.addValue(limit - offset);
		}
		else {
			prepareSQL.addValue(limit);
		}
		return prepareSQL;
	}

	@Override
	public String getTableExistCheckSql() {
		// The bound parameter is compared against UPPER(table_name), so callers should pass the
		// name in upper case.
		return "select count(*) from user_tables where UPPER(table_name)=?";
	}

	@Override
	public String getIndexSearchSql() {
		return "select table_name from user_indexes where UPPER(index_name)=?";
	}
	
	@Override
	public String getIndexCheckSql() {
		return "select index_name from user_indexes where UPPER(table_name)=?";
	}
	
	@Override
	public String getColumnCheckSql() {
		return "select column_name from user_tab_columns where UPPER(table_name) =?";
	}
	
	@Override
	public String getTableStructSql() {
		return "select TABLE_NAME from user_tables";
	}
	
	@Override
	public String getColumnStructSql() {
		// Lists columns of ordinary tables in schemas whose PID equals UID(), leaving out names
		// matching the auxiliary suffix patterns; in LIKE the leading underscore requires at least
		// one character before the suffix.
		return "SELECT C.NAME COLUMN_NAME, O.NAME TABLE_NAME from SYS.SYSOBJECTS O JOIN         SYS.SYSCOLUMNS C ON C.ID=O.ID " + 
				"\t\tWHERE (O.SUBTYPE$ = 'UTAB' OR O.SUBTYPE$ = 'STAB') AND O.TYPE$ = 'SCHOBJ'         AND O.SCHID IN(SELECT ID FROM SYS.SYSOBJECTS WHERE TYPE$='SCH' AND PID = UID())         AND O.NAME NOT LIKE '_%$AUX' AND O.NAME NOT LIKE '_%$RAUX' AND O.NAME NOT LIKE '_%$DAUX' AND O.NAME NOT LIKE '_%$UAUX' AND O.NAME NOT LIKE '_%$ALOG'";   
	}
	
	@Override
	public String getIndexStructSql() {
		// Yields one row per indexed column with NON_UNIQUE set to 1 for non-unique indexes,
		// ordered by table, index and key position.
		return "select * from " + 
				"(SELECT O1.NAME INDEX_NAME, O.NAME TABLE_NAME,COLS.NAME COLUMN_NAME,  " + 
				"CASE WHEN I.ISUNIQUE='N' THEN 1 ELSE 0 END AS NON_UNIQUE,CAST(SF_GET_INDEX_KEY_SEQ(I.KEYNUM, I.KEYINFO, COLs.COLID) AS NUMBER(10,0))  COLUMN_POSITION FROM SYS.SYSINDEXES I,SYS.SYSOBJECTS O ,SYS.SYSOBJECTS O1,SYS.SYSCOLUMNS COLS WHERE O1.ID=I.ID  AND O.ID = O1.PID AND O.SUBTYPE$='UTAB'  AND O.SCHID IN(SELECT ID FROM SYS.SYSOBJECTS WHERE TYPE$='SCH' AND PID = UID()) AND COLS.ID=O1.PID AND SF_COL_IS_IDX_KEY(I.KEYNUM, I.KEYINFO, COLS.COLID) = 1) t order by TABLE_NAME, INDEX_NAME, COLUMN_POSITION;";
	}
	
	@Override
	public String getViewExistCheckSql() {
		return "select count(*) from user_views where UPPER(view_name)=?";
	}
	
	@Override
	public String getViewStructSql() {
		return "select view_name from user_views";
	}

	@Override
	public void setParameter(PreparedStatement pstat, int index, Object value, int dataType)
			throws SQLException, MidCoreException {
		super.setParameter(pstat, index, value, dataType);
		// Because this runs after the inherited binding, a null value of type 1004 ends up bound
		// as an empty string rather than whatever super set.
		switch (dataType) {
			case 1004: {
				if (value == null) {
					pstat.setString(index, "");
				} 
				break;
			}
		}
	}
	
}
