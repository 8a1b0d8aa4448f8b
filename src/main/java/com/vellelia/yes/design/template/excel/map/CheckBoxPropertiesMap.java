/*
 * Maps a check box control onto an Excel cell's format by giving it a fixed two-entry value list
 * and data type code 3. Value 1 is paired with the localized "True" caption and value 0 with
 * "False", both read from the "Grid" string table. The meta object and extData are not read.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

public class CheckBoxPropertiesMap extends AbstractControlPropertiesMap<MetaCheckBoxProperties> {

    @Override
    public void mapProperties(AbstractMetaObject meta, ExcelCellModel cellModel, Object extData) {
        ExcelFormatModel formatModel = (ExcelFormatModel) cellModel.ensureFormat();
        // No clearItems call comes first, so any items already on the format stay, and these two
        // are appended after them.
        formatModel.addItem(new BaseListItem(1, StringTable.getString("Grid", "True")));
        formatModel.addItem(new BaseListItem(0, StringTable.getString("Grid", "False")));
        formatModel.setDataType(3);
    }
}
