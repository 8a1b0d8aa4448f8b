/*
 * Translates a comma-separated list of dictionary ids into a comma-separated list of their
 * dictionary texts, using the dictionary cache of the VE given to the constructor. It acts only
 * when the format's data type is 7 and the format names a non-empty item key; other cells keep
 * their value. Each id goes through DictTransformerUtil.transValue with the format's field key
 * list, and TypeConvertor turns each result into a string.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 字典数据转换器
 */
public class ReportMultiDictDataTransformer implements IDataTransformer {
    private String itemKey = "";
    private VE ve = null;

    public ReportMultiDictDataTransformer(VE ve) {
        this.ve = ve;
    }

    @Override
    public Object transform(ReportCell cell, Object value) {
        Object result = value;
        ReportDisplay display = cell.getDisplay();

        if (display != null) {
            ReportFormat format = display.getFormat();

            if (format != null && format.getDataType() == 7) {
                String itemKey = format.getItemKey();

                if (itemKey != null && !itemKey.isEmpty()) {
                    try {
                        IDictCacheProxy dictCache = ve.getDictCache();

                        if (value != null) {
                            String strValues = (String) value;

                            // An empty string is returned unchanged.
                            if (!strValues.isEmpty()) {
                                String[] fieldKeyList = format.getFieldKeyList();
                                String[] v = strValues.split(",");
                                StringBuilder sb = new StringBuilder();
                                int size = v.length;

                                for (int i = 0; i < size; i++) {
                                    String s = v[i];
                                    // Each entry must parse as a long. The first entry that does
                                    // not throws, and the catch below takes it; result is only
                                    // assigned after the loop, so the original string is returned.
                                    Long id = Long.parseLong(s);
                                    Object tmp = DictTransformerUtil.transValue(dictCache, itemKey, id, fieldKeyList);

                                    // The comma goes before every entry but the first, so "12,34"
                                    // becomes the first translation, a comma, then the second,
                                    // with no trailing comma.
                                    if (i > 0) {
                                        sb.append(',');
                                    }

                                    sb.append(TypeConvertor.toString(tmp));
                                }

                                result = sb.toString();
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }

        return result;
    }

}
