/*
 * Parses a literal list where entries are separated by semicolons, and each entry is a value, then
 * a comma, then a caption.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item.processor;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class StringExpandItemProcessor extends AbstractExpandItemProcessor {
	
	private String text;

	public StringExpandItemProcessor(String text) {
		this.text = text;
	}

	@Override
	protected void prepareExpandItems(int dataType, List<ExpandItem> expands, String columnKey, String dictKey)
			throws Throwable {
		// Null or blank text yields no items.
		if (!StringUtil.isBlankOrNull(this.text)) {
			String[] datas = this.text.split(";");
			for (String data : datas) {
				// For example, "1,Red;2,Blue;3" gives values 1, 2 and 3 with captions Red, Blue
				// and an empty one; any text after a second comma is ignored.
				String[] ds = data.split(",");
				Object value = TypeConvertor.toDataType(dataType, ds[0]);
				String caption = "";
				if (ds.length > 1) {
					caption = ds[1];
				}
				ExpandItem ee = new ExpandItem(value, caption, dataType, columnKey);
				expands.add(ee);
			}
		}
	}

}
