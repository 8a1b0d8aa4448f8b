/*
 * Collects, for each selected source row, the quantity already pushed to other target documents
 * through one data map. The constructor builds a query on the target's primary table once per map
 * key and stores it in the shared CachePsPara; calculate runs it with a source document OID and
 * passes each matching row's value to ERPMaxPushValuePara.addOID. The value comes from the map's
 * focus field if it has one, otherwise from a base-quantity field, signed by a direction column
 * when one is configured.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.mid.cmd.ERPMaxPushValuePara;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.map.CachePsPara;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class ERPMaxPushValue {
	/**
	 * Shared between instances; holds one prepared query per map key, so the SQL is built only by
	 * the first instance created for that key.
	 */
	private CachePsPara cachePsPara = null;
	private IMetaFactory metaFactory = null;
	private ERPMetaMap metaMap = null;
	private ERPMetaMapParas metaMapParas = null;
	private DefaultContext context;

	public ERPMaxPushValue(DefaultContext _context, String _metaMapKey, CachePsPara _cachePsPara) throws Throwable {
		this.context = _context;
		this.cachePsPara = _cachePsPara;
		this.metaFactory = _context.getVE().getMetaFactory();
		this.metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, _metaMapKey);
		this.metaMapParas = metaMap.getDataMapParas(metaFactory);
		// Later instances for the same map key reuse the cached statement instead of preparing a
		// new one.
		if (_cachePsPara.getPsPara(_metaMapKey) == null) {
			PsPara para = createQueryPsPara(_context.getDBManager());
			_cachePsPara.put(_metaMapKey, para);
		}
	}

	public void calculate(IDBManager dbManager, ERPMaxPushValuePara querySourcePara, Long targetOID, boolean is_update) throws Throwable {
		PsPara para = cachePsPara.getPsPara(this.metaMap.getKey());
		PSArgs args = new PSArgs();
		args.addLongArg(querySourcePara.getOID());
		// The single parameter binds to the target table's source-SOID column, so every row
		// returned is a target row derived from that source document.
		ResultSet rs = dbManager.executeQuery(para, args);
		// Column 1 is always the focusValue or BaseQuantity column, because createQueryPsPara
		// selects it first; its SQL type is handed to convert for the focus value.
		int columnType = rs.getMetaData().getColumnType(1);
		while (rs.next()) {
			// 跳过目标单据自身的记录
			if (Long.valueOf(rs.getLong("SOID")).equals(targetOID)) {
				continue;
			}
			String _mapKey = rs.getString("MapKey");
			// Rows written by other data maps are ignored.
			if (!metaMap.getKey().equals(_mapKey)) {
				continue;
			}
			Long sourceOID = rs.getLong("SrcOID");
			// Only source rows present in the selection map are counted; any other SrcOID is
			// skipped.
			BigDecimal srcoid = querySourcePara.getSelectRows().get(sourceOID);
			if (srcoid == null) {
				continue;
			}
			// This branch mirrors the one in createQueryPsPara, so the alias read in each case
			// exists in the result set.
			if (getFocusField() != null) {
				Object obj = rs.getObject("focusValue");
				Object object = dbManager.convert(obj, metaMapParas.getTgtFocusFieldDataType(), columnType);
				querySourcePara.addOID(sourceOID, TypeConvertor.toBigDecimal(object), is_update);
			} else if (getBaseQuantityField() != null) {
				BigDecimal baseQuantity = rs.getBigDecimal("BaseQuantity");
				// Without a direction field the quantity counts as positive; with one, a
				// BaseQuantity of 5 and a direction of -1 is passed as -5.
				int direction = 1;
				if (!StringUtil.isBlankOrNull(getBaseQuantityField().getTargetDirectionFieldKey())) {
					direction = rs.getInt("BaseQuantityFocusDirectionValue");
				}
				querySourcePara.addOID(sourceOID, baseQuantity.multiply(new BigDecimal(direction)), is_update);
			}
		}
	}

	private PsPara createQueryPsPara(IDBManager dbManager) throws Throwable {
		// Columns come from the primary target table of the map's target data object.
		MetaTable metaTable = metaFactory.getDataObject(this.metaMap.getTgtDataObjectKey()).getMetaTable(this.metaMapParas.getPrimaryTgtTableKey());
		StringBuffer querySQL = new StringBuffer("select ");
		String fcolumnKey = null;
		MetaForm tform = metaFactory.getMetaForm(metaMap.getTgtFormKey());
		IDLookup tIDLookup = IDLookup.getIDLookup(tform);
		if (getFocusField() != null) {
			fcolumnKey = tIDLookup.getColumnKeyByFieldKey(getFocusField().getTargetFieldKey());
			querySQL.append(dbManager.keyWordEscape(fcolumnKey) + " as " + "focusValue");
			querySQL.append(",");
		} else if (getBaseQuantityField() != null) {
			MetaSourceField baseQuantityField = getBaseQuantityField();
			String baseFieldKey = baseQuantityField.getTargetFieldKey();
			fcolumnKey = tIDLookup.getColumnKeyByFieldKey(baseFieldKey);
			querySQL.append(dbManager.keyWordEscape(fcolumnKey) + " as  " + "BaseQuantity");
			querySQL.append(",");
			String baseQuantityFocusDirectionFieldKey = baseQuantityField.getTargetDirectionFieldKey();
			if (!StringUtil.isBlankOrNull(baseQuantityFocusDirectionFieldKey)) {
				String directionColumnKey = tIDLookup.getColumnKeyByFieldKey(baseQuantityFocusDirectionFieldKey);
				querySQL.append(dbManager.keyWordEscape(directionColumnKey) + " as  " + "BaseQuantityFocusDirectionValue");
				querySQL.append(",");
			}

		} else {
			// A map with neither a focus field nor a selectable base-quantity field cannot build
			// the query, so the constructor fails.
			throw new Exception("不支持的类型，请确认");
		}
		// srcOID
		querySQL.append(dbManager.keyWordEscape(metaTable.getSrcOIDColumn().getBindingDBColumnName()) + " as  " + "SrcOID");
		querySQL.append(",");
		// sOID
		querySQL.append(dbManager.keyWordEscape(metaTable.getSOIDColumn().getBindingDBColumnName()) + " as  " + "SOID");
		querySQL.append(",");
		// MapKey
		querySQL.append(dbManager.keyWordEscape("MapKey"));
		querySQL.append(" from ");
		querySQL.append(dbManager.keyWordEscape(metaTable.getBindingDBTableName()));
		querySQL.append(" where ");
		querySQL.append(dbManager.keyWordEscape(metaTable.getSrcSOIDColumn().getBindingDBColumnName()));
		querySQL.append("=?");
		String psString = querySQL.toString();
		PreparedStatement ps = dbManager.preparedQueryStatement(psString);
		return new PsPara(ps, psString);
	}

	private MetaSourceField getFocusField() throws Throwable {
		MetaSourceField focusField = this.metaMapParas.getFocusField();
		if (focusField != null)
			return focusField;
		return null;
	}

	private MetaSourceField getBaseQuantityField() throws Throwable {
		List<MetaSourceField> baseQuantityFocusFields = this.metaMapParas.getBaseQuantityFocusFields();
		MetaSourceField baseQuantityField = null;
		// A single base-quantity field is returned without evaluating its condition.
		if (baseQuantityFocusFields.size() == 1) {
			baseQuantityField = baseQuantityFocusFields.get(0);
			return baseQuantityField;
		}
		// 多个基本数量字段时，取第一个条件成立的字段
		for (MetaSourceField msf : baseQuantityFocusFields) {
			String condition = msf.getCondition();
			// With several fields, each condition is evaluated by the context's parser in list
			// order and the first true one wins; if none is true, or the list is empty, null is
			// returned.
			Object value = this.context.getMidParser().eval(0, condition);
			boolean b = VarUtil.toBoolean(value);
			if (b)
				return msf;
		}
		return baseQuantityField;
	}
}
