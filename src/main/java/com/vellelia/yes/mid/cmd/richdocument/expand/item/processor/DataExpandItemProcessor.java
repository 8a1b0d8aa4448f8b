/*
 * Collects the distinct, non-empty values of one column across every row of a data table as
 * expansion items. Each caption comes from the dictionary when a dictionary key is given, and
 * otherwise from the value's string form. The table is walked from beforeFirst, and its original
 * bookmark is restored afterwards.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item.processor;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IDictCache;

import java.util.ArrayList;
import java.util.List;

public class DataExpandItemProcessor extends AbstractExpandItemProcessor {
	
	private DataTable dataTable = null;
	
	private IDictCache dictCache = null;
	
	public DataExpandItemProcessor(DataTable dataTable, IDictCache dictCache) {
		this.dataTable = dataTable;
		this.dictCache = dictCache;
	}
	
	@Override
	public void prepareExpandItems(int dataType, List<ExpandItem> expands, String columnKey, String dictKey)
			throws Throwable {
		List<Object> lst = new ArrayList<Object>();
		Object emptyValue = null;
		// 1001: integer data type, where 0 counts as an empty value
		boolean isNumberType = dataType == 1001;
		
		// The walk below moves the cursor, so the caller's row is saved here and put back at the
		// end.
		int oldBookmark = dataTable.getBookmark();
		dataTable.beforeFirst();
		while (dataTable.next()) {
			Object value = dataTable.getObject(columnKey);
			
			// For example, with type 1001 the column values 0, 5, 5, null, 7 produce items for 5
			// and 7 only.
			boolean zeroValue = value == null || (isNumberType && TypeConvertor.toInteger(value).intValue() == 0);
			// contains relies on equals, so values that compare unequal, such as an Integer and a
			// Long of the same number, are both kept.
			boolean alreadyAdded = lst.contains(value);
			if (!((zeroValue) || (alreadyAdded))) {
				String caption = "";
				if (!StringUtil.isBlankOrNull(dictKey)) {
					// A value with no dictionary entry keeps an empty caption.
					Item item = dictCache.getItem(dictKey, TypeConvertor.toLong(value));
					if (item != null) {
						caption = item.getCaption();
					}
				} else {
					caption = TypeConvertor.toString(value);
				}
				ExpandItem expandItem = new ExpandItem(value, caption, dataType, columnKey);
				expands.add(expandItem);
				lst.add(value);
			}
		}
		dataTable.setBookmark(oldBookmark);
	}
	
}
