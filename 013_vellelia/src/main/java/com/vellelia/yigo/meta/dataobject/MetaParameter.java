/*
 * Holds one parameter definition as flat settings: target table and column, source type, formula,
 * field key, value, data type and description. It has no child objects: getChildMetaObjects adds
 * nothing and createChildMetaObject returns null for every tag, so loading nests nothing under it.
 * clone copies all eight fields onto a new instance made directly with the constructor.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaParameter extends AbstractMetaObject {
	public static final String TAG_NAME = "Parameter";
	
	private String targetTable = "";// 目标表
	private String targetColumn = "";// 目标字段

	/**
	 * Starts at 1, while dataType starts at -1; clone carries both over unchanged.
	 */
	private Integer sourceType = 1;// 数据源类型
	private String formula = "";// 公式
	private String fieldKey = "";// 字段
	
	private String value = "";//数值
	private Integer dataType = -1;//默认
	private String description = "";//说明
	

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	/**
	 * Ignores tagName entirely; because it returns null for any tag, a nested element gets no
	 * object here.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentDoc, Object parentNode, String tagName, Object doc, int readonly) throws MetaException {
		AbstractMetaObject resultMetaObject = null;

		return resultMetaObject;
	}

	/**
	 * Every field is an immutable String or a boxed Integer, so copying the references gives an
	 * independent copy.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaParameter newObject = new MetaParameter();
		newObject.setSourceType(this.sourceType);
		newObject.setFormula(this.formula);
		newObject.setTargetColumn(this.targetColumn);
		newObject.setTargetTable(this.targetTable);
		newObject.setDataType(this.dataType);
		newObject.setFieldKey(this.fieldKey);
		newObject.setValue(this.value);
		newObject.setDescription(this.description);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParameter();
	}

	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}

	public String getTargetTable() {
		return targetTable;
	}

	public void setTargetColumn(String targetColumn) {
		this.targetColumn = targetColumn;
	}

	public String getTargetColumn() {
		return targetColumn;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
