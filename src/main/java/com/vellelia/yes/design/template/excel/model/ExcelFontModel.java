/*
 * Converts a cell font between the grid model and MetaExcelFont, copying name, bold, italic and
 * size. Saving builds a new meta object, and builds it only when the font is in use.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;

import java.util.List;

public class ExcelFontModel extends AbstractGridFontModel<MetaExcelFont> {

    @Override
    public void initModelByMeta(MetaExcelFont meta) {
        setName(meta.getName());
        setBold(meta.isBold());
        setItalic(meta.isItalic());
        setSize(meta.getSize());
    }

    @Override
    public List<String> getPropItemKeys() {
        return null;
    }

    @Override
    public MetaExcelFont updateModelToMeta() {
        // An unused font yields null, and a fresh object is created each time instead of reusing
        // an existing meta.
        if (isUsed()) {
            MetaExcelFont metaFont = new MetaExcelFont();
            metaFont.setName(getName());
            metaFont.setBold(isBold());
            metaFont.setItalic(isItalic());
            // The meta object takes the size as a short, so the model's size is narrowed by this
            // cast.
            metaFont.setSize((short) getSize());
            return metaFont;
        }
        return null;
    }

    @Override
    public MetaExcelFont createMeta() {
        return new MetaExcelFont();
    }
}
