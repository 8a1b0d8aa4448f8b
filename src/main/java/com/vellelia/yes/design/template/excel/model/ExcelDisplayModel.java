/*
 * Converts an Excel cell's display settings in both directions between a MetaExcelDisplay metadata
 * object and this editable model. initModelByMeta copies wrap and alignment, turns color strings
 * into colors, and passes any font, border and format parts to Excel-specific child models.
 * updateModelToMeta writes the same parts back into a new meta object. Blank colors load as the
 * grid defaults, and default colors are saved as empty strings, so a default color survives a save
 * and reload.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorMap;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;
import com.vellelia.yes.design.template.base.util.FxColorUtil;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;

import java.util.List;

/**
 * Display model holding alignment, colors, font, border and format for an Excel cell.
 */
public class ExcelDisplayModel extends AbstractGridDisplayModel<MetaExcelDisplay> {

    /**
     * Font, border and format are loaded only when the meta carries them; a missing part leaves
     * the current child model as it is.
     */
    @Override
    public void initModelByMeta(MetaExcelDisplay meta) {
        //Display
        setWrapText(meta.isWrapText());
        setHAlign(meta.getHAlign());
        setVAlign(meta.getVAlign());
        //Color
        if (StringUtil.isBlankOrNull(meta.getBackColor())) {
            // A null or blank color string means no color was saved, so the grid's default back
            // color is used instead of parsing the string.
            this.setBackColor(DefaultGridSettings.DEFAULT_BACK_COLOR);
        } else {
            this.setBackColor(FxColorUtil.string2Color(meta.getBackColor()));
        }
        if (StringUtil.isBlankOrNull(meta.getForeColor())) {
            this.setForeColor(DefaultGridSettings.DEFAULT_FORE_COLOR);
        } else {
            this.setForeColor(FxColorUtil.string2Color(meta.getForeColor()));
        }
        //Font
        MetaExcelFont metaFont = meta.getFont();
        // The cast assumes the ensured font model is an ExcelFontModel, the type createFontModel
        // returns.
        if (metaFont != null) {
            ((ExcelFontModel) this.ensureFont()).initModelByMeta(metaFont);
        }
        //Border
        MetaExcelBorder metaBorder = meta.getBorder();
        if (metaBorder != null) {
            ((ExcelBorderModel) this.ensureBorder()).initModelByMeta(metaBorder);
        }
        //Format
        MetaExcelFormat metaFormat = meta.getFormat();
        if (metaFormat != null) {
            ((ExcelFormatModel) this.ensureFormat()).initModelByMeta(metaFormat);
        }
    }

    @Override
    public MetaExcelDisplay updateModelToMeta() {
        // Returns null when the display is unused, so the cell stores no display.
        if (isUsed()) {
            MetaExcelDisplay meta = new MetaExcelDisplay();

            //Color
            if (this.getBackColor() != DefaultGridSettings.DEFAULT_BACK_COLOR) {
                // Only a color that is the default constant itself (compared by reference) is
                // saved as an empty string. Any other color is saved under the name ExColorMap
                // returns for it.
                meta.setBackColor(ExColorMap.getColorName(this.getBackColor()));
            } else {
                meta.setBackColor("");
            }

            if (this.getForeColor() != DefaultGridSettings.DEFAULT_FORE_COLOR) {
                meta.setForeColor(ExColorMap.getColorName(this.getForeColor()));
            } else {
                meta.setForeColor("");
            }

            //Display
            meta.setWrapText(this.isWrapText());
            meta.setHAlign(this.getHAlign());
            meta.setVAlign(this.getVAlign());
            //Font
            if (font != null) {
                // The font and border children are written whenever they exist, with no further
                // check on their content.
                MetaExcelFont metaFont = (MetaExcelFont) font.updateModelToMeta();
                meta.setFont(metaFont);
            }
            //Border
            if (border != null) {
                MetaExcelBorder metaBorder = (MetaExcelBorder) border.updateModelToMeta();
                meta.setBorder(metaBorder);
            }
            //Format, skipped when no data type is set
            if (format != null && 0 != format.getDataType()) {
                MetaExcelFormat metaFormat = (MetaExcelFormat) format.updateModelToMeta();
                meta.setFormat(metaFormat);
            }

            return meta;
        }
        return null;
    }

    @Override
    public MetaExcelDisplay createMeta() {
        return new MetaExcelDisplay();
    }

    @Override
    public List<String> getPropItemKeys() {
        return null;
    }

    /**
     * These factories set the child model types. The casts to ExcelBorderModel, ExcelFontModel and
     * ExcelFormatModel in initModelByMeta depend on them.
     */
    @Override
    protected AbstractGridBorderModel<?> createBorderModel() {
        return new ExcelBorderModel();
    }

    @Override
    protected AbstractGridFontModel<?> createFontModel() {
        return new ExcelFontModel();
    }

    @Override
    protected AbstractGridFormatModel<?> createFormatModel() {
        return new ExcelFormatModel();
    }
}
