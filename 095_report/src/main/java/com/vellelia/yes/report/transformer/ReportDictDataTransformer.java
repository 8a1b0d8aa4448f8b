/*
 * Replaces a dictionary ID in a report cell with text looked up in the VE's dictionary cache
 * through DictTransformerUtil. The value stays as given unless the format has data type 1 and a
 * non-empty item key.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.tools.ve.VE;

public class ReportDictDataTransformer implements IDataTransformer {
	
	private String itemKey = "";
	private VE ve = null;

	public ReportDictDataTransformer(VE ve) {
		super();
		this.ve = ve;
	}

	public Object transform(ReportCell cell, Object value) {
		Object result = value;
		
		ReportDisplay display = cell.getDisplay();
		
		if (display != null) {
			ReportFormat format = display.getFormat();
			if (format != null) {
				// dictionary data type
				if (format.getDataType() == 1) {
					String itemKey = format.getItemKey();
					if (itemKey == null || itemKey.isEmpty()) {
						// Without an item key there is nothing to look up, so the raw value is
						// shown.
						return result;
					}
					try {
						IDictCacheProxy dictCache = (IDictCacheProxy) this.ve.getDictCache();
						String[] fieldKeyList = format.getFieldKeyList();
						
						// A null value skips the lookup, and a non-null value must be a Long. Any
						// Throwable from the cast or the cache is swallowed, so the cell keeps its
						// raw value.
						if (value != null) {
							result = DictTransformerUtil.transValue(dictCache, itemKey,
									(Long) value, fieldKeyList);
						}
					} catch (Throwable e) {
						// NOP
					}
				}
			}
		}
		
		
		return result;
	}
	
}
