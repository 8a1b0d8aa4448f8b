/*
 * Converts the first argument to a BigDecimal, as a parser function. It applies the same
 * TypeConvertor.toBigDecimal conversion that the rounding and amount-in-words functions in this
 * package use for their input.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class ToDecimalFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    ToDecimalFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {

        // 检查参数个数是否相同

        if (parameters.length <= 0) {
            // With no arguments a ParserException with UNEQUAL_PARAM_NUM is thrown instead of
            // returning a default value.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"),
                    new Object[] { name }));
        }
        // Only the first argument is converted, with TypeConvertor deciding how each input type
        // maps to a decimal.
        return TypeConvertor.toBigDecimal(parameters[0]);
    }

}
