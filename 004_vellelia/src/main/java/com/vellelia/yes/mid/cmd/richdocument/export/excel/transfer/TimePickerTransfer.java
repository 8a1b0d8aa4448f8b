/*
 * Converts a six-character time string such as "093015" into "09:30:15" for the Excel export, and
 * passes any other value through unchanged.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TimePickerTransfer implements IExcelDataTransfer{

    private static final int SIX = 6;
    @Override
    public Object transFormerData(DefaultContext _Context, Object o, AbstractMetaObject metaComponent) {

        // Only non-blank strings of exactly six characters are split; shorter or longer strings,
        // non-strings and null are returned as given.
        if (o instanceof String && !StringUtil.isBlankOrNull(o)
                && o.toString().length() == SIX){
            String hour = o.toString().substring(0,2);
            String minute = o.toString().substring(2,4);
            String second = o.toString().substring(4,6);
            return hour + ":" + minute + ":" + second;
        }else {
            return o;
        }
    }
}
