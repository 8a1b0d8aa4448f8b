/*
 * Replaces a comma-separated list of dictionary IDs in a cell with the looked-up text for each ID,
 * joined with commas. The value stays as given unless the format has data type 7 and a non-empty
 * item key.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;

public class ReportMultiDictDataTransformer implements IDataTransformer {
	
	private String itemKey = "";
	private VE ve = null;

	public ReportMultiDictDataTransformer(VE ve) {
		super();
		this.ve = ve;
	}

	public Object transform(ReportCell cell, Object value) {
		Object result = value;
		
		ReportDisplay display = cell.getDisplay();
		
		if (display != null) {
			ReportFormat format = display.getFormat();
			if (format != null) {
				// multi-dictionary data type
				if (format.getDataType() == 7) {
					String itemKey = format.getItemKey();
					if (itemKey == null || itemKey.isEmpty()) {
						return result;
					}
					
					try {
						IDictCacheProxy dictCache = (IDictCacheProxy) this.ve.getDictCache();
						
						if (value != null) {
							// The value must be a String of decimal IDs. A non-string value, or a
							// part such as " 5" or the empty part in "1,,2", makes the cast or
							// Long.parseLong throw, and the catch leaves the whole cell at its raw
							// value.
							String strValues = (String) value;
							if (strValues.isEmpty() == false) {
								String[] fieldKeyList = format.getFieldKeyList();
								
								String[] v = strValues.split(",");
								StringBuilder sb = new StringBuilder();
								Object tmp;
								String s;
								Long id;
								
								for (int i = 0, size = v.length; i < size; i++) {
									s = v[i];
									id = Long.parseLong(s);
									
									tmp = DictTransformerUtil.transValue(dictCache, itemKey,
											id, fieldKeyList);
									
									// A comma goes before every part except the first. So "3,8",
									// with items named Alpha and Beta and no field keys, becomes
									// "Alpha,Beta".
									if (i > 0) {
										sb.append(',');
									}
									sb.append(TypeConvertor.toString(tmp));
								}
								
								result = sb.toString();
							}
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
