/*
 * Parser function that converts its first argument to a BigDecimal through TypeConvertor and
 * returns the result of NumericUtil.getAmountInWords for it. Any arguments after the first are
 * ignored.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.NumericUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.math.BigDecimal;

/***
 * 阿拉伯数字转大写汉字
 */
final class AmountInWordsFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    AmountInWordsFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数个数是否相同
        if (parameters.length <= 0) {
            // With no arguments there is no value to convert, so the call fails with the localized
            // parameter-count message that names the called function.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        // The conversion runs before getAmountInWords, so arguments such as strings or other
        // numeric types all reach it as one BigDecimal.
        BigDecimal paramOne = TypeConvertor.toBigDecimal(parameters[0]);
        return NumericUtil.getAmountInWords(paramOne);
    }

}
