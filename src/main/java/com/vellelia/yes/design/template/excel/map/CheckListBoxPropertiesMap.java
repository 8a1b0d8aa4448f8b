/*
 * Fills an Excel cell's format item list from a check list box's properties. The format is fetched
 * with ensureFormat and emptied, then refilled from one of two sources depending on the source
 * type. Type 3 reads the status collection the caller passes as extData, and type 0 reads the
 * control's own static items. Any other source type leaves the list empty. The format is then
 * tagged with data type code 4 in every case.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class CheckListBoxPropertiesMap extends AbstractControlPropertiesMap<MetaCheckListBoxProperties> {

    @Override
    public void mapProperties(AbstractMetaObject meta, ExcelCellModel cellModel, Object extData) {
        MetaCheckListBoxProperties properties = (MetaCheckListBoxProperties) meta;
        ExcelFormatModel formatModel = (ExcelFormatModel) cellModel.ensureFormat();
        // Clearing first means mapping the same cell again replaces its items instead of appending
        // a second copy.
        formatModel.clearItems();
        // 3: items come from a status collection, 0: static items
        if (properties.getSourceType() == 3) {
            // For this source type, extData must be a MetaStatusCollection or null; any other
            // object throws ClassCastException here. Null leaves the list empty.
            MetaStatusCollection statusCollection = (MetaStatusCollection) extData;
            if (statusCollection != null) {
                for (MetaStatus metaStatus : statusCollection) {
                    formatModel.addItem(new BaseListItem(metaStatus.getValue(), metaStatus.getCaption()));
                }
            }
        } else if (properties.getSourceType() == 0) {
            // Each static item keeps its own value and caption, so the format lists them in the
            // collection's order.
            MetaListBoxItemCollection items = properties.getItems();
            if (items != null) {
                for (MetaDefaultItem item : items) {
                    formatModel.addItem(new BaseListItem(item.getValue(), item.getCaption()));
                }
            }
        }
        // Set even when no items were added, for example with an unknown source type or a null
        // collection.
        formatModel.setDataType(4);
    }
}
