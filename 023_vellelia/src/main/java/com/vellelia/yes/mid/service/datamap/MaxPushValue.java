/*
 * Totals, per share key, the amounts a data map's target rows hold for one source OID. The
 * constructor loads the map metadata and prepares the query through create only when the shared
 * CachePsPara lacks it. calculate runs that query with the OID, filters and converts each row, and
 * adds the result into the MaxPushValuePara.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.map.CachePsPara;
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

public class MaxPushValue {

	private CachePsPara cpp = null;
	private IMetaFactory metaFactory = null;
	private MetaMap dataMap = null;
	private MetaMapParas mapParas = null;
	private MaxPushValueHelper helper = null;

	public MaxPushValue(DefaultContext context, String key, CachePsPara cpp) throws Throwable {
		this.cpp = cpp;
		this.metaFactory = context.getVE().getMetaFactory();
		this.dataMap = metaFactory.getDataMap(key);
		this.mapParas = dataMap.getDataMapParas(metaFactory);
		this.helper = new MaxPushValueHelper();
		// Checked before create so the SQL is built and prepared only once per key across
		// instances sharing this cache.
		if (this.cpp.getPsPara(key) == null) {
			this.cpp.put(key, create(context));
		}
	}

	public void calculate(IDBManager db, MaxPushValuePara para, Long formKey, boolean isNegitive) throws Throwable {
		PsPara psPara = cpp.getPsPara(dataMap.getKey());
		PSArgs args = new PSArgs();
		args.addLongArg(para.getOID());
		ResultSet resultSet = db.executeQuery(psPara, args);
		int columnType = resultSet.getMetaData().getColumnType(1);
		while (resultSet.next()) {
			// Column 3 is compared with formKey, and rows that match it are skipped; getLong gives
			// 0 for SQL NULL, and a null formKey never matches.
			if (Long.valueOf(resultSet.getLong(3)).equals(formKey)) {
				continue;
			}
			String mapKey = resultSet.getString(4);
			if (!dataMap.getKey().equals(mapKey)) {
				continue;
			}
			Long shareKey = resultSet.getLong(2);
			// Only share keys already present in the para's selected rows are counted; the amount
			// stored there is not read here.
			BigDecimal amount0 = para.getSelectRows().get(shareKey);
			if (amount0 == null) {
				continue;
			}
			Object value = resultSet.getObject(1);
			Object value2 = db.convert(value, mapParas.getTgtFocusFieldDataType(), columnType);
			BigDecimal amount = TypeConvertor.toBigDecimal(value2);
			// Two sign flips can combine: a value of 5 with a negative map becomes -5, and addOID
			// with isNegitive true then subtracts it, raising the total by 5.
			if (mapParas.isNegtive()) {
				amount = amount.negate();
			}
			para.addOID(shareKey, amount, isNegitive);
		}
	}

	private PsPara create(DefaultContext context) throws Throwable {
		MetaDataObject dataObject = metaFactory.getDataObject(dataMap.getTgtDataObjectKey());
		MetaTable table = dataObject.getMetaTable(mapParas.getPrimaryTgtTableKey());
		MetaColumn column = (MetaColumn) table.get(mapParas.getFocusField().getTargetFieldKey());
		String sql = helper.createSQL(context, table, column);
		PreparedStatement smt = context.getDBManager().preparedQueryStatement(sql);
		return new PsPara(smt, sql);
	}
}
