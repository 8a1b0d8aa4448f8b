/*
 * Turns a cell value into display text by matching it against the list items of the cell's format.
 * A value such as "2,5" is split on commas, and the texts of all matching items are joined with
 * commas. A non-empty format string then runs that text through the formatter picked by the data
 * type.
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

public class ReportListDataTransformer implements IDataTransformer {

	public Object transform(ReportCell cell, Object value) {
		
		Object result = value;
		
		ReportDisplay display = cell.getDisplay();
		if (display != null) {
			ReportFormat format = display.getFormat();
			if (format != null) {
				List<ReportListItem> listItems = format.getListItems();
				// Once a format exists the result is always a string, and a null value or null
				// item list gives an empty string.
				result = this.getText(listItems, value);
				String sFormat = format.getFormatString();
				// A non-empty format string then formats the list text.
				if (sFormat != null && !sFormat.isEmpty()) {
					IDataFormatter formatter = FormatterManager.getDataFormatter(format.getDataType());
					result = formatter.format(result, sFormat);
				}
			}
		}
		
		return result;
	}
	
	// 根据listItems和value找到对应的描述
	private String getText(List<ReportListItem> listItems, Object value) {
		
		if (value != null && listItems != null) {
			List<String> textList = new ArrayList<String>();
			
			List<String> values = this.string2List(value);
			for (String v : values) {
				// Every matching item adds its text, so duplicate item values add it more than
				// once, and parts with no match add nothing. With items 1→A and 2→B, "1,3,2"
				// becomes "A,B".
				for (ReportListItem item : listItems) {
					if (CompareUtil.equals(v, item.getValue())) {
						textList.add(item.getText());
					}
				}
			}
			return StringUtil.join(",", textList.iterator());
		}

		return "";
	}
	
	private List<String> string2List(Object v) {
		
		List<String> list = new ArrayList<String>();
		
		// A blank or null value gives an empty list, so getText then returns an empty joined
		// string.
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
