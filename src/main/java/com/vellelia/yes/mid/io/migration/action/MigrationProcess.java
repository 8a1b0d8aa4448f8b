/*
 * Translates one source document into rows of a migration target table, one candidate row per
 * primary source record. mapRow decides from status thresholds and the configured condition,
 * checked on both current and original values, whether the record adds, removes or changes
 * migrated data. It then fills a new target row through mapData from header tables, the matching
 * parent record, the primary table and referenced tables. mapData writes group fields as they are
 * and amount fields as signed deltas, and a target row no source changed is deleted again.
 */
package com.vellelia.yes.mid.io.migration.action;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MigrationProcess {

	private MigrationDocument document = null;

	private int oldStatus = 0;

	private int newStatus = 0;

	private MetaDataMigration metaMigration;

	private MetaMigrationParas migrationParas;

	private DataTable primaryTable;

	/**
	 * Status values are read from row 0 of the source main table. For a new document the original
	 * status stays 0, so only the current status can meet a threshold.
	 */
	public MigrationProcess(DefaultContext context, MigrationDocument _document, MetaDataMigration _metaDataMigration)
			throws Throwable {
		this.document = _document;
		this.metaMigration = _metaDataMigration;
		this.migrationParas = _metaDataMigration
				.getMigrationParas(context.getVE().getMetaFactory());
		DataTable dt = _document.get(this.migrationParas.getSrcMainTableKey());

		newStatus = TypeConvertor.toInteger(dt.getObject(0, _metaDataMigration.getStatusFieldKey()));

		if (!_document.isNew()) {
			oldStatus = TypeConvertor.toInteger(dt.getOriginalObject(0, _metaDataMigration.getStatusFieldKey()));
		}
	}

	public void migrationData(DefaultContext context, DataTable dt) throws Throwable {

		// Each primary row is visited from the start, and each mapped row appends a new row to dt.
		primaryTable = this.document.get(this.migrationParas.getSrcPrimaryTableKey());
		primaryTable.beforeFirst();

		while (primaryTable.next()) {
			this.mapRow(context, dt);
		}
	}

	private void mapRow(DefaultContext context, DataTable dt) throws Throwable {

		Long oid = (Long) primaryTable.getObject("POID");

		// Follows OID/POID links upward through each listed parent table, moving oid to the next
		// level when a matching row is found.
		for (String parentTabkeKey : (ArrayList<String>) (ArrayList) this.migrationParas.getParentTableList()) {
			DataTable parentTable = this.document.get(parentTabkeKey);
			parentTable.beforeFirst();
			while (parentTable.next()) {
				if (((Long) parentTable.getObject("OID")).equals(oid)) {
					oid = (Long) parentTable.getObject("POID");
					break;
				}
			}
		}

		int dataOperateType = -1; // -1 不需要更新，1-新增，2-修改，3-删除

		// Because && binds tighter than ||, this branch covers a NEW document or a MODIFY document
		// whose primary row state is 1. The delete branch likewise covers DELETE, or MODIFY with
		// row state 3.
		if (this.document.getDataOperateType() == MigrationDocument.NEW
				|| this.document.getDataOperateType() == MigrationDocument.MODIFY
						&& this.primaryTable.getState() == 1) { // 新增
			if (checkCondition(context, false)) {
				dataOperateType = MigrationDocument.NEW;
			}
		} else if (this.document.getDataOperateType() == MigrationDocument.DELETE
				|| this.document.getDataOperateType() == MigrationDocument.MODIFY
						&& this.primaryTable.getState() == 3) { // 删除
			if (checkCondition(context, true)) {
				dataOperateType = MigrationDocument.DELETE;
			}
		} else {
			// Other rows are checked on both sides. New false and old true gives DELETE, new true
			// and old false gives NEW, and both true gives MODIFY only for row state 2 or 0. Both
			// false leaves -1, so the row is skipped.
			boolean oldVerifyResult = true;
			boolean newVerifyResult = true;
			newVerifyResult = checkCondition(context, false);
			oldVerifyResult = checkCondition(context, true);

			if (newVerifyResult == false) {
				if (oldVerifyResult == true) { // 删除
					dataOperateType = MigrationDocument.DELETE;
				}
			} else {
				if (oldVerifyResult == false) { // 新增
					dataOperateType = MigrationDocument.NEW;
				} else if (this.primaryTable.getState() == 2
						|| this.primaryTable.getState() == 0) {
					dataOperateType = MigrationDocument.MODIFY; // 修改
				}
			}
		}
		if (dataOperateType == -1) {
			return;
		}

		int isHaveData = 0;
		// The target row is added before mapping so every mapData call below writes into it. It is
		// removed at the end if none of them reported a change.
		DocumentUtil.newRow(this.migrationParas.getTargetMetaTable(), dt);

		for (MetaDMSourceTable sTable : (ArrayList<MetaDMSourceTable>) (ArrayList) this.migrationParas.getHeadList()) {
			DataTable sourceDt = this.document.get(sTable.getTableKey());
			// Header tables are read at their first row only.
			sourceDt.first();

			boolean hasData = mapData(context, sourceDt, dt, sTable, dataOperateType);

			if (hasData) {
				isHaveData = 1;
			}
		}

		oid = (Long) primaryTable.getObject("POID");

		for (String parentTabkeKey : (ArrayList<String>) (ArrayList) this.migrationParas.getParentTableList()) {
			DataTable parentTable = this.document.get(parentTabkeKey);
			if (((Long) parentTable.getObject("OID")).equals(oid)) {
				oid = (Long) parentTable.getObject("POID");
				MetaDMSourceTable sTable = metaMigration.getSourceTableCollection().get(parentTabkeKey);
				if (sTable != null) {
					boolean hasData = mapData(context, parentTable, dt, sTable, dataOperateType);
					if (hasData) {
						isHaveData = 1;
					}
				}
			}
		}

		// The primary table is mapped after headers and parents, so when several sources set the
		// same target field, the primary table's value wins unless a referenced table sets it
		// later.
		boolean hasData = mapData(context, primaryTable, dt, this.migrationParas.getPrimaryDMSourceTable(),
				dataOperateType);
		if (hasData) {
			isHaveData = 1;
		}

		// Each referenced table is matched by collecting the primary row's values for its key
		// fields and scanning for the first row where every field compares equal. Only that row is
		// mapped.
		for (RefFieldMap fieldMap : (Collection<RefFieldMap>) (Collection) this.migrationParas.getRefTableMap().values()) {

			MetaDMSourceTable sTable = metaMigration.getSourceTableCollection().get(fieldMap.getTableKey());
			String dsName = null;
			Object value;

			ArrayList<Object> vobList = new ArrayList<Object>();
			ArrayList<String> fields = new ArrayList<String>();

			for (Iterator<String> iterator = ((Set<String>) (Set) fieldMap.getKeySet().keySet()).iterator(); iterator.hasNext();) {
				dsName = iterator.next();
				value = primaryTable.getObject(fieldMap.getKeySet().get(dsName));

				vobList.add(value);
				fields.add(dsName);
			}

			DataTable sDataTable = this.document.get(fieldMap.getTableKey());

			sDataTable.beforeFirst();

			while (sDataTable.next()) {
				int i = 0;
				int size = fields.size();
				for (; i < size; i++) {
					if (CompareUtil.compare(sDataTable.getObject(fields.get(i)), vobList.get(i)) != 0) {
						break;
					}
				}
				if (i == size) {
					hasData = mapData(context, sDataTable, dt, sTable, dataOperateType);
					if (hasData) {
						isHaveData = 1;
					}
					break;
				}

			}
		}

		if (isHaveData == 0) {
			dt.delete();
		}

	}

	/**
	 * Copies one source row's fields into the target row and reports whether it contributes a
	 * change. The result is always true for NEW and DELETE; for MODIFY it becomes true once any
	 * column field differs from its original value.
	 */
	private boolean mapData(DefaultContext context, DataTable source, DataTable target, MetaDMSourceTable sTable,
			int _dataOperateType) throws Throwable {
		boolean result = false;
		if (_dataOperateType != MigrationDocument.MODIFY) {
			result = true;
		}

		MetaDMSourceField periodField = null;
		Object periodFieldValue = null;
		Object periodFieldTo1Value = null;
		HashMap<String, Object> toTargetFieldMap = new HashMap<String, Object>();
		for (Iterator itSFields = sTable.iterator(); itSFields.hasNext();) {
			MetaDMSourceField sField = (MetaDMSourceField) itSFields.next();
			Object wValue = null;

			// Type 0 reads a source column and uses the original value on delete, type 1 evaluates
			// a formula, and type 2 uses a constant.
			switch (sField.getType()) {
			case 0:
				if (_dataOperateType == MigrationDocument.DELETE) {
					wValue = source.getOriginalObject(sField.getDefinition());
				} else {
					wValue = source.getObject(sField.getDefinition());
				}

				if (!result) { // 如果是修改，则需要逐字段比较
					Object oldValue = source.getOriginalObject(sField.getDefinition());
					result = source.getMetaData().getColumnInfo(sField.getDefinition()).getDataTypeAction()
							.compare(wValue, oldValue) != 0;
				}
				break;
			case 1: {
				wValue = context.getMidParser().eval(0, sField.getDefinition(), context, null);
			}
				break;
			case 2:
				wValue = sField.getConstValue();
				break;

			default:
				break;
			}

			// Fields with a group type are written unchanged and recorded for the period
			// processor. Group type 1 is held back as the period field and written after the loop.
			if (sField.getGroupType() != -1) {
				if (sField.getGroupType() == 1) { // 分组字段

					periodField = sField;
					periodFieldTo1Value = wValue;
					continue;
				}

				if (sField.isNeedTypeConvert()) {
					wValue = TypeConvertor.toDataType(sField.getTargetFieldDataType(), wValue);
				}

				target.setObject(sField.getTargetFieldKey(), wValue);

				toTargetFieldMap.put(sField.getTargetFieldKey(), wValue);
				continue;
			}

			// Amount fields become deltas. NEW writes the value, and MODIFY with opSign 0 writes
			// new minus original, e.g. 150 and 100 give 50. DELETE writes the negated value unless
			// opSign is 2, which writes null.
			if (_dataOperateType == MigrationDocument.NEW) {
				wValue = TypeConvertor.toDataType(sField.getTargetFieldDataType(), wValue);
			} else if (_dataOperateType == MigrationDocument.MODIFY) {
				if (sField.getType() == 0 && sField.getOpSign() == 0) {
					Object oldValue = source.getOriginalObject(sField.getDefinition());
					BigDecimal wTempBigDecimal = TypeConvertor.toBigDecimal(wValue)
							.subtract(TypeConvertor.toBigDecimal(oldValue));
					wValue = TypeConvertor.toDataType(sField.getTargetFieldDataType(), wTempBigDecimal);
				}
			} else if (_dataOperateType == MigrationDocument.DELETE) {
				if (sField.getOpSign() != 2) {// opSign 为 2 时不反转，置空
					BigDecimal wTempBigDecimal = BigDecimal.ZERO.subtract(TypeConvertor.toBigDecimal(wValue));
					wValue = TypeConvertor.toDataType(sField.getTargetFieldDataType(), wTempBigDecimal);
				} else {
					wValue = null;
				}
			}

			// Negative fields flip the sign last, so a deleted 100 first becomes -100 and then
			// 100.
			if (sField.getIsNegtive()) {
				BigDecimal wTempBigDecimal = TypeConvertor.toBigDecimal(wValue).negate();
				wValue = TypeConvertor.toDataType(sField.getTargetFieldDataType(), wTempBigDecimal);
			}

			target.setObject(sField.getTargetFieldKey(), wValue);
		}

		// Period type 0 converts a date to a period through PeriodUtil or the class named by the
		// period implementation, passing the collected group values. Type 2 evaluates the map
		// formula, and other types keep the raw value.
		if (periodField != null) {

			periodFieldValue = periodFieldTo1Value;
			int wPeriodType = periodField.getPeriodValue();
			if (wPeriodType == 0) {

				if (periodFieldTo1Value != null) {

					// 可配置自定义的期间处理类
					IPeriodProcess iPeriodProcess = new PeriodUtil();
					String periodImpl = migrationParas.getPeriodImpl();
					if (periodImpl != null && !periodImpl.isEmpty()) {

						iPeriodProcess = ((IPeriodProcess) ReflectUtil.newInstance(periodImpl));
					}

					periodFieldValue = iPeriodProcess.getPeriodValue(context, TypeConvertor.toDate(periodFieldTo1Value),
							migrationParas.getPeriodGranularity(), toTargetFieldMap);
				}
			} else if (wPeriodType == 2) {
				periodFieldValue = context.getMidParser().eval(0,
						periodField.getMapFormula(), context, null);
			}

			if (periodField.isNeedTypeConvert()) {
				periodFieldValue = TypeConvertor.toDataType(periodField.getTargetFieldDataType(), periodFieldValue);
			}

			target.setObject(periodField.getTargetFieldKey(), periodFieldValue);
		}

		return result;
	}

	/**
	 * Passes when the chosen status, original or current, is at least the configured threshold and
	 * any set condition evaluates true. E.g. threshold 20 with old 10 and new 20 fails on the
	 * original side and passes on the current one.
	 */
	private boolean checkCondition(DefaultContext context, boolean _isOriginal) throws Throwable {

		boolean wVerifyResult = true;
		if (migrationParas.getStatusIntValue() != null) {
			if (_isOriginal) {
				wVerifyResult = oldStatus >= migrationParas.getStatusIntValue();
			} else {
				wVerifyResult = newStatus >= migrationParas.getStatusIntValue();
			}
		}
		
		String _condition = metaMigration.getCondition();
		if (wVerifyResult == true && _condition != null && !_condition.isEmpty()) {
			// The context's original-value flag makes the formula read old or new values, and it
			// is reset to false afterwards.
			context.setOriginalValue(_isOriginal);
			wVerifyResult = TypeConvertor.toBoolean(
					context.getMidParser().eval(0, _condition, context, null));
			context.setOriginalValue(false);
		}
		return wVerifyResult;
	}
}
