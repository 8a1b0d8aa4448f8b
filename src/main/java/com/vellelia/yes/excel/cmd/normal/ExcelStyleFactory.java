/*
 * Turns template display settings into Apache POI cell styles that all belong to the one workbook
 * given to the constructor. The constructor builds a centred default style with the default font.
 * getCellStyle(ExcelCell) returns that default for cells without display settings; otherwise it
 * looks the display's style key up in the cache and, on first use, builds a style from alignment,
 * wrapping, font, colours and borders. getCellStyle(MetaComponent) copies the default style,
 * changes only its alignment and caches it in the same map. Private helpers turn the template's
 * integer codes into POI alignment and border enums.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.template.ExcelBorder;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelFont;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Builds cell styles for one workbook and caches them by display style key, so equal displays
 * share one style instead of creating a new style per cell.
 */
public class ExcelStyleFactory {
    /**
     * Every style and font made by this factory is created in this workbook, so the returned
     * styles are meant for cells of this workbook.
     */
    private Workbook workbook = null;
    /**
     * Both getCellStyle overloads share this cache. Entries are only added, never removed, so it
     * grows with each distinct key for the life of the factory.
     */
    private HashMap<String, CellStyle> styleMap = new HashMap<String, CellStyle>();
    private CellStyle defaultStyle = null;

    public ExcelStyleFactory(Workbook workbook) {
        this.workbook = workbook;
        // The default style is one shared object for every cell without display settings.
        // Component styles copy it at the moment they are first built.
        this.defaultStyle = workbook.createCellStyle();
        this.defaultStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        this.defaultStyle.setAlignment(HorizontalAlignment.CENTER);
        this.defaultStyle.setFont(this.createDefaultFont(workbook));
    }

    public CellStyle getCellStyle(ExcelCell excelCell) {
        ExcelDisplay display = excelCell.getDisplay();
        // Cells without display settings all use the shared default style.
        if (display == null) {
            return this.defaultStyle;
        }
        CellStyle style = null;
        // Displays with the same key get the same style object, so the key has to reflect every
        // property that is set below.
        String styleKey = display.createStyleKey();
        if (this.styleMap.containsKey(styleKey)) {
            style = this.styleMap.get(styleKey);
        }
        if (style == null) {
            style = this.workbook.createCellStyle();
            this.styleMap.put(styleKey, style);
            // The style is cached before its properties are set; it is the same object, so later
            // lookups see the finished style.
            style.setAlignment(this.tranExcelHAlignment(display.getHAlign()));
            style.setVerticalAlignment(this.tranExcelVAlignment(display.getVAlign()));
            style.setWrapText(display.isWrapText());
            // A new font is made for every new style, either the default one or one built from the
            // display font. Setting the foreground colour below therefore changes only this
            // style's font.
            Font font = this.createDefaultFont(this.workbook);
            if (display.getFont() != null) {
                font = this.getExcelFont(display.getFont());
            }
            String strColor = display.getForeColor();
            // An empty foreground colour keeps the font's own colour. The colour string must not
            // be null, because isEmpty is called on it directly.
            if (!strColor.isEmpty()) {
                // Colour names must match an IndexedColors constant after upper-casing; otherwise
                // valueOf throws IllegalArgumentException.
                font.setColor(IndexedColors.valueOf(strColor.toUpperCase()).index);
            }
            style.setFont(font);
            strColor = display.getBackColor();
            if (!strColor.isEmpty()) {
                // The back colour is stored as the fill foreground colour because a solid fill
                // pattern shows only the foreground colour.
                style.setFillForegroundColor(IndexedColors.valueOf(strColor.toUpperCase()).index);
                style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            }
            if (display.getBorder() != null) {
                ExcelBorder border = display.getBorder();
                // Each side's border style is set even when its code is 0, while a side's colour
                // is set only when its string is non-empty. For example, a left code of 2 with
                // colour "red" gives a THIN left border in IndexedColors.RED.
                style.setBorderLeft(this.tranExcelBorder(border.getLeftStyle()));
                style.setBorderTop(this.tranExcelBorder(border.getTopStyle()));
                style.setBorderRight(this.tranExcelBorder(border.getRightStyle()));
                style.setBorderBottom(this.tranExcelBorder(border.getBottomStyle()));
                String strBorderColor = border.getLeftColor();
                if (!strBorderColor.isEmpty()) {
                    style.setLeftBorderColor(IndexedColors.valueOf(strBorderColor.toUpperCase()).index);
                }
                // The same variable is reassigned inside each condition and holds the colour of
                // each side in turn.
                if (!(strBorderColor = border.getTopColor()).isEmpty()) {
                    style.setTopBorderColor(IndexedColors.valueOf(strBorderColor.toUpperCase()).index);
                }
                if (!(strBorderColor = border.getRightColor()).isEmpty()) {
                    style.setRightBorderColor(IndexedColors.valueOf(strBorderColor.toUpperCase()).index);
                }
                if (!(strBorderColor = border.getBottomColor()).isEmpty()) {
                    style.setBottomBorderColor(IndexedColors.valueOf(strBorderColor.toUpperCase()).index);
                }
            }
        }
        return style;
    }

    /**
     * The style of a form component's cell: its horizontal and vertical alignment, cached by them.
     */
    public CellStyle getCellStyle(MetaComponent component) {
        // For example, an hAlign of 0 and a vAlign of 2 give the key "component#0#2", which maps
        // to a left and bottom aligned copy of the default style.
        String styleKey = "component#" + component.getHAlign() + "#" + component.getVAlign();
        CellStyle style = this.styleMap.get(styleKey);
        if (style == null) {
            style = this.workbook.createCellStyle();
            // Cloning brings over the default font and the other default settings. Only the two
            // alignments are then replaced.
            style.cloneStyleFrom(this.defaultStyle);
            style.setAlignment(this.tranExcelHAlignment(component.getHAlign()));
            style.setVerticalAlignment(this.tranExcelVAlignment(component.getVAlign()));
            this.styleMap.put(styleKey, style);
        }
        return style;
    }

    /**
     * Maps 0 to left, 1 to center, 2 to right; any other value falls back to center.
     */
    private HorizontalAlignment tranExcelHAlignment(int hAlign) {
        HorizontalAlignment result = HorizontalAlignment.CENTER;
        switch (hAlign) {
            case 1: {
                result = HorizontalAlignment.CENTER;
                break;
            }
            case 0: {
                result = HorizontalAlignment.LEFT;
                break;
            }
            case 2: {
                result = HorizontalAlignment.RIGHT;
                break;
            }
        }
        return result;
    }

    /**
     * Maps 0 to top, 1 to center, 2 to bottom; any other value falls back to center.
     */
    private VerticalAlignment tranExcelVAlignment(int vAlign) {
        VerticalAlignment result = VerticalAlignment.CENTER;
        switch (vAlign) {
            case 1: {
                result = VerticalAlignment.CENTER;
                break;
            }
            case 0: {
                result = VerticalAlignment.TOP;
                break;
            }
            case 2: {
                result = VerticalAlignment.BOTTOM;
                break;
            }
        }
        return result;
    }

    /**
     * Maps 0 to 6 onto POI border styles; any value outside that range gives no border.
     */
    private BorderStyle tranExcelBorder(int borderStyle) {
        BorderStyle result = BorderStyle.NONE;
        switch (borderStyle) {
            case 0: {
                result = BorderStyle.NONE;
                break;
            }
            case 1: {
                result = BorderStyle.DOUBLE;
                break;
            }
            case 2: {
                result = BorderStyle.THIN;
                break;
            }
            case 3: {
                result = BorderStyle.MEDIUM;
                break;
            }
            case 4: {
                result = BorderStyle.DASHED;
                break;
            }
            case 5: {
                result = BorderStyle.HAIR;
                break;
            }
            case 6: {
                result = BorderStyle.THICK;
                break;
            }
        }
        return result;
    }

    private Font getExcelFont(ExcelFont efont) {
        // Each call adds a new font to the workbook, so display fonts that are alike but sit under
        // different style keys do not share one font object.
        Font font = this.workbook.createFont();
        font.setBold(efont.isBold());
        font.setItalic(efont.isItalic());
        font.setFontName(efont.getName());
        // The size is cast to short, so fractional sizes are truncated.
        font.setFontHeightInPoints((short)efont.getSize());
        return font;
    }

    /**
     * Default font is 12 point, not bold and not italic.
     */
    private Font createDefaultFont(Workbook workbook) {
        Font font = workbook.createFont();
        font.setBold(false);
        font.setItalic(false);
        font.setFontName("\u5b8b\u4f53");
        font.setFontHeightInPoints((short)12);
        return font;
    }

    public CellStyle getDefaultStyle() {
        // This is the same instance that getCellStyle returns for cells without display settings,
        // so changing it changes all of those cells.
        return this.defaultStyle;
    }
}
