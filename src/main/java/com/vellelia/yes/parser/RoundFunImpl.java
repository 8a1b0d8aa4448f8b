/*
 * Rounds a decimal value to a given number of decimal places, as a parser function. The value is
 * converted to BigDecimal, the scale defaults to 0 and the rounding mode code defaults to 4, and
 * NumericUtil.roundMode turns that code into the mode BigDecimal.setScale uses. The second and
 * third arguments can each override one of these defaults.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.NumericUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.math.BigDecimal;

/***
 * 四舍五入的取舍
 */
final class RoundFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    RoundFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数个数是否相同
        if (parameters.length <= 0) {
            // Only the value is required; with no arguments a ParserException with
            // UNEQUAL_PARAM_NUM is thrown.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        BigDecimal value = TypeConvertor.toBigDecimal(parameters[0]);
        int round = 0;
        // A missing, null or empty second argument keeps scale 0, which rounds to a whole number.
        if (parameters.length > 1 && (!(parameters[1] == null || "".equals(parameters[1].toString())))) {
            // A negative scale rounds to the left of the decimal point, to tens for -1 and to
            // hundreds for -2.
            round = TypeConvertor.toInteger(parameters[1]);
        }

        // 默认取舍模式
        int roundMode = 4;
        // Only a third argument replaces the default code; passing just a value and a scale keeps
        // code 4.
        if (parameters.length > 2) {
            String roundModeStr = TypeConvertor.toString(parameters[2]);
            roundMode = RoundingMode.parse(roundModeStr);
        }

        // setScale changes the scale even for an exact value. Example: 2.5 with scale 2 becomes
        // 2.50.
        return value.setScale(round, NumericUtil.roundMode(roundMode));
    }

}
