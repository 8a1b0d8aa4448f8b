/*
 * Builds a numeric pattern string from a number editor's grouping flag and scale, then stores it
 * on the cell's format with data type code 2.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class NumberEditorPropertiesMap extends AbstractControlPropertiesMap<MetaNumberEditorProperties> {

    @Override
    public void mapProperties(AbstractMetaObject meta, ExcelCellModel cellModel, Object extData) {
        MetaNumberEditorProperties properties = (MetaNumberEditorProperties) meta;
        ExcelFormatModel formatModel = (ExcelFormatModel) cellModel.ensureFormat();
        String sFormat;
        boolean isGroup = properties.isUseGroupingSeparator();
        // The base is "##,###" with grouping and "###" without, and the scale then appends a
        // decimal part. For example, grouping on with scale 2 gives "##,###.00", and grouping off
        // with scale 0 gives "###".
        sFormat = isGroup ? "##,###" : "###";
        int count = properties.getScale();
        // A scale of zero or less adds no point, and the loop below then adds no digits, so the
        // pattern has no decimal part.
        if (count > 0)
            sFormat = sFormat + ".";
        for (int n = 0; n < count; n++) {
            sFormat = sFormat + "0";
        }
        formatModel.setFormatString(sFormat);
        formatModel.setDataType(2);
    }
}
