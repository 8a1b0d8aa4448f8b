/*
 * Adds up, for one data map, the values already pushed from a source document into target
 * documents. The constructor loads the map's metadata and prepares the map's query in the shared
 * cache if it is not there yet. calculate runs that query with the source document's OID and adds
 * each qualifying row's focus value into pushPara.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.map.CachePsPara;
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

public class MaxPushValue {
	private CachePsPara cpp = null;

	private IMetaFactory metaFactory = null;

	private MetaMap dataMap = null;

	private MetaMapParas mapParas = null;

	public MaxPushValue(DefaultContext context, String mapKey, CachePsPara cpp) throws Throwable {
		this.cpp = cpp;
		this.metaFactory = context.getVE().getMetaFactory();
		this.dataMap = metaFactory.getDataMap(mapKey);
		this.mapParas = this.dataMap.getDataMapParas(metaFactory);

		// The cache is keyed by map key, so each map is prepared at most once per cache.
		if (cpp.getPsPara(mapKey) == null) {
			PsPara psPara = this.create(context.getDBManager());
			cpp.put(mapKey, psPara);
		}
	}

	public void calculate(IDBManager dbManager, MaxPushValuePara pushPara, Long docOID, boolean isDeleteState) throws Throwable {
		// 查询已有映射记录
		PsPara psPara = cpp.getPsPara(this.dataMap.getKey());
		PSArgs args = new PSArgs();
		args.addLongArg(pushPara.getOID());

		ResultSet rs = dbManager.executeQuery(psPara, args);
		// The first column's JDBC type is passed to convert, to turn the value into the focus
		// field's data type.
		int type = rs.getMetaData().getColumnType(1);

		// Rows of the current document are skipped, since checkRow already recorded them. So are
		// rows under another map key and source rows pushPara does not hold.
		while (rs.next()) {
			Long stackDocOID = rs.getLong(3);
			if (stackDocOID.equals(docOID))
				continue;
			String stackMapKey = rs.getString(4);
			if (!this.dataMap.getKey().equals(stackMapKey))
				continue;
			Long stackSOID = rs.getLong(2);
			BigDecimal maxValue = pushPara.getSelectRows().get(stackSOID);
			if (maxValue == null)
				continue;
			Object value = dbManager.convert(rs.getObject(1), this.mapParas.getTgtFocusFieldDataType(), type);
			BigDecimal finalValue = TypeConvertor.toBigDecimal(value);
			// Negated for negative maps, matching the sign checkRow uses.
			finalValue = this.mapParas.isNegtive() ? finalValue.negate() : finalValue;
			pushPara.addOID(stackSOID, finalValue, isDeleteState);
		}
	}

	/**
	 * Builds a query on the target primary table selecting the focus column, SrcOID, SOID and
	 * MapKey, filtered by SrcSOID. The column order matches indexes 1 to 4 read in calculate.
	 */
	private PsPara create(IDBManager dbManager) throws Throwable {
		MetaTable mt = this.metaFactory.getDataObject(this.dataMap.getTgtDataObjectKey()).getMetaTable(
				this.mapParas.getPrimaryTgtTableKey());
		String focusTargetFieldKey = this.mapParas.getFocusField().getTargetFieldKey();
		MetaColumn mc = mt.get(focusTargetFieldKey);
		StringBuilder s = new StringBuilder("select ");

		s.append(dbManager.keyWordEscape(mc.getBindingDBColumnName()));
		s.append(",");
		s.append(dbManager.keyWordEscape(mt.getSrcOIDColumn().getBindingDBColumnName()));
		s.append(",");
		s.append(dbManager.keyWordEscape(mt.getSOIDColumn().getBindingDBColumnName()));
		s.append(",");
		s.append(dbManager.keyWordEscape("MapKey"));
		s.append(" from ");
		s.append(dbManager.keyWordEscape(mt.getBindingDBTableName()));
		s.append(" where ");
		s.append(dbManager.keyWordEscape(mt.getSrcSOIDColumn().getBindingDBColumnName()));
		s.append("=?");
		String sql = s.toString();

		PreparedStatement ps = dbManager.preparedQueryStatement(sql);
		return new PsPara(ps, sql);
	}
}
