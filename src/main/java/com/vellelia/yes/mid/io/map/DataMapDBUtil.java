/*
 * Builds and runs queries over the source and target tables of a data map to total how much of a
 * focus field has already been pushed. The source and target tables, and the focus column on each
 * side, are resolved from the data map's parameters through the meta factory. The two PS methods
 * only prepare statements and return them together with their SQL; the caller binds the parameter,
 * executes, and closes them. getFocusFieldCount then consumes a result set shaped like the one
 * getFocusFieldCountPS selects.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 推式联查插值显示影响单据计数摘要列.
 */
public class DataMapDBUtil {

	/**
	 * 获取已推或源单据OID列.
	 * 
	 * @param context
	 * @param datamapKey
	 * @return
	 * @throws Throwable
	 */
	public static PsPara getSrcOIDPS(DefaultContext context, String datamapKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		IDBManager dbManager = context.getDBManager();
		MetaMap meta = metaFactory.getDataMap(datamapKey);
		MetaMapParas dataMapParas = meta.getDataMapParas(metaFactory);
		MetaTable srcTable = metaFactory.getDataObject(meta.getSrcDataObjectKey()).getMetaTable(dataMapParas.getPrimarySourceTableKey());
		MetaColumn srcFocusColumn = srcTable.get(dataMapParas.getFocusField().getDefinition());
		ArrayList<String> list = new ArrayList<String>();
		// Column order matters to callers: SOID is column 1 and the source focus value is column
		// 2.
		list.add(srcTable.getSOIDColumn().getBindingDBColumnName());
		list.add(srcFocusColumn.getBindingDBColumnName());
		// The OID column name is passed to DBUtil.getQuerySQL along with the selected columns and
		// table name. The returned statement is left unbound and open for the caller.
		String sql = DBUtil.getQuerySQL(dbManager, list, srcTable.getBindingDBTableName(), srcTable.getOIDColumn().getBindingDBColumnName());
		PreparedStatement pstmt = context.getDBManager().preparedQueryStatement(sql);
		return new PsPara(pstmt, sql);
	}

	/**
	 * 获取已推单据计数列和推式循环时根据oid过滤当前单据OID.
	 * 
	 * @param metaFactory
	 * @param dbManager
	 * @param datamapKey
	 * @return
	 * @throws Throwable
	 */
	public static PsPara getFocusFieldCountPS(IMetaFactory metaFactory, IDBManager dbManager, String datamapKey) throws Throwable {
		MetaMap meta = metaFactory.getDataMap(datamapKey);
		MetaMapParas dataMapParas = meta.getDataMapParas(metaFactory);
		MetaTable tgtTable = metaFactory.getDataObject(meta.getTgtDataObjectKey()).getMetaTable(dataMapParas.getPrimaryTgtTableKey());
		MetaColumn tgtFocusColumn = tgtTable.get(dataMapParas.getFocusField().getTargetFieldKey());
		// Selects the target focus value first and the target SOID second, which is the layout
		// getFocusFieldCount reads by index. The single parameter is compared with the target
		// table's source-OID column.
		StringBuilder strBuilder = new StringBuilder("select ");
		strBuilder.append(dbManager.keyWordEscape(tgtFocusColumn.getBindingDBColumnName()));
		strBuilder.append(",");
		strBuilder.append(dbManager.keyWordEscape(tgtTable.getSOIDColumn().getBindingDBColumnName()));
		strBuilder.append(" from ");
		strBuilder.append(dbManager.keyWordEscape(tgtTable.getBindingDBTableName()));
		strBuilder.append(" where ");
		strBuilder.append(dbManager.keyWordEscape(tgtTable.getSrcOIDColumn().getBindingDBColumnName()));
		strBuilder.append("=?");
		String sql = strBuilder.toString();
		PreparedStatement pstmt = dbManager.preparedQueryStatement(sql);
		return new PsPara(pstmt, sql);
	}

	/**
	 * 获取已推数量和推式循环时根据oid过滤当前单据OID.
	 * 
	 * @param metaFactory
	 * @param dbManager
	 * @param meta
	 * @param rs
	 * @param srcOIDValue
	 * @return
	 * @throws Throwable
	 */
	public static BigDecimal getFocusFieldCount(IMetaFactory metaFactory, IDBManager dbManager, MetaMap meta, ResultSet rs, Long srcOIDValue) throws Throwable {
		MetaMapParas dataMapParas = meta.getDataMapParas(metaFactory);
		MetaTable tgtTable = metaFactory.getDataObject(meta.getTgtDataObjectKey()).getMetaTable(dataMapParas.getPrimaryTgtTableKey());
		MetaColumn column = tgtTable.get(dataMapParas.getFocusField().getTargetFieldKey());
		int dataType = column.getDataType();
		// The JDBC type of column 1 is read once and reused to convert every row's value.
		int columnType = rs.getMetaData().getColumnType(1);
		BigDecimal count = BigDecimal.ZERO;
		while (rs.next()) {
			Long srcOID = rs.getLong(2);
			// Rows whose SOID equals srcOIDValue are left out of the sum, and srcOIDValue must not
			// be null or compareTo throws. Example: rows (5, 100) and (3, 200) with srcOIDValue
			// 200 give 5.
			if (Long.valueOf(srcOID).compareTo(srcOIDValue) != 0) {
				count = count.add(TypeConvertor.toBigDecimal(dbManager.convert(rs.getObject(1), dataType, columnType)));
			}
		}
		// Only the result set is closed here; the statement it came from stays with the caller.
		rs.close();
		return count;
	}

}
