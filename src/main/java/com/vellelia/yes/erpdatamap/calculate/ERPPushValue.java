/*
 * Reads back the pushed rows for one map. For a given ID, it finds the rows of the map's primary
 * target table whose source-SOID column equals that ID and groups their focus values by source
 * OID. The constructor loads the map metadata and stores one prepared query per map key in a
 * shared CachePsPara. calculate runs that cached query and reads its columns by alias. The
 * selected columns depend on whether a focus field resolves, or else a base-quantity focus field
 * with its direction, quantity, unit and ratio columns. createPsPara and calculate must test these
 * fields the same way, or calculate will read a column that was never selected.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.PushedFocusStru;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.map.CachePsPara;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class ERPPushValue {
	/**
	 * Shared cache keyed by map key; the constructor fills it so later instances for the same key
	 * reuse the statement instead of preparing it again.
	 */
	private CachePsPara psParaCache = null;
	private IMetaFactory metaFactory = null;
	private ERPMetaMap erpMetaMap = null;
	private ERPMetaMapParas metaMapParas = null;
	/**
	 * Kept so the condition-driven field getters can evaluate conditions through its mid parser on
	 * every call.
	 */
	private DefaultContext context;

	/**
	 * Loads the map and its parameters from the context's meta factory, then builds the query only
	 * when the cache has none for this key, so construction must precede calculate.
	 */
	public ERPPushValue(DefaultContext _context, String mapKey, CachePsPara psParaCache) throws Throwable {

		this.context = _context;
		this.psParaCache = psParaCache;
		this.metaFactory = _context.getVE().getMetaFactory();
		this.erpMetaMap = this.metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		this.metaMapParas = this.erpMetaMap.getDataMapParas(this.metaFactory);
		if (psParaCache.getPsPara(mapKey) == null) {
			psParaCache.put(mapKey, this.createPsPara(_context.getDBManager()));
		}

	}

	/**
	 * Returns a map sorted by source OID. Example: sourceOIDList [5,9] and rows srcOID 5 with
	 * focusValue 3 and srcOID 7 with focusValue 2 give {5:[3], 7:[2], 9:[]}, so listed sources
	 * with no rows still appear as empty lists.
	 */
	public TreeMap<Long, ArrayList<PushedFocusStru>> calculate(IDBManager dbManager, Long targetOID,
			ArrayList<Long> sourceOIDList) throws Throwable {
		boolean isEmpty = sourceOIDList == null || sourceOIDList.size() == 0;

		TreeMap<Long, ArrayList<PushedFocusStru>> tmpRet = new TreeMap<Long, ArrayList<PushedFocusStru>>();
		if (!isEmpty) {
			for (Long id : sourceOIDList) {
				tmpRet.put(id, new ArrayList<PushedFocusStru>());
			}
		}

		PsPara ps = this.psParaCache.getPsPara(erpMetaMap.getKey());
		PSArgs args = new PSArgs();
		args.addLongArg(targetOID);
		// targetOID is bound to the single placeholder, which compares the target table's
		// source-SOID column.
		ResultSet resultSet = dbManager.executeQuery(ps, args);

		while (resultSet.next()) {
			String mapKey = resultSet.getString("MapKey");
			// Rows from other maps can sit in the same table, so only rows whose MapKey equals
			// this map's key are kept.
			if (!this.erpMetaMap.getKey().equals(mapKey)) {
				continue;
			}
			Long srcOID = resultSet.getLong("srcOID");
			ArrayList<PushedFocusStru> list = tmpRet.get(srcOID);
			// A srcOID that was not in sourceOIDList gets a fresh list here, which the put below
			// adds to the result.
			if (list == null) {
				list = new ArrayList<PushedFocusStru>();
			}
			// The plain focus field wins over the base-quantity one; when neither resolves, the
			// row adds nothing and its srcOID is not added to the result.
			if (this.getFocusField() != null) {
				BigDecimal focusValue = resultSet.getBigDecimal("focusValue");
				PushedFocusStru stru = new PushedFocusStru();
				stru.setFocusValue(focusValue);
				list.add(stru);
				tmpRet.put(srcOID, list);
			} else if (this.getBaseQuantityFocusField() != null) {
				PushedFocusStru stru = new PushedFocusStru();
				BigDecimal baseQuantity = resultSet.getBigDecimal("BaseQuantity");

				// With no direction column the sign stays positive; with one, BaseQuantity 10 and
				// direction -1 store -10, and the same sign is applied to Quantity.
				int direction = 1;
				if (!StringUtil.isBlankOrNull(this.getBaseQuantityFocusField().getTargetDirectionFieldKey())) {
					// This alias is selected only under the same non-blank test, so reading it
					// outside this guard would fail.
					direction = resultSet.getInt("BaseQuantityFocusDirectionValue");
				}
				stru.setBaseQuantityFocusValue(baseQuantity.multiply(new BigDecimal(direction)));

				// JDBC getLong and getInt return 0 for SQL NULL, so missing unit or ratio values
				// arrive as 0 rather than null.
				stru.setUnitID(resultSet.getLong("UnitID"));
				stru.setBaseUnitID(resultSet.getLong("BaseUnitID"));
				stru.setNumerator(resultSet.getInt("Numerator"));
				stru.setDenominator(resultSet.getInt("Denominator"));

				// Quantity is selected only when a quantity focus field resolves, so it is read
				// only in that case.
				if (this.getQuantityFocusField() != null) {
					BigDecimal quantity = resultSet.getBigDecimal("Quantity");
					if (quantity != null) {
						stru.setQuantityFocusValue(quantity.multiply(new BigDecimal(direction)));
					}
				}

				list.add(stru);
				tmpRet.put(srcOID, list);
			}

		}
		return tmpRet;
	}

	/**
	 * Builds a SELECT whose aliases match the names calculate reads, translating target form field
	 * keys to column keys through IDLookup. Each optional column is followed by a comma so the
	 * fixed srcOID, MapKey, OID, SOID and MapCount columns can close the list.
	 */
	private PsPara createPsPara(IDBManager dbManager) throws Throwable {
		MetaTable targetTable = this.metaFactory.getDataObject(this.erpMetaMap.getTgtDataObjectKey())
				.getMetaTable(this.metaMapParas.getPrimaryTgtTableKey());
		StringBuilder sqlCommand = new StringBuilder();
		sqlCommand.append("select ");

		IDLookup lookup = IDLookup.getIDLookup(this.metaFactory.getMetaForm(this.erpMetaMap.getTgtFormKey()));

		if (this.getFocusField() != null) {
			String focusColumnKey = lookup.getColumnKeyByFieldKey(this.getFocusField().getTargetFieldKey());
			sqlCommand.append(dbManager.keyWordEscape(focusColumnKey) + " as focusValue");
			sqlCommand.append(",");
		} else if (this.getBaseQuantityFocusField() != null) {

			MetaSourceField baseQuantityFocusField = this.getBaseQuantityFocusField();

			if (baseQuantityFocusField != null) {
				String baseQuantityFocusColumnKey = lookup
						.getColumnKeyByFieldKey(baseQuantityFocusField.getTargetFieldKey());
				sqlCommand.append(dbManager.keyWordEscape(baseQuantityFocusColumnKey)
						+ " as  " + "BaseQuantity");
				sqlCommand.append(",");
			}

			String baseQuantityFocusFieldDirectionKey = baseQuantityFocusField.getTargetDirectionFieldKey();

			if (!StringUtil.isBlankOrNull(baseQuantityFocusFieldDirectionKey)) {
				String baseQuantityFocusDirectionColumnKey = lookup
						.getColumnKeyByFieldKey(baseQuantityFocusFieldDirectionKey);
				sqlCommand.append(dbManager.keyWordEscape(baseQuantityFocusDirectionColumnKey) + " as  "
						+ "BaseQuantityFocusDirectionValue");
				sqlCommand.append(",");
			}

			// 数量字段
			MetaSourceField quantityFocusField = this.getQuantityFocusField();
			if (quantityFocusField != null) {
				String quantityFocusColumnKey = lookup.getColumnKeyByFieldKey(quantityFocusField.getTargetFieldKey());
				sqlCommand.append(dbManager.keyWordEscape(quantityFocusColumnKey) + " as  "
						+ "Quantity");
				sqlCommand.append(",");
			}

			// BaseUnitID
			String baseUnitIDColumnKey = lookup
					.getColumnKeyByFieldKey(this.metaMapParas.getBaseUnitIDField().getTargetFieldKey());
			sqlCommand.append(dbManager.keyWordEscape(baseUnitIDColumnKey) + " as  "
					+ "BaseUnitID");
			sqlCommand.append(",");
			// UnitID
			String unitIDColumnKey = lookup.getColumnKeyByFieldKey(this.metaMapParas.getUnitIDField().getTargetFieldKey());
			sqlCommand.append(dbManager.keyWordEscape(unitIDColumnKey) + " as  "
					+ "UnitID");
			sqlCommand.append(",");
			// Numerator
			String numeratorColumnKey = lookup
					.getColumnKeyByFieldKey(this.metaMapParas.getNumeratorField().getTargetFieldKey());
			sqlCommand.append(dbManager.keyWordEscape(numeratorColumnKey) + " as  "
					+ "Numerator");
			sqlCommand.append(",");
			// Denominator
			String denominatorColumnKey = lookup
					.getColumnKeyByFieldKey(this.metaMapParas.getDenominatorField().getTargetFieldKey());
			sqlCommand.append(dbManager.keyWordEscape(denominatorColumnKey) + " as  "
					+ "Denominator");
			sqlCommand.append(",");
		}

		// srcOID is the alias calculate groups results by.
		sqlCommand.append(
				dbManager.keyWordEscape(targetTable.getSrcOIDColumn().getBindingDBColumnName()) + " as srcOID");
		sqlCommand.append(",");
		sqlCommand.append(dbManager.keyWordEscape("MapKey"));
		sqlCommand.append(",");
		sqlCommand.append(dbManager.keyWordEscape("OID"));
		sqlCommand.append(",");
		sqlCommand.append(dbManager.keyWordEscape("SOID"));
		// StatusItem is selected only when the target table has that column, with its own leading
		// comma.
		if (targetTable.containsKey("StatusItem")) {
			sqlCommand.append(",");
			sqlCommand.append(dbManager.keyWordEscape("StatusItem"));
		}
		sqlCommand.append(",");
		sqlCommand.append(dbManager.keyWordEscape("MapCount"));
		sqlCommand.append(" from ");
		sqlCommand.append(dbManager.keyWordEscape(targetTable.getBindingDBTableName()));

		// database type 1 takes the NOLOCK table hint
		if (dbManager.getDBType() == 1) {
			sqlCommand.append(" WITH(NOLOCK)");
		}
		sqlCommand.append(" where ");

		// The only filter is source SOID equal to the single bound parameter.
		sqlCommand.append(dbManager.keyWordEscape(targetTable.getSrcSOIDColumn().getBindingDBColumnName()));
		sqlCommand.append("=?");
		String cmd = sqlCommand.toString();
		// Prepared once here and cached by the constructor, then reused by every calculate call
		// for this map key.
		PreparedStatement ps = dbManager.preparedQueryStatement(cmd);
		return new PsPara(ps, cmd);
	}

	/**
	 * Returns the map parameters' focus field, or null when none is set.
	 */
	private MetaSourceField getFocusField() throws Throwable {
		MetaSourceField focusField = this.metaMapParas.getFocusField();
		if (focusField != null) {
			return focusField;
		}
		return null;

	}

	/**
	 * With exactly one candidate, that candidate is returned without evaluating its condition.
	 * Otherwise the first candidate whose condition evaluates true is returned, and null if none
	 * does or the list is empty.
	 */
	private MetaSourceField getBaseQuantityFocusField() throws Throwable {
		ArrayList<MetaSourceField> baseQuantityFocusFields = this.metaMapParas.getBaseQuantityFocusFields();
		MetaSourceField baseQuantityFocusField = null;
		if (baseQuantityFocusFields.size() != 1) {
			for (MetaSourceField sourceField : baseQuantityFocusFields) {
				if (VarUtil.toBoolean(this.context.getMidParser().eval(0, sourceField.getCondition()))) {
					return sourceField;
				}
			}
		} else {
			baseQuantityFocusField = baseQuantityFocusFields.get(0);
		}
		return baseQuantityFocusField;

	}

	/**
	 * Uses the same rule as the base-quantity lookup: a single candidate is taken unconditionally;
	 * otherwise the first candidate whose condition is true, or null.
	 */
	private MetaSourceField getQuantityFocusField() throws Throwable {
		ArrayList<MetaSourceField> quantityFocusFields = this.metaMapParas.getQuantityFocusFields();
		MetaSourceField quantityFocusField = null;
		if (quantityFocusFields.size() != 1) {
			for (MetaSourceField sourceField : quantityFocusFields) {
				if (VarUtil.toBoolean(this.context.getMidParser().eval(0, sourceField.getCondition()))) {
					return sourceField;
				}
			}
		} else {
			quantityFocusField = quantityFocusFields.get(0);
		}
		return quantityFocusField;
	}
}
