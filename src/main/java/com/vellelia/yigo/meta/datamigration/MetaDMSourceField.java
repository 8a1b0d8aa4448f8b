/*
 * Describes one source field of a data migration mapping: where its value comes from (key,
 * definition expression or constant), how it is combined into the target (operation sign,
 * negation), how it is grouped (policy, period value, date granularity) and which target table and
 * field it maps to. It is a leaf node that creates no children when parsed. getDefinition falls
 * back to the key for types other than 1 and 2, while getDBDefinition and clone use the raw
 * definition.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDMSourceField extends KeyPairMetaObject {
	
	//字段类型
	private Integer type = 0;
	//私有成员变量
	private String key = "";
	//定义部分可以有表达式
	private String definition = null;
	//操作标识：累计增量、累加值、直接赋值
	private Integer opSign = 0;
	//是否取反
	private Boolean isNegtive = false;
	//应用层分组
	private int groupType = -1;
	//源字段的分组规则
	private Integer groupingPolicy = 0;
	//周期量的周期值
	private Integer periodValue = 0;
	//对离散类型的字段的映射
	private String mapFormula = "";
	//映射到的目标表的key与目标字段的key
	private String targetTableKey = "";
	/**
	 * Together with targetTableKey this names the target the field maps to; both default to empty
	 * strings rather than null.
	 */
	private String targetFieldKey = "";
	//周期量的参考日期字段
	private String refFieldKey = "";
	//当前字段所在的表Key
	private String tableKey = "";
	//常量值
	private Object constValue;
	
	/*
	 * 1、needTypeConvert:是否对字段的值需要进行转换；
	 * 2、targetFieldDataType:目标字段的数据类型
	 * 3、dateGranularity:日期粒度
	 */
	private boolean needTypeConvert = false;
	/**
	 * -1 is the default before a target data type is assigned; it sits with needTypeConvert, which
	 * also starts unset as false.
	 */
	private int targetFieldDataType = -1;
	//日期粒度:None-不对字段分组处理，Day-按日期分组，Month-按月份分组，Year-按年份分组，FiscalMonth-按会计期间分组
	private int dateGranularity = -1;
	
	//序列化属性
	public static final String TAG_NAME = "SourceField";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
	
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/**
	 * Types 1 and 2 return the stored definition as is, possibly null. Any other type treats a
	 * null or empty definition as absent and returns the key; e.g. type 0, key "Amount",
	 * definition "" gives "Amount".
	 */
	public String getDefinition() {
		if(this.type == 2 || this.type == 1) {
			return this.definition;
		} else {
			return (definition != null && !definition.isEmpty()) ? definition : key;
		}
		
	}
	
	//获取原始定义值，不以key代替空定义
	public String getDBDefinition() {
		return this.definition;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public void setOpSign(Integer opSign) {
		this.opSign = opSign;
	}

	/**
	 * Defaults to 0, which DMOpSign defines as OP_ADD_DELTA.
	 */
	public Integer getOpSign() {
		return opSign;
	}

	public void setIsNegtive(Boolean isNegtive) {
		this.isNegtive = isNegtive;
	}

	/**
	 * Boolean wrapper defaulting to false; a caller may still store null through setIsNegtive.
	 */
	public Boolean getIsNegtive() {
		return isNegtive;
	}

	public void setGroupingPolicy(Integer groupingPolicy) {
		this.groupingPolicy = groupingPolicy;
	}

	/**
	 * Defaults to 0, which DMGroupingPolicyType defines as Discrete.
	 */
	public Integer getGroupingPolicy() {
		return groupingPolicy;
	}

	public void setPeriodValue(Integer periodValue) {
		this.periodValue = periodValue;
	}

	public Integer getPeriodValue() {
		return periodValue;
	}

	public void setMapFormula(String mapFormula) {
		this.mapFormula = mapFormula;
	}

	public String getMapFormula() {
		return mapFormula;
	}

	public void setTargetTableKey(String targetTableKey) {
		this.targetTableKey = targetTableKey;
	}

	public String getTargetTableKey() {
		return targetTableKey;
	}

	public void setTargetFieldKey(String targetFieldKey) {
		this.targetFieldKey = targetFieldKey;
	}

	public String getTargetFieldKey() {
		return targetFieldKey;
	}
	
	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getGroupType() {
		return groupType;
	}
	
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public Object getConstValue() {
		return constValue;
	}
	
	public void setConstValue(Object constValue) {
		this.constValue = constValue;
	}

	public boolean isNeedTypeConvert() {
		return needTypeConvert;
	}

	public void setNeedTypeConvert(boolean needTypeConvert) {
		this.needTypeConvert = needTypeConvert;
	}

	public int getTargetFieldDataType() {
		return targetFieldDataType;
	}

	public void setTargetFieldDataType(int targetFieldDataType) {
		this.targetFieldDataType = targetFieldDataType;
	}

	/**
	 * The -1 default equals DMPeriodGranularityType.None; other values come from the same class's
	 * codes 0 to 3.
	 */
	public int getDateGranularity() {
		return dateGranularity;
	}

	public void setDateGranularity(int dateGranularity) {
		this.dateGranularity = dateGranularity;
	}

	/**
	 * Copies through the setters; definition is passed from the field, not from getDefinition, so
	 * a clone of a type 0 field with an empty definition keeps it empty instead of fixing the key
	 * in as its definition.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaDMSourceField newSourceField = new MetaDMSourceField();

		newSourceField.setType(type);
		newSourceField.setKey(key);
		newSourceField.setDefinition(definition);
		newSourceField.setOpSign(opSign);
		newSourceField.setIsNegtive(isNegtive);
		newSourceField.setGroupingPolicy(groupingPolicy);
		newSourceField.setPeriodValue(periodValue);
		newSourceField.setMapFormula(mapFormula);
		newSourceField.setTargetTableKey(targetTableKey);
		newSourceField.setTargetFieldKey(targetFieldKey);
		newSourceField.setRefFieldKey(refFieldKey);
		
		return newSourceField;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDMSourceField();
	}

	public String getRefFieldKey() {
		return refFieldKey;
	}

	public void setRefFieldKey(String refFieldKey) {
		this.refFieldKey = refFieldKey;
	}

	/**
	 * Returns the key set by setKey, which getDefinition also uses as its fallback.
	 */
	@Override
	public String getKey() {
		return key;
	}

}
