/*
 * Static helpers for archive database work: turning a result-set row into typed statement
 * arguments, joining object IDs into a comma list, escaping a column's bound name, and appending
 * fixed column definitions for two rights tables. getArgs relies on the result set's columns
 * matching the metadata list in order.
 */
package com.vellelia.yes.archive.normal.util;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ArchiveDBUtil {


	public static PSArgs getArgs(ResultSet rs, List<MetaColumn> cols)
	throws SQLException {
		PSArgs args = new PSArgs();
		for (int i = 0; i < cols.size(); i++) {
			// JDBC columns are 1-based, so metadata entry i reads result column i+1, and the query
			// must select its columns in the same order as cols.
			Object value = rs.getObject(i + 1);// 还是通过元类型来判断数据类型吧
			MetaColumn column = cols.get(i);
			int dataType = column.getDataType();
			// The declared column type, not the runtime class of the JDBC value, decides both the
			// conversion and the argument's type.
			args.addArg(dataType, TypeConvertor.toDataType(dataType, value));
		}
		return args;
	}

	public static String oidsToString(List<Long> oids) {
		// Null or empty input yields null rather than an empty string.
		if (oids == null || oids.size() == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (Long oid : oids) {
			sb.append(oid);
			sb.append(",");
		}
		// Drops the trailing comma: for [3, 7] the buffer holds "3,7," and "3,7" is returned.
		return sb.substring(0, sb.length() - 1);
	}

	public static String keyEscape(MetaColumn column, IDBManager dbm) {	
		return dbm.keyWordEscape(column.getBindingDBColumnName());
	}

	/**
	 * 获得安全权限表需要新增的字段
	 * @param cols
	 */
	public static void newRRColumns(List<MetaColumn> cols){
		// Appends four definitions to the caller's list, so a second call adds duplicates; only
		// the key and data type are set on each.
		MetaColumn column = new MetaColumn();
		column.setKey("RoleID");
		column.setDataType(1010);
		cols.add(column);
		column = new MetaColumn();
		column.setKey("FormKey");
		column.setDataType(1002);
		cols.add(column);
		column = new MetaColumn();
		column.setKey("DictID");
		column.setDataType(1010);
		cols.add(column);
		column = new MetaColumn();
		column.setKey("HasRights");
		column.setDataType(1001);
		cols.add(column);
	}

	/**
	 * 获得页面权限表需要新增的字段
	 * @param cols
	 */
	public static void newORColumns(List<MetaColumn> cols){
		MetaColumn column = new MetaColumn();
		column.setKey("OperatorID");
		column.setDataType(1010);
		cols.add(column);
		column = new MetaColumn();
		column.setKey("FormKey");
		column.setDataType(1002);
		cols.add(column);
		column = new MetaColumn();
		column.setKey("DictID");
		column.setDataType(1010);
		cols.add(column);
		column = new MetaColumn();
		column.setKey("HasRights");
		column.setDataType(1001);
		cols.add(column);
	}
}
