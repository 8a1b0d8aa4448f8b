/*
 * Turns one source document into delta rows for a migration target table. The constructor fixes
 * the operation type (1 for a new document, 3 for a deletion, otherwise 2), reads the old and new
 * status from the main table's first row, and creates three empty tables shaped like the target.
 * For each primary row, currentData and originalData receive the mapped new and pre-change values.
 * changeData collects the merged deltas. getChangeData first checks the head condition against
 * both states, maps every primary row through its head, parent, own and reference tables, and then
 * merges each current/original pair into changeData. It optionally filters changeData and passes
 * it to MigrationDataProcess.mergeData. The context's original-value flag is raised around
 * evaluations that must read pre-change data and reset to false after each one.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.io.migration.MigrationDataProcess;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MigrationDataMergerImpl {		
	private Document document;
	private MetaMigrationParas migrationParas;
	
	/**
	 * Each row of this source table yields one current/original pair and at most two changeData
	 * rows.
	 */
	private DataTable primaryTable;

	
	/**
	 * Accumulates one row per primary row, or two when a group column differs between the new and
	 * original values.
	 */
	private DataTable changeData;
	
	/**
	 * Gets a new row for each mapped primary row; mapData writes into that current row, so rows
	 * must be appended before mapping.
	 */
	private DataTable currentData;
	
	/**
	 * Parallel to currentData, holding the values the same row had before the change.
	 */
	private DataTable originalData;
	
	private MetaDataMigration metaMigration;
	
	// 操作类型：1 新增，2 修改，3 删除
	private int dataOperateType = 2;
	
	/**
	 * Cached head-condition results; getOperateType receives both, and if both are false no row is
	 * mapped at all.
	 */
	private boolean newHeadResult = false;
	
	private boolean originalHeadResult = false;
	
	/**
	 * Always the built-in period logic; it serves granularities 0 to 2 in
	 * getDateGranularityTypeValue.
	 */
	private IPeriodProcess dateProcess = null;
	
	/**
	 * Starts as the same object as dateProcess and is replaced by the configured class when one is
	 * set; used for granularity 3 and for period fields.
	 */
	private IPeriodProcess periodProcess = null;
	
	private MigrationDataProcess dataProcess = null;
	
	private boolean useOptimzation = true;
	
	/**
	 * Both statuses stay 0 when no status threshold is configured, and oldStatus also stays 0 for
	 * new documents.
	 */
	private int oldStatus = 0;
	
	private int newStatus = 0;
	
	/**
	 * Static, so the MigrationDebug setting is read once and then shared by every instance.
	 */
	private static Boolean logEnable = null;
	
	public MigrationDataMergerImpl(DefaultContext _context, Document _document, MetaDataMigration _metaMigration, boolean _useOptimzation, boolean _deleted) throws Throwable {
		this.metaMigration = _metaMigration;
		this.migrationParas = _metaMigration.getMigrationParas(_context.getVE().getMetaFactory());
		//将表模式为0的表的指针移动到第一行以便获取第一行值
		for(MetaTable mtTable:migrationParas.getSourceDataObject().getTableCollection()) {
			if(mtTable.getTableMode() == 0) {
				_document.get(mtTable.getKey()).first();
			}
		}
		
		this.document = _document;
		this.useOptimzation = _useOptimzation;
		this.primaryTable = _document.get(migrationParas.getSrcPrimaryTableKey());		
		
		// The isNew test below runs after this one, so a new document flagged as deleted still
		// ends up as operation type 1.
		if (_deleted) {
			this.dataOperateType = 3;
		}
		
		this.dateProcess = new PeriodUtil();
		this.periodProcess = this.dateProcess;
		
		// 检查用户是否设置了自定义的期间计算逻辑
		String periodImpl = migrationParas.getPeriodImpl();
		if (periodImpl != null && !periodImpl.isEmpty()) {
			this.periodProcess = (IPeriodProcess)ReflectHelper.newInstance(_context.getVE(), periodImpl);
		}
		
		// 忽略第一条记录以外的其他记录
		DataTable maintable = _document.get(migrationParas.getSrcMainTableKey());
		
		// 获取单据的状态
		String statusColumn = _metaMigration.getStatusFieldKey();
		if (statusColumn == null || statusColumn.isEmpty()) {
			statusColumn = "Status";
		}
		
		// 获取单据当前的状态
		if (migrationParas.getStatusIntValue() != null) {
			// Only row 0 of the main table is read, so any further main-table rows do not affect
			// the status.
			newStatus = TypeConvertor.toInteger(maintable.getObject(0, statusColumn));
		}
		
		if (_document.isNew()) {
			this.dataOperateType = 1;
		} else {
			// 获取单据的旧状态
			if (migrationParas.getStatusIntValue() != null) {
				// Reads the status as it was before the current edit; with a threshold of 20, old
				// 10 and new 30, only the new state passes checkHeadCondition.
				oldStatus = TypeConvertor.toInteger(maintable.getOriginalObject(0, statusColumn));
			}
		}
		
		//初始化头结构
		MetaTable mtTable = migrationParas.getTargetMetaTable();
		this.changeData = DataTableUtil.newEmptyDataTable(mtTable);
		this.currentData = DataTableUtil.newEmptyDataTable(mtTable);
		this.originalData = DataTableUtil.newEmptyDataTable(mtTable);
		
		this.dataProcess = new MigrationDataProcess(migrationParas);
	}
	
	/**
	 * Each call maps again, appends to the same changeData and runs mergeData again, so a single
	 * call per instance avoids duplicated rows.
	 */
	public DataTable getChangeData(DefaultContext _context) throws Throwable {
		this.mapRow(_context);
		return this.changeData;
	}
	
	private void mapRow(DefaultContext _context) throws Throwable {
		this.newHeadResult = this.checkHeadCondition(_context, false);
		this.originalHeadResult = this.checkHeadCondition(_context, true);
		
		// When neither the new nor the original state qualifies, the empty changeData is returned
		// and nothing is merged.
		if (!this.newHeadResult && !this.originalHeadResult) {
			return;
		}

		this.primaryTable.beforeFirst();
		while (this.primaryTable.next() == true) {
			this.mapRow(_context, this.dataProcess);
		}
		
		if (changeData.size() == 0) {
			return;
		}
		
		if(this.useOptimzation) {
			this.dataProcess.optimzationFilter(this.changeData);
		}
		
		// optimzationFilter can remove every row, so the size is checked again before logging and
		// merging.
		if (changeData.size() == 0) {
			return;
		}
		
		this.logMigrationData(_context, this.currentData, "currentData");
		this.logMigrationData(_context, this.originalData, "originalData");
		this.logMigrationData(_context, this.changeData, "changeData");
		
		this.dataProcess.mergeData(_context, this.changeData);
	}
	
	private void logMigrationData(DefaultContext _context, DataTable _dtData, String _title) throws Throwable {
		try {
			// Lazily resolved: only an Enable value equal to "true" in any letter case turns
			// logging on; a missing setting or any other value leaves it off.
			if (logEnable == null) {
				MetaSimpleSetting simpleSetting = _context.getVE().getMetaFactory().getSetting().getSimpleSetting("MigrationDebug");
				logEnable = Boolean.FALSE;
				if (simpleSetting != null) {
					String val = simpleSetting.get("Enable");
					if (val != null && !val.isEmpty()) {
						if (val.equalsIgnoreCase("true")) {
							logEnable = Boolean.TRUE;
						}
					}
				}
			}
			
			if (!logEnable) {
				return;
			}
			
			LogSvr.getInstance().debug("........log..." + _title + "..........");
			int rowCount = _dtData.size();
			int colCount = _dtData.getMetaData().getColumnCount();
			LogSvr.getInstance().debug(" rowCount : " + String.valueOf(rowCount));
			for (int i = 0; i < rowCount; i++) {
				LogSvr.getInstance().debug(" rowIndex : " + String.valueOf(i));
				for (int j = 0; j < colCount; j++) {
					String colKey = _dtData.getMetaData().getColumnInfo(j).getColumnKey();
					Object value = _dtData.getObject(i, j);
					LogSvr.getInstance().debug(" colKey : " + colKey + "\tvalue : " + value);
				}
			}
		} catch (Throwable t) {
			LogSvr.getInstance().error(" log data has error.", t);
		}
	}
	
	private void mapRow(DefaultContext _context, MigrationDataProcess _dataProcess) throws Throwable
	{
		//先找到子表中的POID（即父表的OID），然后遍历父表找到这一行，接着获取POID（即父表的POID），是否还存在，存在则继续，不存在则抛出异常
		Long tempOID = TypeConvertor.toLong(primaryTable.getObject("POID"));
		boolean temp = false;
		
		// Walks the parent tables in list order, each step matching the current POID against an
		// OID and then moving up to that row's POID. For example, a detail row with POID 7 needs a
		// row with OID 7 in the first parent, whose POID must in turn match a row in the next
		// parent.
		for(String parTableKey:migrationParas.getParentTableList()) {
			temp = false;
			DataTable parTable = document.get(parTableKey);
			parTable.beforeFirst();
			while (parTable.next()) {
				if(TypeConvertor.toLong(parTable.getObject("OID")).equals(tempOID)) {
					tempOID = TypeConvertor.toLong(parTable.getObject("POID"));
					temp = true;
					break;
				}
			}
			if(temp) {
				continue;
			}
			else {
				// 抛出异常
				throw new MidCoreException(MidCoreException.PARENT_DATA_NOT_EXIST,
						MidCoreException.formatMessage(_context.getEnv(), MidCoreException.PARENT_DATA_NOT_EXIST));
			}
		}
				
		int operationType = _dataProcess.getOperateType(_context, this.metaMigration, this.primaryTable, this.dataOperateType, this.newHeadResult, this.originalHeadResult);
		// A value of -1 means this primary row is skipped and gets no row in currentData or
		// originalData.
		if (operationType == -1) {
			return;
		}
		
		boolean isChanged = false;
		
		DocumentUtil.newRow(migrationParas.getTargetMetaTable(), currentData);
		DocumentUtil.newRow(migrationParas.getTargetMetaTable(), originalData);
		// Head tables always contribute their first row. The mapping order is head, parent,
		// primary, then reference tables, and a later write to the same target key overwrites an
		// earlier one.
		for (MetaDMSourceTable sTable : migrationParas.getHeadList()) {
			DataTable mappingTable = this.document.get(sTable.getTableKey());
			mappingTable.first();
			boolean isChanged2 = this.mapData(_context, mappingTable, sTable, operationType);
			isChanged = isChanged2 || isChanged;
		}
		
		Long POID = TypeConvertor.toLong(primaryTable.getObject("POID"));
		for(String parTableKey:migrationParas.getParentTableList()) {
			//父表map到（子表）的当前表
			DataTable parTable = document.get(parTableKey);
			// Uses the parent table's current row, which is the row where the validation loop
			// above stopped on its match.
			Long OID = TypeConvertor.toLong(parTable.getObject("OID"));
			if (OID.equals(POID)) {
				tempOID = TypeConvertor.toLong(parTable.getObject("POID"));
				//只有父表相应的映射关系存在时，才map
				MetaDMSourceTable sTable = this.metaMigration.getSourceTableCollection().get(parTableKey);
				// A parent table without a mapping definition is validated above but contributes
				// no values.
				if(sTable != null) {
					boolean isChanged2 = this.mapData(_context, parTable, sTable, operationType);
					isChanged = isChanged2 || isChanged;
				}
				break;
			}
		}
		
		boolean isChanged3 = this.mapData(_context, this.primaryTable, migrationParas.getPrimaryDMSourceTable(), operationType);
		isChanged = isChanged3 || isChanged;
		
		Iterator<RefFieldMap> iter = migrationParas.getRefTableMap().values().iterator();
		while (iter.hasNext()) {
			RefFieldMap item = iter.next();
			MetaDMSourceTable sTable = this.metaMigration.getSourceTableCollection().get(item.getTableKey());
			ArrayList<Object> values = new ArrayList<Object>();
			ArrayList<String> targetKeys = new ArrayList<String>();
			// Collects, for each key column of the reference table, the value of the matching
			// source column in the current primary row.
			Iterator<String> tIt = item.getKeySet().keySet().iterator();
			while (tIt.hasNext()) {
				String targetKey = tIt.next();
				String sourceKey = item.getKeySet().get(targetKey);
				// 当前行的条件字段的值
				Object value = this.primaryTable.getObject(sourceKey);
				values.add(value);
				targetKeys.add(targetKey);
			}
			DataTable table = this.document.get(item.getTableKey());
			table.beforeFirst();
			while (table.next()) {
				boolean isOK = true;
				for (int i = 0; i < targetKeys.size(); i++) {
					String targetKey = targetKeys.get(i);
					Object tValue = table.getObject(targetKey);
					// 比较条件
					if (CompareUtil.compare(tValue, values.get(i)) != 0) {
						isOK = false;
						break;
					}
				}
				// Only the first matching reference row is mapped; if no row matches, that table
				// contributes nothing.
				if (isOK) {
					boolean isChanged4 = this.mapData(_context, table, sTable, operationType);
					isChanged = isChanged4 || isChanged;
					break;
				}
			}
		}
		
		// 合并映射到的数据
		this.mergeRow(operationType);
		if (!isChanged) {
			// Every mapped value equalled its original, so the row mergeRow just appended for this
			// primary row is dropped.
			this.changeData.delete();
		}
	}
	
	private void mergeRow(int operationType) throws Throwable {
		boolean isAdjust = false;
		for (MetaColumn col : migrationParas.getGroupColumnList()) {
			Object value = this.currentData.getObject(col.getKey());
			Object originalValue = this.originalData.getObject(col.getKey());
			// A differing group column means the row moved from one group to another, so a single
			// delta row cannot express the change.
			if (CompareUtil.compare(value, originalValue) != 0) {
				// 有分组字段发生变化，不可语句合并
				isAdjust = true;
				break;
			}
		}
		if (isAdjust) {
			// The old group gets the original values negated, except for fields with op sign 2,
			// and the new group gets the current values unchanged.
			this.mergeChanged(this.originalData, true);
			this.mergeChanged(this.currentData, false);
		} else {
			DocumentUtil.newRow(migrationParas.getTargetMetaTable(), changeData);
			for (MetaColumn col : migrationParas.getGroupColumnList()) {
				Object value = this.currentData.getObject(col.getKey());
				this.changeData.setObject(col.getKey(), value);
			}
			
			for (MetaColumn col : migrationParas.getDataColumnList()) {
				MetaDMSourceField mField = migrationParas.getFieldMap().get(col.getKey());
				if (mField != null) {
					Object newValue = null;
					Object value = this.currentData.getObject(col.getKey());
					Object originalValue = this.originalData.getObject(col.getKey());
					
					if (operationType == 1) {
						newValue = value;
					} else if (operationType == 2) {
						// For a modification with op sign 0, the delta is current minus original:
						// 150 against 100 gives 50. Op sign 2 takes the current value as it is,
						// and any other combination leaves null.
						if (mField.getType() == 0 && mField.getOpSign() == 0) {
							newValue = TypeConvertor.toBigDecimal(value).subtract(TypeConvertor.toBigDecimal(originalValue));
						} else if (mField.getType() == 1 && mField.getOpSign() == 0) {
							newValue = TypeConvertor.toBigDecimal(value).subtract(TypeConvertor.toBigDecimal(originalValue));
						} else if (mField.getOpSign() == 2) {
							newValue = value;
						}
					} else if (operationType == 3) {
						// For a deletion, op sign 2 keeps the original value and every other field
						// becomes its negation, so an original 100 becomes -100.
						if (mField.getOpSign() != 2) {
							newValue = BigDecimal.ZERO.subtract(TypeConvertor.toBigDecimal(originalValue));
						} else {
							newValue = originalValue;
						}
					}
					
					// Columns of data type 1005 are brought to the column's scale; target columns
					// without a field mapping are never written.
					if (col.getDataType() == 1005) {
						newValue = TypeConvertor.toBigDecimal(newValue, col.getScale());
					}
					this.changeData.setObject(col.getKey(), newValue);
				}
			}
		}
	}
	
	private boolean mapData(DefaultContext _context, DataTable _mappingData, MetaDMSourceTable _sTable, int _operationType) throws Throwable {
		// Starts true for any operation other than a modification, so value comparisons only
		// decide the result for type 2.
		boolean isChanged = _operationType != 2;
		MetaDMSourceField mField = null;
		Object periodValue = null;
		Object originalPeriodValue = null;
		
		HashMap<String, Object> currentExpGroupValue = new HashMap<String, Object>();
		HashMap<String, Object> originalExpGroupValue = new HashMap<String, Object>();
		
		Iterator<MetaDMSourceField> iter = _sTable.iterator();
		while (iter.hasNext()) {
			MetaDMSourceField field = iter.next();
			
			Object sourceValue = null;
			int expGranularity = field.getDateGranularity();
			// Type 0 reads a column (its original value for deletions), type 1 evaluates a formula
			// (with the original-value flag for deletions), type 2 uses a constant, and other
			// types leave null.
			switch (field.getType()) {
			case 0:
				if (_operationType == 3) {
					sourceValue = _mappingData.getOriginalObject(field.getDefinition());
				} else {
					sourceValue = _mappingData.getObject(field.getDefinition());
				}
				break;
			case 1:
				if (_operationType == 3) {
					_context.setOriginalValue(true);
					sourceValue =_context.getMidParser().eval(0, field.getDefinition(), _context, null);
					_context.setOriginalValue(false);
				} else {
					sourceValue =_context.getMidParser().eval(0, field.getDefinition(), _context, null);
				}
				break;
			case 2:
				sourceValue = field.getConstValue();
				break;
			default:
				break;
			}
			
			Object expValue = null;
			Object originalExpValue = null;
			if (field.getGroupType() != -1) {
				Object originalSourceValue = this.dataProcess.getOriginalValue(_context, _mappingData, field, _operationType, sourceValue);
				// The period field is set aside until the loop ends, so it can use every group
				// value collected so far; if several fields have group type 1, the last one wins.
				if (field.getGroupType() == 1) {
					// 期间字段在所有字段处理完后单独计算
					mField = field;
					periodValue = sourceValue;
					originalPeriodValue = originalSourceValue;
					continue;
				} else {
					if (field.isNeedTypeConvert()) {
						sourceValue = TypeConvertor.toDataType(field.getTargetFieldDataType(), sourceValue);
						originalSourceValue = TypeConvertor.toDataType(field.getTargetFieldDataType(), originalSourceValue);
					}
					expValue = this.getDateGranularityTypeValue(_context, sourceValue, expGranularity, currentExpGroupValue);
					originalExpValue = this.getDateGranularityTypeValue(_context, originalSourceValue, expGranularity, originalExpGroupValue);
					// Later fields and the period computation receive these maps, so group values
					// put here are visible to them.
					currentExpGroupValue.put(field.getTargetFieldKey(), expValue);
					originalExpGroupValue.put(field.getTargetFieldKey(), originalExpValue);
				}
			} else {
				Object originalSourceValue = this.dataProcess.getOriginalValue(_context, _mappingData, field, _operationType, sourceValue);
				
				if (_operationType == 3) {
					if (field.getOpSign() != 2) {
						// For deletions the current side becomes zero unless the op sign is 2,
						// while originalData keeps the old value.
						sourceValue = BigDecimal.ZERO;
					}
				}
				if (field.isNeedTypeConvert()) {
					sourceValue = TypeConvertor.toDataType(field.getTargetFieldDataType(), sourceValue);
					originalSourceValue = TypeConvertor.toDataType(field.getTargetFieldDataType(), originalSourceValue);
				}
				expValue = this.getDateGranularityTypeValue(_context, sourceValue, expGranularity, currentExpGroupValue);
				originalExpValue = this.getDateGranularityTypeValue(_context, originalSourceValue, expGranularity, originalExpGroupValue);
			}
			
			// Once one difference is found, later fields are no longer compared.
			if (!isChanged) {
				isChanged = CompareUtil.compare(expValue, originalExpValue) != 0;
			}
			
			this.originalData.setObject(field.getTargetFieldKey(), originalExpValue);
			this.currentData.setObject(field.getTargetFieldKey(), expValue);
		}
		
		if (mField != null) {
			int pvt = mField.getPeriodValue();
			// Mode 0 derives the period from the date using the migration's period granularity and
			// leaves null dates null. Mode 2 evaluates the map formula, re-evaluating it on
			// original values only for modifications. Any other mode keeps the raw values.
			if (pvt == 0) {
				if (periodValue != null) {
					periodValue = this.periodProcess.getPeriodValue(_context, TypeConvertor.toDate(periodValue), this.migrationParas.getPeriodGranularity(), currentExpGroupValue);
				}
				if (originalPeriodValue != null) {
					originalPeriodValue = this.periodProcess.getPeriodValue(_context, TypeConvertor.toDate(originalPeriodValue), this.migrationParas.getPeriodGranularity(), originalExpGroupValue);
				}
			} else if (pvt == 2) {
				periodValue = _context.getMidParser().eval(0, mField.getMapFormula(), _context, null);
				if (_operationType == 2) {
					_context.setOriginalValue(true);
					originalPeriodValue =_context.getMidParser().eval(0, mField.getMapFormula(), _context, null);
					_context.setOriginalValue(false);
				} else {
					originalPeriodValue = periodValue;
				}
			}
			if (mField.isNeedTypeConvert()) {
				periodValue = TypeConvertor.toDataType(mField.getTargetFieldDataType(), periodValue);
				originalPeriodValue = TypeConvertor.toDataType(mField.getTargetFieldDataType(), originalPeriodValue);
			}
			
			if (!isChanged) {
				isChanged = CompareUtil.compare(periodValue, originalPeriodValue) != 0;
			}
			
			this.currentData.setObject(mField.getTargetFieldKey(), periodValue);
			this.originalData.setObject(mField.getTargetFieldKey(), originalPeriodValue);
		}
		return isChanged;
	}
	
	private void mergeChanged(DataTable _mappingData, boolean _isDelete) throws Throwable {
		DocumentUtil.newRow(migrationParas.getTargetMetaTable(), changeData);
		for (MetaColumn col : migrationParas.getGroupColumnList()) {
			Object value = _mappingData.getObject(col.getKey());
			this.changeData.setObject(col.getKey(), value);
		}
		
		for (MetaColumn col : migrationParas.getDataColumnList()) {
			MetaDMSourceField mField = migrationParas.getFieldMap().get(col.getKey());
			if (mField != null) {
				Object value = _mappingData.getObject(col.getKey());
				Object newValue = value;
				if (_isDelete) {
					if (mField.getOpSign() != 2) {
						newValue = BigDecimal.ZERO.subtract(TypeConvertor.toBigDecimal(value));
					} else {
						newValue = value;
					}
				} else {
					newValue = value;
				}
				this.changeData.setObject(col.getKey(), newValue);
			}
		}
	}
	
	private Object getDateGranularityTypeValue(DefaultContext _context, Object _value, int _type, HashMap<String, Object> currentExpGroupValue) throws Throwable {
		// Granularities 0 to 2 go to the built-in period logic, 3 goes to the configurable one,
		// and any other value returns the input unchanged.
		Object ret = _value;
		switch (_type) {
		case 0:
		case 1:
		case 2:
			ret = this.dateProcess.getPeriodValue(_context, TypeConvertor.toDate(_value), _type, currentExpGroupValue);
			break;
		case 3:
			ret = this.periodProcess.getPeriodValue(_context, TypeConvertor.toDate(_value), _type, currentExpGroupValue);
			break;
		}
		return ret;
	}
	
	private boolean checkHeadCondition(DefaultContext _context, boolean originalValue) throws Throwable {
		boolean result = true;
		
		// With no status threshold the status test passes; otherwise the stored status must be at
		// least the threshold.
		if (migrationParas.getStatusIntValue() != null) {
			if (originalValue) {
				result = oldStatus >= migrationParas.getStatusIntValue();
			} else {
				result = newStatus >= migrationParas.getStatusIntValue();
			}
		}
		
		String condition = this.metaMigration.getHeadCondition();
		// The head formula is evaluated only when the status test passed, and an empty or blank
		// formula leaves the result unchanged.
		if (result && condition != null && !condition.trim().isEmpty()) {
			_context.setOriginalValue(originalValue);
			result = TypeConvertor.toBoolean(_context.getMidParser().eval(0, condition, _context, null));
			_context.setOriginalValue(false);
		}
		return result;
	}
}
