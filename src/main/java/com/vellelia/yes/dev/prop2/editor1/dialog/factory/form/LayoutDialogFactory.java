/*
 * Converts the row and column settings of a DesignGridLayoutPanel2 to a display text, writes
 * edited text back into the same panel, and opens a LayoutDialog for editing. toString emits a row
 * block {RowGap:..,RowHeight:..,RowCount:..,Rows:{..}}; followed by a column block
 * {ColumnGap:..,ColumnCount:..,Columns:{..}};. toObject reads that format by position and keyword,
 * changing the panel passed as the value and returning it, so the text must keep the order and
 * separators toString produces. getInstance lazily creates and reuses one shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.LayoutDialog;
import com.vellelia.yigo.common.def.DefSize;

public class LayoutDialogFactory implements IPropertyDialogFactory {

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new LayoutDialog();
    }

    private static LayoutDialogFactory instance = null;

    public static LayoutDialogFactory getInstance() {
        if (instance == null) {
            instance = new LayoutDialogFactory();
        }
        return instance;
    }

    @Override
    public String toString(Object value) {
        StringBuilder showText = new StringBuilder();
        // The value must be a non-null DesignGridLayoutPanel2; otherwise the cast or the
        // getRowCount call fails.
        DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) value;
        int rowSize = panel.getRowCount();
        String rowGap = panel.getVgap() + "";
        String rowHeight = panel.getRowHeight() + "";
        String rowCount = rowSize + "";
        // With gap g, height h and rows a and b, the row block reads
        // {RowGap:g,RowHeight:h,RowCount:2,Rows:{a,b}}; with no rows the Rows part is left out,
        // and a null row is written as the word null.
        showText.append("{RowGap").append(":").append(rowGap).append(",").
        append("RowHeight").append(":").append(rowHeight).append(",").
        append("RowCount").append(":").append(rowCount);
        if (rowSize > 0) {
            showText.append(",Rows:{");
            for (int i = 0; i < rowSize; i++) {
                DefSize rowDefSize = panel.getRow(i);
                if (rowDefSize == null) {
                    showText.append("null").append(",");
                } else {
                    showText.append(rowDefSize.toString()).append(",");
                }
            }
            // Drops the comma after the last row; the loop ran at least once, so there is always
            // one to remove.
            showText.deleteCharAt(showText.length() - 1);
            showText.append("}");
        }
        // The ';' after the row block is what toObject uses to find where the row block ends.
        showText.append("};");
        String columnGap = panel.getHgap() + "";
        String columnCount = panel.getColumnCount() + "";
        showText.append("{ColumnGap").append(":").append(columnGap).append(",").
        append("ColumnCount").append(":").append(columnCount);
        int columnSize = panel.getColumnCount();
        if (columnSize > 0) {
            showText.append(",Columns:{");
            for (int i = 0; i < columnSize; i++) {
                DefSize columnDefSize = panel.getColumn(i);
                if (columnDefSize == null) {
                    showText.append("null").append(",");
                } else {
                    // Each column is written as Width:w,MinWidth:m; when there is no minimum, the
                    // else branch removes the comma after the width, giving Width:w;. A null width
                    // writes null in place of Width:w.
                    showText.append("Width:" + columnDefSize.toString()).
                    append(",");
                }
                DefSize columnMinDefSize = panel.getMinColumnWidth(i);
                if (columnMinDefSize != null) {
                    showText.append("MinWidth:" + columnMinDefSize.toString());
                } else {
                    showText.deleteCharAt(showText.length() - 1);
                }
                showText.append(";");
            }
            // Removes the ';' after the last column, so a column a with minimum m followed by a
            // column b gives Columns:{Width:a,MinWidth:m;Width:b}.
            showText.deleteCharAt(showText.length() - 1);
            showText.append("}");
        }
        showText.append("};");

        return showText.toString();
    }

    @Override
    public Object toObject(Object value, String text) {
        DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) value;
        // Blank text returns null and leaves the panel untouched; the cast above runs first, so a
        // value of the wrong type fails even then.
        if (text.trim().isEmpty()) {
            return null;
        }
        String rowInfo = "";
        String columnInfo = "";
        // row Info
        int rowInfoStartIndex = text.indexOf("Row");
        // The row block runs from the first "Row" to the first ';', the separator toString writes
        // after it; text with no ';' changes nothing, and the panel comes back as it was.
        int rowInfoEndIndex = text.indexOf(";");
        if (rowInfoEndIndex != -1) {
            rowInfo = text.substring(rowInfoStartIndex, rowInfoEndIndex);
            int rowGapStartIndex = 0;
            int rowGapEndIndex = 0;
            // Gap and height are reset to zero before reading, so a block without RowGap or
            // RowHeight clears that setting rather than keeping the old one.
            panel.setVgap(0.0);
            if (rowInfo.contains("RowGap")) {
                // The gap is the text between the block's first ':' and the next ','; e.g.
                // RowGap:4,RowHeight:30 gives 4. It must be an integer literal, or
                // Integer.parseInt throws NumberFormatException.
                rowGapStartIndex = rowInfo.indexOf(":") + 1;
                rowGapEndIndex = rowInfo.indexOf(",", rowGapStartIndex);
                int rowGap = Integer.parseInt(rowInfo.substring(rowGapStartIndex,
                            rowGapEndIndex));
                panel.setVgap(rowGap);
            }
            int rowHeightStartIndex = rowGapEndIndex;
            int rowHeightEndIndex = rowGapEndIndex;
            panel.setRowHeight(0.0);
            if (rowInfo.contains("RowHeight")) {
                // Searching from the ',' that ended the gap finds the RowHeight ':', so this
                // relies on RowHeight directly following RowGap, as toString writes it; e.g.
                // ,RowHeight:30,RowCount gives 30.
                rowHeightStartIndex = rowInfo.indexOf(":", rowGapEndIndex) + 1;
                rowHeightEndIndex = rowInfo.indexOf(",", rowHeightStartIndex);
                int rowHeight = Integer.parseInt(rowInfo.substring(rowHeightStartIndex,
                            rowHeightEndIndex));
                panel.setRowHeight(rowHeight);
            }
            int rowsStartIndex = rowHeightEndIndex;
            int rowsEndIndex = rowHeightEndIndex;
            if (rowInfo.contains("Rows")) {
                // Row sizes lie between the last '{' and the first '}' of the block, e.g.
                // Rows:{a,b} gives a and b; RowCount itself is never read.
                rowsStartIndex = rowInfo.lastIndexOf("{") + 1;
                rowsEndIndex = rowInfo.indexOf("}");
                String rowsStr = rowInfo.substring(rowsStartIndex, rowsEndIndex);
                String[] rowsArray = rowsStr.split(",");
                for (int i = 0; i < rowsArray.length; i++) {
                    String rowStr = rowsArray[i];
                    // Only entries whose last character is not a digit are parsed, so an entry
                    // ending in a digit leaves that row as it was. Entry i replaces row i, or is
                    // appended once i reaches the current row count.
                    if (!Character.isDigit(rowStr.charAt(rowStr.length() - 1))) {
                        DefSize rowDefSize = DefSize.parse(rowStr);
                        if (i < panel.getRowCount()) {
                            panel.setRowDef(i, rowDefSize);
                        } else {
                            panel.addRow(rowDefSize);
                        }
                    }
                }
            }

            // column info
            int columnInfoStartIndex = text.indexOf("Column");
            // The column block runs from the first "Column" up to the last '}' in the text, the
            // brace that closes the column block, so the inner Columns braces stay inside it.
            int columnInfoEndIndex = text.lastIndexOf("}");
            if (columnInfoStartIndex != -1) {
                columnInfo = text.substring(columnInfoStartIndex, columnInfoEndIndex);
                int columnGapStartIndex = 0;
                int columnGapEndIndex = 0;
                // As with rows, the column gap is reset to zero before reading; ColumnCount is
                // never parsed, and the column count follows from the entries.
                panel.setHgap(0.0);
                if (columnInfo.contains("ColumnGap")) {
                    columnGapStartIndex = columnInfo.indexOf(":") + 1;
                    columnGapEndIndex = columnInfo.indexOf(",", columnGapStartIndex);
                    int columnGap = Integer.parseInt(columnInfo.substring(columnGapStartIndex,
                                columnGapEndIndex));
                    panel.setHgap(columnGap);
                }
                int columnsStartIndex = columnGapEndIndex;
                int columnsEndIndex = columnGapEndIndex;
                if (columnInfo.contains("Columns")) {
                    // Entries are split on ';' rather than ',' because each one holds a ','
                    // between its width and its minimum.
                    columnsStartIndex = columnInfo.lastIndexOf("{") + 1;
                    columnsEndIndex = columnInfo.indexOf("}");
                    String columnsStr = columnInfo.substring(columnsStartIndex,
                            columnsEndIndex);
                    String[] columnsArray = columnsStr.split(";");
                    for (int i = 0; i < columnsArray.length; i++) {
                        String columnStr = columnsArray[i];
                        int widthStartIndex = 0;
                        int widthEndIndex = 0;
                        if (columnStr.contains("Width")) {
                            widthStartIndex = columnStr.indexOf(":") + 1;
                            // The width ends at the first ",". A column written without MinWidth
                            // has no ",", so the width runs to the end of the entry.
                            widthEndIndex = columnStr.indexOf(",");
                            if (widthEndIndex == -1) {
                                widthEndIndex = columnStr.length();
                            }
                            DefSize width = DefSize.parse(columnStr.substring(widthStartIndex,
                                        widthEndIndex));
                            if (i < panel.getColumnCount()) {
                                panel.setColumnDef(i, width);
                            } else {
                                panel.addColumn(width);
                            }
                        }
                        int minWidthStartIndex = widthEndIndex;
                        int minWidthEndIndex = widthEndIndex;
                        if (columnStr.contains("MinWidth")) {
                            // The minimum starts after the first ':' at or past the width's ','
                            // and runs to the end of the entry; e.g. Width:a,MinWidth:m gives m.
                            minWidthStartIndex = columnStr.indexOf(":", widthEndIndex) +
                                1;
                            minWidthEndIndex = columnStr.length();
                            DefSize minWidth = DefSize.parse(columnStr.substring(minWidthStartIndex,
                                        minWidthEndIndex));
                            if (i < panel.getColumnCount()) {
                                panel.setMinColumnWidth(i, minWidth);
                            } else {
                                panel.addColumn(minWidth);
                            }
                        }
                    }
                }
            }
        }
        // The returned object is the same panel that was passed in, now updated in place.
        return panel;
    }

	@Override
	public Object getParameter() {
		return null;
	}
}
