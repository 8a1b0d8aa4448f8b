/*
 * Builds prepared queries and a sum for a data map's focus field. It uses the map's metadata to
 * find the primary source or target table and the column behind the focus field. getSrcOIDPS
 * prepares a query over the source table. getFocusFieldCountPS prepares a query over the target
 * table filtered by source OID, and getFocusFieldCount consumes a result set of that shape,
 * summing column 1 while reading each row's SOID from column 2. Each prepared statement is
 * returned together with its SQL in a PsPara.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DataMapDBUtil {

	@SuppressWarnings({ "unused", "resource" })
	public static PsPara getSrcOIDPS(DefaultContext context, String dataMapKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		IDBManager dbManager = context.getDBManager();
		MetaMap metaMap = metaFactory.getDataMap(dataMapKey);
		MetaMapParas mapPara = metaMap.getDataMapParas(metaFactory);
		MetaDataObject srcDataObject = metaFactory.getDataObject(metaMap.getSrcDataObjectKey());
		MetaTable srcTable = srcDataObject.getMetaTable(mapPara.getPrimarySourceTableKey());
		// On the source side the focus column is looked up by the field's definition, while the
		// target-side methods look it up by its target field key.
		MetaColumn srcColumn = srcTable.get(mapPara.getFocusField().getDefinition());
		String SrcSQL = null;
		PreparedStatement pss = null;
		ArrayList<String> arrSrc = new ArrayList<String>();
		arrSrc.add(srcTable.getSOIDColumn().getBindingDBColumnName());
		arrSrc.add(srcColumn.getBindingDBColumnName());
		// The selected columns are, in order, the source table's SOID column and the focus column,
		// and the OID column name is passed to DBUtil.getQuerySQL as well.
		SrcSQL = DBUtil.getQuerySQL(dbManager, arrSrc, srcTable, srcTable.getOIDColumn().getBindingDBColumnName());

		pss = context.getDBManager().preparedQueryStatement(SrcSQL);
		PsPara psPara = new PsPara(pss, SrcSQL);
		return psPara;
	}

	@SuppressWarnings("resource")
	public static PsPara getFocusFieldCountPS(IMetaFactory metaFactory, IDBManager dbManager, String dataMapKey) throws Throwable {
		MetaMap metaMap = metaFactory.getDataMap(dataMapKey);
		MetaMapParas mapPara = metaMap.getDataMapParas(metaFactory);
		MetaDataObject dataObject = metaFactory.getDataObject(metaMap.getTgtDataObjectKey());
		MetaTable table = dataObject.getMetaTable(mapPara.getPrimaryTgtTableKey());
		MetaColumn column = table.get(mapPara.getFocusField().getTargetFieldKey());

		StringBuilder sqlBuilder = new StringBuilder();
		// The column order is fixed for getFocusFieldCount: position 1 is the focus value and
		// position 2 the SOID, and the single parameter binds the source OID.
		sqlBuilder.append("select ");
		sqlBuilder.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
		sqlBuilder.append(',');
		sqlBuilder.append(dbManager.keyWordEscape(table.getSOIDColumn().getBindingDBColumnName()));
		sqlBuilder.append(" from ");
		sqlBuilder.append(dbManager.keyWordEscape(table.getBindingDBTableName()));
		sqlBuilder.append(" where ");
		sqlBuilder.append(dbManager.keyWordEscape(table.getSrcOIDColumn().getBindingDBColumnName()));
		sqlBuilder.append("=?");
		String sql = sqlBuilder.toString();
		PreparedStatement pss = dbManager.preparedQueryStatement(sql);
		PsPara psPara = new PsPara(pss, sql);
		return psPara;
	}

	public static BigDecimal getFocusFieldCount(IMetaFactory metaFactory, IDBManager dbMgr, MetaMap metaMap, ResultSet rs, Long srcOID) throws Throwable {
		MetaMapParas mapPara = metaMap.getDataMapParas(metaFactory);
		MetaDataObject dataObject = metaFactory.getDataObject(metaMap.getTgtDataObjectKey());
		MetaTable table = dataObject.getMetaTable(mapPara.getPrimaryTgtTableKey());
		MetaColumn column = table.get(mapPara.getFocusField().getTargetFieldKey());
		int yigoType = column.getDataType();
		Long oid;
		BigDecimal result = BigDecimal.ZERO;

		// The JDBC type of column 1 is read once and reused to convert the value of every row.
		int jdbcType = rs.getMetaData().getColumnType(1);

		while (rs.next()) {
			oid = rs.getLong(2);
			// Rows whose SOID equals srcOID are left out of the sum, so rows (5, SOID 10) and (3,
			// SOID 11) with srcOID 10 give 3, and an empty result set gives zero.
			if (oid.compareTo(srcOID) == 0) {
				continue;
			}

			result = result.add(TypeConvertor.toBigDecimal(dbMgr.convert(rs.getObject(1), yigoType, jdbcType)));

		}
		// The result set is closed here, so the caller cannot read it again.
		rs.close();
		return result;
	}
}
