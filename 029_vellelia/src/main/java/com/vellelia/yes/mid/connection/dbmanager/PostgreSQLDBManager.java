/*
 * Builds PostgreSQL-specific SQL text for schema changes, paged queries, filter conditions and
 * catalog lookups, layered on GeneralDBManager. Column definitions pass through keyWordEscape so
 * reserved words become quoted identifiers, and getAlterTableStr joins those definitions into one
 * statement. The catalog queries take their names as bind parameters, and getLimitString returns
 * its page bounds as values to bind rather than as inline text.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PostgreSQLDBManager extends GeneralDBManager{
	/**
	 * Reserved words matched case-insensitively by keyWordEscape; only names in this list get
	 * quoted.
	 */
	private static final String[] keyWord = {"ALL", "ALTER", "AND", "ANY", "AS", "ASC","AT",
		"BEGIN","BETWEEN","BY", "CASE", "CHECK", "CLUSTERS", "CLUSTER", "COLAUTH", "COLUMNS", "COMPRESS", "CONNECT",
		"CRASH", "CREATE", "CURSOR", "DATE", "DECLARE", "DEFAULT", "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXCEPTION",
		"EXCLUSIVE", "FETCH", "FOR", "FOREIGN", "FROM", "FUNCTION", "GOTO", "GRANT", "GROUP", "HAVING",
		"IDENTIFIED", "IF", "IN", "INDEX", "INDEXES", "INSERT", "INTERSECT", "INTO", "IS", "JOIN",
		"LIKE", "LOCK", "LEVEL", "MINUS", "MODE", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "OF",
		"ON", "OPTION", "OR", "ORDER", "OVERLAPS", "PROCEDURE", 
		"PUBLIC", "RESOURCE", "REVOKE", "SELECT", "SHARE", "SIZE", "SQL", "START", "SUBTYPE",
		"TABAUTH", "TABLE", "THEN", "TO", "TYPE", "UNION", "UNIQUE", "UPDATE", "VALUES", "VIEW",
		"VIEWS", "WHEN", "WHERE", "WITH","LONG","NUMBER",
		"INTEGER"
	};
	
	/**
	 * Filled on the first keyWordEscape call with lower-cased copies of keyWord, so later lookups
	 * need no loop.
	 */
	private Set<String> keySet = null;
	
	public PostgreSQLDBManager(IConnectionProfile profile, Connection connection) {
		super(profile, connection);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> columnList) throws Throwable {
		// Produces "alter table T add (c1 def,c2 def)", placing commas only between columns
		// because the first one is appended before the loop.
		Iterator<MetaSchemaColumn> iterator = columnList.iterator();
		StringBuilder builder = new StringBuilder("alter table ");
		builder.append(this.keyWordEscape(table.getKey())).append(" add (");
		if (iterator.hasNext())
			builder.append(getColumnDef(iterator.next()));
		for (; iterator.hasNext();) {
			builder.append(",").append(getColumnDef(iterator.next()));
		}
		builder.append(")");

		return builder.toString();
	}
	
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable{
		int columnDataType = column.getDataType();
		String define;
		// Each data-type code maps to a column type; an unlisted code raises MidCoreException
		// instead of emitting an incomplete definition.
		switch(columnDataType) {
		case 1001:
			define = " int ";
			break;
		case 1002:
			define = " varchar(" + column.getLength() + ") ";
			break;
		case 1003:
			define = " date ";
			break;
		case 1004:
			define = " timestamp ";
			break;
		case 1005:
			define = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
			break;
		case 1006:
			define = " float8 ";
			break;
		case 1007:
			define = " float4 ";
			break;
		case 1008:
			define = " bytea ";
			break;
		case 1009:
			define = " int ";
			break;
		case 1010:
			define = " bigint ";
			break;
		case 1011:
			define = " text ";
			break;
		case 1012:
			define = " char(" + column.getLength() + ") ";
			break;
		case 1101:
			define = " timestamp ";
			break;
		default:
			throw new MidCoreException(6, "数据类型" + DataType.toString(columnDataType) + "在PostgreSQLDBManager未定义对应的数据库列类型！");
		}
		// The name goes through keyWordEscape so a column called, say, "order" is emitted quoted.
		return keyWordEscape(column.getKey()) + define;
	}
	
	@Override
	public String keyWordEscape(String schemakey) {
		if(keySet == null){
			keySet = new HashSet<String>();
			for(int i = 0 ; i < keyWord.length ; i++){
				keySet.add(keyWord[i].toLowerCase());
			}
		}
		//关键字用双引号转义
		if (keySet.contains(schemakey.toLowerCase())) {
			return "\""+schemakey+"\"";
		}
		
		return schemakey;
	}
	
	@Override
	public Object convert(Object value, int dstType, int srcType) throws Throwable {
		// A BIGINT read arrives as Long and becomes a BigDecimal when the target code is 1005;
		// every other pair is handled by the parent.
		if (srcType == java.sql.Types.BIGINT && dstType == 1005) {
			return new BigDecimal(((Long)value).longValue());
		}
		return super.convert(value, dstType, srcType);
	}
	
	@Override
	public int getDBType() {
		return 10;
	}
	
	public String getConditionValue(int datatype,String value){
		StringBuilder builder = new StringBuilder();
		
		if(datatype == 1004){
			// All non-digits are removed first. Inserts then run from right to left, so earlier
			// positions are not shifted: digits 12345678 become '1234-56-78', and any other length
			// is laid out as date and time with ':' at 12 and 10 and a space at 8.
			String datetimeDataTune = value.replaceAll("\\D+", "");
			builder.append(datetimeDataTune);
			int length = builder.length();
			if(length==8){
				builder.insert(length,"'")
				 .insert(6,"-")
				 .insert(4,"-")
				 .insert(0,"'");
			}else{
				builder.insert(length,"'")
				 .insert(12,":")
				 .insert(10,":")
				 .insert(8," ")
				 .insert(6,"-")
				 .insert(4,"-")
				 .insert(0,"'");
			}
			return builder.toString();
		}else{
			// Single quotes are doubled before the value is wrapped in quotes, so it stays one SQL
			// string literal.
			builder.append(value.replace("'", "''"));
			builder.insert(builder.length(),"'")
			 .insert(0,"'");
		}
		return builder.toString();
	}
	
	public String getLikeConditionValue(String key , int datatype,String value){
		StringBuilder builder = new StringBuilder();
		String con = "";
		// Date values are matched on the column's to_char text, built from the same digit layout
		// as getConditionValue but without quotes, inside a contains pattern.
		if(datatype == 1004){
			
			//如果是日期格式，先转化为 string，在通过like进行匹配
			String datetimeDataTune = value.replaceAll("\\D+", "");
			builder.append(datetimeDataTune);
			int length = builder.length();
			if(length==8){
				builder.insert(6,"-")
				 .insert(4,"-");
				String dateValue = builder.toString();
				con = new StringBuilder("to_char(").append(key).append(", 'yyyy-mm-dd') like '%").append(dateValue).append("%'").toString();
			}else{
				builder.insert(12,":")
				 .insert(10,":")
				 .insert(8," ")
				 .insert(6,"-")
				 .insert(4,"-");
				String datimeValue = builder.toString();
				con = new StringBuilder("to_char(").append(key).append(", 'yyyy-mm-dd hh24:mi:ss') like '%").append(datimeValue).append("%'").toString();
			}
		}else{
			// The value is appended exactly as passed, so the caller must supply the quoted
			// pattern.
			con = key + " like " + value;
		}
		
		return con;
	}
	
	@Override
	public PrepareSQL getLimitString(String sql, String orderBy, boolean hasOffset, int fromRow, int toRows) {
		 
        boolean hasOrderBy = orderBy != null && orderBy.length() != 0;
        
        StringBuilder b = new StringBuilder(sql.length()+50);
        b.append(sql);
        if (hasOrderBy)
            b.append(" order by ").append(orderBy);
        // With an offset, fromRow=20 and toRows=30 bind limit 10 offset 20; the values are added
        // in the same order as the placeholders.
        b.append(hasOffset ? " limit ? offset ?" : " limit ?");
        
        PrepareSQL pSQL = new PrepareSQL();
        pSQL.setSQL(b.toString());
        if (hasOffset) {
            pSQL.addValue(Integer.valueOf(toRows-fromRow));
            pSQL.addValue(Integer.valueOf(fromRow));
        } else {
            pSQL.addValue(Integer.valueOf(toRows));
        }
        return pSQL;
    }

	@Override
	public String getTableExistCheckSql() {
		// This query and the other catalog queries here compare UPPER of the stored name, so the
		// bound value must be upper case, and they look only at the public schema.
		return "select count(TABLE_NAME) count from information_schema.TABLES WHERE UPPER(TABLE_NAME) = ?  and TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getIndexSearchSql() {
		// Finds the table that owns an index name; getIndexCheckSql runs the other way, listing
		// indexes for a table name.
		return "select relname as table_name from pg_stat_user_indexes where UPPER(indexrelname) =?";
	}
	
	@Override
	public String getIndexCheckSql() {
		return "select indexrelname as index_name from pg_stat_user_indexes where UPPER(relname) =?";
	}

	@Override
	public String getColumnCheckSql() {
		return "select COLUMN_NAME from information_schema.COLUMNS where UPPER(TABLE_NAME)=? and TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getTableStructSql() {
		return "select TABLE_NAME from information_schema.TABLES WHERE TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getColumnStructSql() {
		return "select COLUMN_NAME,TABLE_NAME from information_schema.COLUMNS where TABLE_SCHEMA = 'public'";
	}

	@Override
	public String getIndexStructSql() {
		return "select indexrelname as index_name, relname as table_name from pg_stat_user_indexes";
	}
	
	
}
