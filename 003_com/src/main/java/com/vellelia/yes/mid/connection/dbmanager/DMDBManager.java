/*
 * Adapts the general database manager to a dialect that quotes identifiers in upper case and pages
 * with a limit clause. Schema changes are built as text: getAlterTableStr joins the per-column
 * definitions from getColumnDef, and both name objects through keyWordEscape. Filter helpers turn
 * values into SQL literals, rewriting the 1004 type from bare digits into to_date calls.
 * getLimitString returns a PrepareSQL whose bound values follow the placeholders it appends. Read
 * paths turn CLOB values into strings and map CLOB type codes to 1011 before falling back to the
 * parent class.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class DMDBManager extends GeneralDBManager {

	public DMDBManager(IConnectionProfile profile, Connection conn) {
		super(profile, conn);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable tableMeta, List<MetaSchemaColumn> newOids) throws Throwable{
		Iterator<MetaSchemaColumn> itor = newOids.iterator();
		// Every column goes into one parenthesised add list; an empty list still yields "add ()".
		String alterStr = "alter table "+keyWordEscape(tableMeta.getKey())+" add (";
		if(itor.hasNext()){
			MetaSchemaColumn column = itor.next();
			alterStr += getColumnDef(column);
			// The default clause is appended right after the definition, whose type text already
			// ends with a space.
			alterStr += getDefaultValueString(column.getDataType(), column.getDefaultValue());
		}
		// Later columns are prefixed with a comma, which is why the first one is handled in the
		// separate branch above.
		while(itor.hasNext()){
			MetaSchemaColumn column = itor.next();
			alterStr += ","+getColumnDef(column);
			alterStr += getDefaultValueString(column.getDataType(), column.getDefaultValue());
		}
		alterStr += ")";
		return alterStr;
	}
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		String str = null;
		// Maps the data type code to the DM column type
		switch (column.getDataType()) {
			case 1001:{
				str = " int ";
				break;
			}
			case 1010:{
				str = " bigint ";
				break;
			}
			case 1012:{
				str = " char(" + column.getLength() + ") ";
				break;
			}
			case 1002:{
				str = " varchar(" + column.getLength() + ") ";
				break;
			}
			case 1007:{
				str = " float ";
				break;
			}
			case 1005:{
				str = " numeric(" + column.getPrecision() + "," + column.getScale() + ") ";
				break;
			}
			case 1101:{
				str =  " timestamp ";
				break;
			}
			// Code 1009 shares the int mapping with 1001.
			case 1009:{
				str = " int ";
				break;
			}
			case 1003:{
				str = " date ";
				break;
			}
			case 1004:{
				str = " datetime ";
				break;
			}
			case 1006:{
				str = " double ";
				break;
			}
			// 1011 is also the code convertDataType returns for CLOB and NCLOB columns, so those
			// render as text.
			case 1011:{
				str = " text ";
				break;
			}
			case 1008:{
				str = " blob ";
				break;
			}
			default:{
				// An unmapped type code stops the DDL build with a MidCoreException of code 6
				// whose message names the type.
				throw new MidCoreException(6
						,"数据类型"+DataType.toString(column.getDataType())+"在DMDBManager中未定义对应的数据列类型！");
			}
			
		}
		// The result is the quoted name followed by the padded type, e.g. key amount with code
		// 1005, precision 10 and scale 2 gives "AMOUNT" numeric(10,2).
		return keyWordEscape(column.getKey()) + str ;
	}

	@Override
	public String keyWordEscape(String arg) {
		// Upper-cases before quoting, so the key order becomes "ORDER"; arg must be non-null.
		return "\"" + arg.toUpperCase() + "\"";
	}
	
	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder stringBuilder, String arg){
		// Applies the same quoting as keyWordEscape, written into the caller's builder and
		// returned for chaining.
		return stringBuilder.append("\"").append(arg.toUpperCase()).append("\"");
	}
	
	@Override
	public int getDBType() {
		return 8;
	}
	
	
	@Override
	public String getConditionValue(int dataType, String valueStr) {
		StringBuilder operator = new StringBuilder();
		if ((dataType == 1004)) {
			// All non-digits are dropped, so separators in the input do not matter.
			valueStr = valueStr.replaceAll("\\D+", "");
			operator.append(valueStr);
			// Eight digits are treated as a date, so 12345678 becomes
			// to_date('1234-56-78','yyyy-mm-dd').
			if (operator.length() == 8) {
				operator.insert(6, "-").insert(4, "-");
				valueStr = "to_date('" + operator.toString() + "','yyyy-mm-dd')";
			}else {
				// Inserts run from the right so earlier offsets stay valid. This branch needs at
				// least twelve digits, and 12345678901234 becomes '1234-56-78 90:12:34'.
				operator.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
				valueStr ="to_date('" + operator.toString() + "','yyyy-mm-dd hh24:mi:ss')";
			}
			return valueStr;
		}
		// Other types become quoted literals with embedded single quotes doubled, so it's becomes
		// 'it''s'.
		operator.append(valueStr.replace("'", "''"));
		operator.insert(operator.length(), "'").insert(0, "'");
		return operator.toString();
	}

	@Override
	public String getLikeConditionValue(String fieldName, int dataType, String valueStr) {
		StringBuilder operator = new StringBuilder();
		// Uses the same digit normalisation as getConditionValue, but wraps the to_date call in a
		// like test on fieldName.
		if ((dataType == 1004)) {
			valueStr = valueStr.replaceAll("\\D+", "");
			operator.append(valueStr);
			String str = null;
			if (operator.length() == 8) {
				operator.insert(6, "-").insert(4, "-");
				str = operator.toString();
				str = fieldName + " like to_date('" + str + "','yyyy-mm-dd')";
			}else {
				operator.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
				str = operator.toString();
				str = fieldName + " like to_date('" + str + "','yyyy-mm-dd hh24:mi:ss')";
			}
			return str;
		}
		// Values of other types are appended as given, without the quoting getConditionValue
		// applies.
		return fieldName + " like " + valueStr;
	}

	@Override
	public PrepareSQL getLimitString(String sql, String orderby, boolean hasOffset, int startrow, int endrow) {
		boolean hasSort = orderby != null && orderby.length() != 0;
		StringBuilder pagingSelect = new StringBuilder(sql.length() + 50);
		pagingSelect.append(sql);
		// The ordering goes before the limit clause so the limit applies to the sorted rows.
		if (hasSort) {
			pagingSelect.append(" order by ");
			pagingSelect.append(orderby);
		}
		
		if (hasOffset)
			pagingSelect.append(" limit ?, ?");
		else
			pagingSelect.append(" limit ?");

		PrepareSQL psql = new PrepareSQL();
		psql.setSQL(pagingSelect.toString());
		// With an offset, the two bound values are the start row and the row count: startrow 20
		// and endrow 30 bind 20, then 10.
		if (hasOffset) {
			psql.addValue(startrow);
			psql.addValue(endrow -startrow);
		} else
			psql.addValue(endrow);
		return psql;
	}

	@Override
	public String getTableExistCheckSql() {
		// Names are compared upper-cased, which matches the upper-case form keyWordEscape produces
		// for created tables.
		return "select count(TABLE_NAME) from user_tables where UPPER(table_name)=?";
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
		return "select user_tab_columns.column_name as column_name, user_tab_columns.table_name as table_name from "
				+ "user_tab_columns join user_tables on user_tables.table_Name = user_tab_columns.table_Name";
	}
	@Override
	public String getIndexStructSql() {
		return "select index_name,table_name from user_indexes";
	}
	@Override
	public String getViewExistCheckSql() {
		return "select count(view_name) from user_views where UPPER(view_name)=?";
	}
	@Override
	public String getViewStructSql() {
		return "select view_name from user_views";
	}
	@Override
	public Object convert(Object value, int connType, int metaType) throws Throwable {
		// CLOB values are read fully into a String before any other conversion.
		if(value instanceof Clob)
			return ClobToString((Clob)value);
		return super.convert(value, connType, metaType);
	}
	@Override
	public int convertDataType(int dataType) {
		switch(dataType) {
			// CLOB and NCLOB
			case 2005:
			case 2011:
			    return 1011;
			default:
			    // All other codes use the parent mapping.
			    return super.convertDataType(dataType);
		}
	
	}
	private String ClobToString(Clob clob) throws IOException, SQLException {  
        String reString;  
        // Try-with-resources closes both readers, including when reading fails with IOException or
        // SQLException.
        try (Reader is = clob.getCharacterStream();
             BufferedReader br = new BufferedReader(is)) {  
            // Reads in character chunks so line terminators in multi-line CLOB text are kept.
            char[] buf = new char[4096];
            StringBuffer sb = new StringBuffer();  
            int n;
            while ((n = br.read(buf)) != -1) {  
                sb.append(buf, 0, n);  
            }  
            reString = sb.toString();  
        }  
        return reString;  
    }  
}
