/*
 * Text editor controls add nothing to the Excel cell format: mapProperties leaves the cell model
 * untouched, so these cells keep whatever format they already had.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

public class TextEditorPropertiesMap extends AbstractControlPropertiesMap<MetaTextEditorProperties> {

    @Override
    public void mapProperties(AbstractMetaObject meta, ExcelCellModel cellModel, Object extData) {

    }
}
