/*
 * Converts a cell border between the Excel template meta object and the grid border model, side by
 * side for left, top, right and bottom. Reading from meta copies every style, but reads a color
 * and raises that side's flag only where the style is non-zero. Writing back mirrors this: nothing
 * is produced when isUsed is false, and colors are written only for sides with a non-zero style.
 * Colors are parsed with FxColorUtil.string2Color when reading and named with
 * ExColorMap.getColorName when writing.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorMap;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.util.FxColorUtil;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;

import java.util.List;

public class ExcelBorderModel extends AbstractGridBorderModel<MetaExcelBorder> {

    @Override
    public ExcelBorderModel clone() {
        // The copy gets the four styles and four colors only; the side flags set in
        // initModelByMeta are not copied onto it.
        ExcelBorderModel newObject = new ExcelBorderModel();
        newObject.setLeftStyle(getLeftStyle());
        newObject.setTopStyle(getTopStyle());
        newObject.setRightStyle(getRightStyle());
        newObject.setBottomStyle(getBottomStyle());

        newObject.setLeftColor(getLeftColor());
        newObject.setTopColor(getTopColor());
        newObject.setRightColor(getRightColor());
        newObject.setBottomColor(getBottomColor());
        return newObject;
    }

    @Override
    public void initModelByMeta(MetaExcelBorder meta) {
        setLeftStyle(meta.getLeftStyle());
        setTopStyle(meta.getTopStyle());
        setRightStyle(meta.getRightStyle());
        setBottomStyle(meta.getBottomStyle());

        // style 0 means no border on that side, so no color is read
        if (meta.getLeftStyle() != 0) {
            setLeftColor(FxColorUtil.string2Color(meta.getLeftColor()));
            // The flag is raised only for sides that have a style. A side with style 0 leaves both
            // its color and its flag at their current values.
            setLeftFlag(true);
        }
        if (meta.getTopStyle() != 0) {
            setTopColor(FxColorUtil.string2Color(meta.getTopColor()));
            setTopFlag(true);
        }
        if (meta.getRightStyle() != 0) {
            setRightColor(FxColorUtil.string2Color(meta.getRightColor()));
            setRightFlag(true);
        }
        if (meta.getBottomStyle() != 0) {
            setBottomColor(FxColorUtil.string2Color(meta.getBottomColor()));
            setBottomFlag(true);
        }
    }

    @Override
    public MetaExcelBorder updateModelToMeta() {
        // When the border is unused, the result is null rather than an empty border, so callers
        // must accept null.
        if (isUsed()) {
            MetaExcelBorder meta = new MetaExcelBorder();

            meta.setLeftStyle(getLeftStyle());
            meta.setTopStyle(getTopStyle());
            meta.setRightStyle(getRightStyle());
            meta.setBottomStyle(getBottomStyle());
            // Writing a color only for non-zero styles makes a zero-style side round-trip with no
            // color, matching how initModelByMeta reads it.
            if (getLeftStyle() != 0) {
                meta.setLeftColor(ExColorMap.getColorName(getLeftColor()));
            }
            if (getTopStyle() != 0) {
                meta.setTopColor(ExColorMap.getColorName(getTopColor()));
            }
            if (getRightStyle() != 0) {
                meta.setRightColor(ExColorMap.getColorName(getRightColor()));
            }
            if (getBottomStyle() != 0) {
                meta.setBottomColor(ExColorMap.getColorName(getBottomColor()));
            }
            return meta;
        }
        return null;
    }

    @Override
    public List<String> getPropItemKeys() {
        // Returns null, not an empty list, for the property item keys.
        return null;
    }

    @Override
    public MetaExcelBorder createMeta() {
        return new MetaExcelBorder();
    }
}
