/*
 * Replaces a report cell's value with its dictionary translation from
 * DictTransformerUtil.transValue, using the dictionary cache of the VE given to the constructor.
 * It acts only when the format's data type is 1 and the format names a non-empty item key; any
 * other cell keeps its value.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 字典数据转换器
 */
public class ReportDictDataTransformer implements IDataTransformer {
    private String itemKey = "";
    private VE ve = null;

    public ReportDictDataTransformer(VE ve) {
        this.ve = ve;
    }

    @Override
    public Object transform(ReportCell cell, Object value) {
        Object result = value;
        ReportDisplay display = cell.getDisplay();

        if (display != null) {
            ReportFormat format = display.getFormat();

            if (format != null && format.getDataType() == 1) {
                String itemKey = format.getItemKey();

                if (itemKey != null && !itemKey.isEmpty()) {
                    // If anything in this block throws, the catch below takes it and the original
                    // value stays the result.
                    try {
                        IDictCacheProxy dictCache = ve.getDictCache();
                        String[] fieldKeyList = format.getFieldKeyList();

                        // A null value stays null; any other value is cast to Long as the
                        // dictionary item id, and the format's field key list goes along to
                        // transValue.
                        if (value != null) {
                            result = DictTransformerUtil.transValue(dictCache, itemKey, (Long) value, fieldKeyList);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }

        return result;
    }

}
