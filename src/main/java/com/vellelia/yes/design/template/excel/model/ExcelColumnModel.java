/*
 * Converts a worksheet column between the grid model and MetaExcelColumn. Loading reads only the
 * width, while saving writes both width and column index.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;

import java.util.List;

public class ExcelColumnModel extends AbstractGridColumnModel<MetaExcelColumn> {

    @Override
    public void initModelByMeta(MetaExcelColumn meta) {
        setWidth(meta.getWidth());
    }

    @Override
    public List<String> getPropItemKeys() {
        return null;
    }

    @Override
    public MetaExcelColumn updateModelToMeta() {
        MetaExcelColumn meta = ensureMeta();
        // The stored index is one more than the model's index: model index 0 is written as 1.
        // Loading does not read the index back.
        meta.setColumnIndex(getColumnIndex() + 1);
        meta.setWidth(getWidth());

        return meta;
    }

    @Override
    public MetaExcelColumn createMeta() {
        return new MetaExcelColumn();
    }
}
