/*
 * Produces SQL for its target database through the shared database-manager layer: column
 * definitions and ALTER TABLE statements from schema metadata, identifier quoting, condition and
 * LIKE fragments, paged SELECTs, and queries over pg_tables, pg_indexes, pg_class, pg_attribute
 * and pg_views. getAlterTableStr builds each column through getColumnDef, and both pass names to
 * keyWordEscape. keyWordEscape quotes every identifier rather than checking a reserved-word list.
 * No state is kept between calls.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

public class QianBaseDBManager extends GeneralDBManager {

	public QianBaseDBManager(IConnectionProfile connProfile, Connection conn) {
		super(connProfile, conn);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> metaColumns) throws Throwable {
		Iterator<MetaSchemaColumn> meta = metaColumns.iterator();
		// Each column is introduced with 'add COLUMN', the first one straight after the table name
		// and later ones after a comma. An empty list returns just the 'alter table' prefix with
		// the quoted table name.
		StringBuilder alterTableSql = new StringBuilder("alter table ").append(keyWordEscape(table.getKey()));
		if (meta.hasNext()) {
			MetaSchemaColumn m = meta.next();
			alterTableSql.append(" add COLUMN ").append(getColumnDef(m));
			alterTableSql.append(getDefaultValueString(m.getDataType(), m.getDefaultValue()));
		}

		while (meta.hasNext()) {
			MetaSchemaColumn m = meta.next();
			alterTableSql.append(", add COLUMN ").append(getColumnDef(m));
			alterTableSql.append(getDefaultValueString(m.getDataType(), m.getDefaultValue()));
		}
		return alterTableSql.toString();
	}
	
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		StringBuilder nameSb = new StringBuilder();
		// 1011 also uses the column length as a varchar, 1008 maps to blob, and 1006 and 1007 both
		// map to float. Unknown codes throw MidCoreException.
		switch (column.getDataType()) {
		case 1001: {
			nameSb.append(" int4 ");
			break;
		}
		case 1010: {
			nameSb.append(" int8 ");
			break;
		}
		case 1002: {
			nameSb.append(" varchar(").append(column.getLength()).append(") ");
			break;
		}
		case 1011: {
			nameSb.append(" varchar(").append(column.getLength()).append(")  ");
			break;
		}
		case 1008: {
			nameSb.append(" blob ");
			break;
		}
		case 1006: {
			nameSb.append(" float ");
			break;
		}
		case 1009: {
			nameSb.append(" int4 ");
			break;
		}
		case 1004: {
			nameSb.append(" timestamp ");
			break;
		}
		case 1005: {
			nameSb.append(" numeric(").append(column.getPrecision()).append(",").append(column.getScale()).append(") ");
			break;
		}
		case 1003: {
			nameSb.append(" date ");
			break;
		}
		case 1007: {
			nameSb.append(" float ");
			break;
		}
		case 1012: {
			nameSb.append(" char(").append(column.getLength()).append(") ");
			break;
		}
		case 1101: {
			nameSb.append(" timestamp ");
			break;
		}
		default: {
			throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR, 
					"数据类型" + DataType.toString(column.getDataType()) + "在DMDBManager中未定义对应的数据库列类型！");
		}
		}
		return keyWordEscape(column.getKey()) + nameSb.toString();
	}

	@Override
	public String keyWordEscape(String key) {
		// Every identifier is lower-cased and double-quoted whether reserved or not, so 'Order'
		// becomes "order"; appendKeyWordEscape writes the same text into the caller's builder.
		return new StringBuilder("\"").append(key.toLowerCase()).append("\"").toString();
	}
	
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		return sb.append("\"").append(key.toLowerCase()).append("\"");
	}
	
	@Override
	public int getDBType() {
		return 14;
	}

	public String getConditionValue(int dataType, String value) {
		StringBuilder _value = new StringBuilder();

		// 12345678 becomes to_date('1234-56-78', ...), and 12345678901234 becomes
		// to_timestamp('1234-56-78 90:12:34', ...). No quote is appended before the inserts, so
		// fewer than 12 digits, other than exactly 8, makes insert(12) throw
		// StringIndexOutOfBoundsException.
		if (dataType == 1004) { // 时间数据类型
			_value.append(value.replaceAll("\\D+", ""));

			if (_value.length() == 8) // 只有日期部分
			{
				_value.insert(6, "-").insert(4, "-");

				return new StringBuilder("to_date('").append(_value.toString()).append("','yyyy-MM-dd hh24:mi:ss')").toString();
			} else {
				_value.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");

				return new StringBuilder("to_timestamp('").append(_value.toString()).append("','yyyy-MM-dd hh24:mi:ss')").toString();
			}
		}else{
			// Non-time values become a quoted literal with embedded quotes doubled, so it's
			// becomes 'it''s'.
			_value.append(value.replace("'", "''")).insert(_value.length(), "'").insert(0, "'");
		}
		return _value.toString();
	}

	public String getLikeConditionValue(String column, int dataType, String value) {
		StringBuilder _value = new StringBuilder();

		if (dataType == 1004) { // 时间数据类型
			_value.append(value.replaceAll("\\D+", ""));

			if (_value.length() == 8) // 只有日期部分
			{
				_value.insert(6, "-").insert(4, "-");

				// A date-only value matches the whole day as a half-open range, from that date up
				// to the date plus one, instead of using like.
				return "(" + column + " >= to_date('" + _value.toString() + "','yyyy-MM-dd') and " + column + " < to_date('" + _value.toString() + "','yyyy-MM-dd') + 1)";
			} else {
				_value.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");

				// A date-time value is compared for exact equality with the parsed timestamp.
				return column + " = to_timestamp('" + _value.toString() + "','yyyy-MM-dd hh24:mi:ss')";
			}
		}
		// The value is appended unchanged, so the caller supplies an already quoted pattern.
		return column + " like " + value;
	}

	@Override
	public PrepareSQL getLimitString(String sql, String orderBy, boolean hasOffset, int offset, int limit) {
		boolean hasOrderby = (orderBy != null) && (orderBy.length() != 0);
		StringBuilder pagingSelect = new StringBuilder(sql.length() + 50);

		pagingSelect.append(sql);
		if (hasOrderby) {
			pagingSelect.append(" ").append("order by").append(" ").append(orderBy);
		}

		pagingSelect.append(hasOffset ? " limit ? OFFSET ?" : " limit ?");
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(pagingSelect.toString());
		if (hasOffset) {
			// As in PostgreSQLDBManager, limit acts as an end position: offset 20 and limit 30
			// bind a row count of 10, then 20.
			ps.addValue(limit - offset);
			ps.addValue(offset);
		} else {
			ps.addValue(limit);
		}
		return ps;
	}

	@Override
	public String getTableExistCheckSql() {
		// Only the public schema is searched, and names are compared upper-cased, so callers bind
		// upper-case names.
		return "select count(tablename) from pg_tables where schemaname='public' and UPPER(tablename)=?";
	}

	@Override
	public String getIndexSearchSql() {
		return "select tablename from pg_indexes where schemaname='public' and Upper(indexname)=?";
	}

	@Override
	public String getIndexCheckSql() {
		return "select indexname from pg_indexes where schemaname='public' and Upper(tablename)=?";
	}

	@Override
	public String getColumnCheckSql() {
		// Columns are found by joining pg_attribute to pg_class on the relation oid, and attnum>0
		// keeps user columns. The relation is matched by upper-cased name with no schema filter.
		return "select a.attname as column_name from pg_class c, pg_attribute a where a.attnum>0  and a.attrelid = c.oid and UPPER(c.relname)=?";
	}

	@Override
	public String getTableStructSql() {
		return "select tablename from pg_tables where schemaname='public'";
	}

	@Override
	public String getColumnStructSql() {
		return "select a.attname as column_name,c.relname as table_name  from pg_class c, pg_attribute a,pg_tables t where a.attnum>0 and a.attrelid = c.oid and t.tablename=c.relname and t.schemaname='public'";
	}


	@Override
	public String getIndexStructSql() {
		// Index columns, uniqueness and position come back as the fixed values '', -1 and 0 rather
		// than from the catalog.
		return "select indexname,tablename, '' as COLUMN_NAME, -1 as NON_UNIQUE, 0 as SEQ_IN_INDEX from pg_indexes where schemaname='public'";
	}
	
	@Override
	public String getViewExistCheckSql() {
		// View lookups compare the upper-cased view name and, unlike the table queries, do not
		// filter on schema.
		return "select count(viewname) from pg_views where UPPER(viewname)=?";
	}
	
	@Override
	public String getViewStructSql() {
		return "select viewname from pg_views";
	}
	
}
