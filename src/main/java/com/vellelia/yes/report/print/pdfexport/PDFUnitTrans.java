/*
 * Implements IPDFUnitTrans as a pass-through converter for PDF export. Sizes and font sizes come
 * back unchanged, an OutputColor becomes an AWT Color built from its red, green and blue parts,
 * and integer alignment codes become JasperReports image alignment enums.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.output.OutputColor;

import java.awt.Color;

import net.sf.jasperreports.engine.type.HorizontalImageAlignEnum;
import net.sf.jasperreports.engine.type.VerticalImageAlignEnum;

public class PDFUnitTrans implements IPDFUnitTrans {

    @Override
    public int transSize(int size) {
        return size;
    }

    @Override
    public int transFontSize(int fontSize) {
        return fontSize;
    }

    @Override
    public Color transColor(OutputColor color) {
        // The three-argument Color constructor leaves alpha at its default, so the result is fully
        // opaque.
        return new Color(color.getR(), color.getG(), color.getB());
    }

    // 0 左, 1 居中, 2 右, 3 两端对齐（按居中处理）
    @Override
    public HorizontalImageAlignEnum transHorizontalAlignment(int alignment) {
        // A code outside 0 to 3 matches no case, so null is returned.
        HorizontalImageAlignEnum hiae = null;
        switch (alignment) {
        case 0: {
            hiae = HorizontalImageAlignEnum.LEFT;
            break;
        }
        case 1: {
            hiae = HorizontalImageAlignEnum.CENTER;
            break;
        }
        case 2: {
            hiae = HorizontalImageAlignEnum.RIGHT;
            break;
        }
        case 3: {
            hiae = HorizontalImageAlignEnum.CENTER;
            break;
        }
        }
        return hiae;
    }

    // 0 上, 1 和 2 居中, 3 下
    @Override
    public VerticalImageAlignEnum transVerticalAlignment(int alignment) {
        // A code outside 0 to 3 matches no case, so null is returned.
        VerticalImageAlignEnum viae = null;
        switch (alignment) {
        case 0: {
            viae = VerticalImageAlignEnum.TOP;
            break;
        }
        case 1:
        case 2: {
            viae = VerticalImageAlignEnum.MIDDLE;
            break;
        }
        case 3: {
            viae = VerticalImageAlignEnum.BOTTOM;
            break;
        }
        }
        return viae;
    }
}
