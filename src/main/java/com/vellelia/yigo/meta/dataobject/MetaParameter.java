/*
 * Describes a parameter: a target table and column, a source type with a formula, a field key, a
 * literal value, a data type and a description, each kept as a simple property. It has no child
 * elements, so createChildMetaObject yields nothing. clone builds a new instance that carries all
 * eight values.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaParameter extends AbstractMetaObject {
    public final static String TAG_NAME = "Parameter";

    private String targetTable = ""; // @TargetTable
    private String targetColumn = ""; // @TargetColumn

    /**
     * Defaults are sourceType 1 and dataType -1. Every string field starts as "" rather than null.
     */
    private int sourceType = 1; // @SourceType
    private String formula = ""; // @Formula

    private String fieldKey = ""; // @FieldKey
    private String value = ""; // @Value

    /**
     * Reached through setDataType and getDataType, although its marker names VarType.
     */
    private int dataType = -1; // @VarType
    private String description = ""; // @Description

    @Override
    public void getChildMetaObjects(LinkedList<Object> children) {
        // 无子对象

    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName, Object attribute, int addtionInf)
            throws MetaException {

        // Every tag, known or not, returns null, so no children are ever created.
        return null;

    }

    @Override
    public AbstractMetaObject clone() {
        // All eight fields are either ints or immutable Strings, so copying them gives a copy that
        // shares nothing mutable with the original.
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

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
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

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
