/*
 * Formats a number editor value for the Excel export from the control's precision, scale, format
 * style and zero settings, using a DecimalFormat pattern built by buildFormatPattern.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;

/**
 * 功能：数值框数据转换类
 **/
public class NumberEditorTransfer implements IExcelDataTransfer{
    @Override
    public Object transFormerData(DefaultContext _Context, Object value, AbstractMetaObject metaComponent) throws Throwable {
        //数值格式显示

        Object obj = null;
        MetaNumberEditorProperties meneP = (MetaNumberEditorProperties) metaComponent;
        int Precision = meneP.getPrecision();
        int Scale = meneP.getScale();
        int FormatStyle = meneP.getFormatStyle();
        boolean IsShowZero = meneP.isShowZero();
        String ZeroString = meneP.getZeroString();
        BigDecimal v = TypeConvertor.toBigDecimal(value);
        // Zero is handled before any formatting: it shows as ZeroString when zero display is on
        // and ZeroString is non-empty, as the BigDecimal zero when ZeroString is empty, and as an
        // empty string when zero display is off.
        if (BigDecimal.ZERO.compareTo(v) == 0) {
            if (IsShowZero) {
                if (ZeroString.length() > 0) {
                    obj = ZeroString;
                } else {
                    obj = v;
                }
            } else {
                obj = "";
            }
        } else {
            String pattern = buildFormatPattern(Precision, Scale, FormatStyle);
            DecimalFormat df = new DecimalFormat(pattern);
            obj = df.format(v);
        }
        return obj;
    }

    /**
     * The pattern is precision "#" signs, then "0." and scale zeros, then a suffix chosen by
     * style; precision 3, scale 2 and style 1 give "###0.00$", which formats 1234.5 as "1234.50$".
     * Scale 0 adds no decimal part. Style 0 appends "%", which DecimalFormat treats as percent, so
     * it multiplies the value by 100.
     */
    private String buildFormatPattern(int precision, int scale, int formatStyle) {
        String pattern = "";
        String intPart = String.join("", Collections.nCopies(precision, "#"));;
        String decimalPart = String.join("", Collections.nCopies(scale, "0"));
        pattern += intPart;
        if ((decimalPart != null) && (decimalPart.length() > 0)) {
            pattern += "0." + decimalPart;
        }
        // 按格式样式追加人民币、美元或百分号后缀
        if (formatStyle == 2) {
            pattern += "￥";
        } else if (formatStyle == 1) {
            pattern += "$";
        } else if (formatStyle == 0) {
            pattern += "%";
        }
        return pattern;
    }
}
