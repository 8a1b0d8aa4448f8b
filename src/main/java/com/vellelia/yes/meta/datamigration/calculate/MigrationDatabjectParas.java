/*
 * Sorts the columns of a migration data object's first table into period, grouping and numeric
 * lists once, in the constructor, and serves them through getters. The one group column with group
 * type 1 becomes the period column, with its granularity and period impl; other group columns go
 * to the non-period group list. Every non-group column is a data column, and those with split type
 * 0 also get begin and end companion columns found by key suffix. The getters hand back the field
 * references themselves, so callers share these exact list instances.
 */
package com.vellelia.yes.meta.datamigration.calculate;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MigrationDatabjectParas implements Serializable{
	//周期字段
	private MetaColumn periodColumn = null;
	//周期字段的粒度
	private int periodGranularity = -1;
	//周期字段的周期描述实现类路径
	private String periodImpl = null;
	//除周期字段外的分组字段
	private ArrayList<MetaColumn> groupColumnWithNoPeriodList = new ArrayList<MetaColumn>();
	//所有分组字段
	private ArrayList<MetaColumn> groupColumnList = new ArrayList<MetaColumn>();
	//所有数值型字段
	private ArrayList<MetaColumn> dataColumnList = new ArrayList<MetaColumn>();
	//所有需要转换的字段(需要转换成开始时间和结束时间)
	private ArrayList<MetaColumn> periodSplitColumnList = new ArrayList<MetaColumn>();
	//数值型字段与开始时间字段对应关系
	private Map<String, MetaColumn> periodBeginColumnMap = new HashMap<String, MetaColumn>();
	//数值型字段与结束时间字段对应关系
	private Map<String, MetaColumn> periodEndColumnMap = new HashMap<String, MetaColumn>();
	// 结束时间字段与数值字段的映射
	private Map<String, MetaColumn> periodEndToSrcFieldMap = new HashMap<String, MetaColumn>();
	/**
	 * Reads the first table of the collection as the main table and fills all fields in one pass
	 * over its columns, then a second pass over the split columns.
	 */
	public MigrationDatabjectParas(IMetaFactory metaFactory, MetaDataObject migrationDataObject) throws Throwable {
		String dataObjectKey = migrationDataObject.getKey();
		//当前对象的主表
		MetaTable migrationTable = migrationDataObject.getTableCollection().get(0);
		for (MetaColumn column : migrationTable) {
			if (column.isGroup()) {//分组列
				if (column.getGroupType() == 1) {//周期列
					// A second group-type-1 column throws MIGRATION_PERIOD_ERROR with the data
					// object key in the localized message, so at most one period column is ever
					// recorded.
					if (periodColumn != null) {//如果存在多个周期列，则抛出异常，只能存在一个周期列
						throw new MetaException(MetaException.MIGRATION_PERIOD_ERROR,SimpleStringFormat.format(StringTable.getString(null, "", "MigrationPeriodError"), dataObjectKey));
					} else {
						periodColumn = column;
						periodGranularity = column.getPeriodGranularity();
						periodImpl = column.getPeriodImpl();
					}
				} else {//分组
					groupColumnWithNoPeriodList.add(column);
				}
			} else {
				if (column.getSplitType() == 0) {//无
					periodSplitColumnList.add(column);
				}
				dataColumnList.add(column);
			}
		}
		// For a split column keyed "Amount", this looks up "Amount_begin" and "Amount_end" in the
		// same table; the begin and end maps are keyed by "Amount", and the reverse map is keyed
		// by "Amount_end".
		for (MetaColumn column : periodSplitColumnList) {
			String key = column.getKey();
			String begin = key + "_begin";
			String end = key + "_end";
			periodBeginColumnMap.put(key, migrationTable.get(begin));
			periodEndColumnMap.put(key, migrationTable.get(end));
			periodEndToSrcFieldMap.put(end, column);
		}
		// The period column is appended after the other group columns, so when present it is last
		// in the combined list.
		groupColumnList.addAll(groupColumnWithNoPeriodList);
		if(periodColumn!=null){
			groupColumnList.add(periodColumn);
		}
	}
	
	
	
	public MetaColumn getPeriodColumn() {
		return periodColumn;
	}



	/**
	 * Stays -1 when the table has no period column.
	 */
	public int getPeriodGranularity() {
		return periodGranularity;
	}



	public String getPeriodImpl() {
		return periodImpl;
	}



	public ArrayList<MetaColumn> getGroupColumnWithNoPeriodList() {
		return groupColumnWithNoPeriodList;
	}



	public ArrayList<MetaColumn> getGroupColumnList() {
		return groupColumnList;
	}



	public ArrayList<MetaColumn> getDataColumnList() {
		return dataColumnList;
	}



	public ArrayList<MetaColumn> getPeriodSplitColumnList() {
		return periodSplitColumnList;
	}



	public MetaColumn getPeriodBeginColumn(String key) {
		return periodBeginColumnMap.get(key);
	}



	public MetaColumn getPeriodEndColumn(String key) {
		return periodEndColumnMap.get(key);
	}



	/**
	 * Expects an end column key such as "Amount_end", not the data column key, and returns the
	 * data column it was derived from.
	 */
	public MetaColumn getDataFieldByPeriodEndField(String key){
		return periodEndToSrcFieldMap.get(key);
	}
}
