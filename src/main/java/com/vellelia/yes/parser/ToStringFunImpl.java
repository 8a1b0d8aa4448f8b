/*
 * Runs as a parser function: eval reads the value and an optional pattern from the argument array,
 * then picks a conversion by the value's runtime type.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the first argument as a string: BigDecimal and Date with the optional pattern of the
 * second argument, any other value as TypeConvertor writes it; null yields an empty string.
 */
final class ToStringFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    ToStringFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数个数是否相同

        if (parameters.length <= 0) {
            // A call with no arguments is rejected with a message from the StringTable that names
            // the function.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable
                    .getString(null, "", "UnequalParamNum"), new Object[] {
                    name }));
        }
        

        Object value = parameters[0];
        
        // any , formatter
        String formatString = null;
        // Arguments after the second are ignored.
        if (parameters.length > 1) {
            formatString = TypeConvertor.toString(parameters[1]);
        }
        // A null value skips every branch and returns this empty string.
        String returnString = "";
        if(value != null) {
            //when type is BigDecimal
            if (value instanceof BigDecimal) {
                BigDecimal decimalValue = (BigDecimal) value;
                if(formatString == null) {
                    returnString = decimalValue.toString();
                } else {
                    // Formats the double value of the decimal; for example, in a locale with comma
                    // grouping, pattern "#,##0.00" turns 1234.5 into "1,234.50".
                    DecimalFormat df = new DecimalFormat(formatString);
                    returnString = df.format(decimalValue.doubleValue());
                }
            } else if (value instanceof Integer) {
                // Integer and Long ignore any pattern and print plain digits.
                returnString = value.toString();
            } else if (value instanceof Long) {
                returnString = value.toString();
            } else if (value instanceof Date) {
                Date dateValue = (Date) value;
                if(formatString == null) {
                    // Without a pattern, the Date uses its own default toString text.
                    returnString = dateValue.toString();
                } else {
                    // A pattern such as "yyyy-MM-dd" gives year-month-day text.
                    SimpleDateFormat sdf = new SimpleDateFormat(formatString);
                    returnString = sdf.format(dateValue);
                }
            } else {
                // Any other type, such as String or Boolean, goes through TypeConvertor.toString
                // and ignores the pattern.
                returnString = TypeConvertor.toString(value);
            }
        }

        return returnString;
    }

}
