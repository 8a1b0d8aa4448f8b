/*
 * Points an Excel cell's format at a dictionary by copying the control's item key and fixing the
 * field keys to "Name". It also sets data type code 1.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

public class DictPropertiesMap extends AbstractControlPropertiesMap<MetaDictProperties> {

    @Override
    public void mapProperties(AbstractMetaObject meta, ExcelCellModel cellModel, Object extData) {
        MetaDictProperties properties = (MetaDictProperties) meta;
        ExcelFormatModel formatModel = (ExcelFormatModel) cellModel.ensureFormat();
        formatModel.setItemKey(properties.getItemKey());
        // This field key is a constant, so every dictionary cell gets "Name" whatever else the
        // control properties hold.
        formatModel.setFieldKeys("Name");
        formatModel.setDataType(1);
    }
}
