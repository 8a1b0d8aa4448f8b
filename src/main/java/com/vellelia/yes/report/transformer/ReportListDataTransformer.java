/*
 * Maps a report cell's raw value to display text using the list items of the cell's format, then
 * may format that text. A value may hold several comma-separated entries: getText splits it with
 * string2List, matches each entry against every item's value through CompareUtil, and joins the
 * matched texts with commas.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.format.FormatterManager;
import com.vellelia.yes.report.format.IDataFormatter;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.report.template.ReportListItem;
import com.vellelia.yes.report.util.CompareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表转换器
 *
 */
public class ReportListDataTransformer implements IDataTransformer {

    /**
     * The list text lookup runs first, and a non-empty format string then applies the
     * formatter to the looked-up text.
     */
    @Override
    public Object transform(ReportCell cell, Object value) {
        Object result = value;
        ReportDisplay display = cell.getDisplay();

        if (display != null) {
            ReportFormat format = display.getFormat();

            if (format != null) {
                List<ReportListItem> listItems = format.getListItems();

                // Once a format exists, the result is always the looked-up text, so entries that
                // match no item are dropped rather than kept as raw values.
                result = getText(listItems, value);

                String sFormat = format.getFormatString();

                if (sFormat != null && !sFormat.isEmpty()) {
                    IDataFormatter formatter = FormatterManager.getDataFormatter(format.getDataType());
                    result = formatter.format(result, sFormat);
                }
            }
        }

        return result;
    }

    private String getText(List<ReportListItem> listItems, Object value) {
        if (value == null || listItems == null) {
            return "";
        }

        List<String> textList = new ArrayList<String>();
        List<String> values = string2List(value);

        // Output follows the order of the value's entries, and an entry matching several items
        // adds each of their texts. Entries are strings, so CompareUtil compares them as strings
        // and ignores case; for example "1,3" with items 1→A, 2→B, 3→C gives "A,C".
        for (String v : values) {
            for (ReportListItem item : listItems) {
                if (CompareUtil.equals(v, item.getValue())) {
                    textList.add(item.getText());
                }
            }
        }

        return StringUtil.join(",", textList.iterator());
    }

    private List<String> string2List(Object v) {
        List<String> list = new ArrayList<String>();

        // A blank value gives an empty list, so getText finds no matches.
        if (StringUtil.isBlankOrNull(v)) {
            return list;
        }

        String str = v.toString();
        String[] aStr = StringUtil.split(str, ",");

        for (String s : aStr) {
            list.add(s);
        }

        return list;
    }
}
