/*
 * Copies a date picker's date format string onto the cell's format and sets data type code 6;
 * extData is not used.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

public class DatePickerPropertiesMap extends AbstractControlPropertiesMap<MetaDatePickerProperties> {

    @Override
    public void mapProperties(AbstractMetaObject meta, ExcelCellModel cellModel, Object extData) {
        MetaDatePickerProperties properties = (MetaDatePickerProperties) meta;
        ExcelFormatModel formatModel = (ExcelFormatModel) cellModel.ensureFormat();
        // The string is passed on exactly as the properties return it, with no default applied
        // when it is empty.
        formatModel.setFormatString(properties.getDateFormat());
        formatModel.setDataType(6);
    }
}
