/*
 * Writes one named property of a MetaParameter from a loosely typed value, converting the value to
 * a string or an integer with TypeConvertor to suit each setter.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaParameter;

public class QueryDefUtil {

    public static void setValue(MetaParameter meta, String property, Object value) {
        // Names must match these exact strings, including case: "targetColumn" and "sourceType"
        // start lower-case while the others are capitalised. An unmatched name, such as
        // "targetcolumn", falls through without changing anything and without raising an error.
        switch (property) {
            case "TargetTable":
                meta.setTargetTable(TypeConvertor.toString(value));
                break;
            case "targetColumn":
                meta.setTargetColumn(TypeConvertor.toString(value));
                break;
            case "sourceType":
                meta.setSourceType(TypeConvertor.toInteger(value));
                break;
            case "Value":
                meta.setValue(TypeConvertor.toString(value));
                break;
            case "FieldKey":
                meta.setFieldKey(TypeConvertor.toString(value));
                break;
            case "Formula":
                meta.setFormula(TypeConvertor.toString(value));
                break;
            case "DataType":
                meta.setDataType(TypeConvertor.toInteger(value));
                break;
            case "Description":
                meta.setDescription(TypeConvertor.toString(value));
                break;
        }
    }
}
