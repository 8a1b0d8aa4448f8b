/*
 * Turns a date string into a date value, as a parser function. The first argument goes straight to
 * DateUtil.getDate, which decides the accepted formats and the type of the result.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class ToDateFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    ToDateFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) throws Throwable {

        if (parameters.length <= 0) {
            // With no arguments a ParserException with UNEQUAL_PARAM_NUM is thrown; arguments
            // after the first are ignored.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        // The cast requires a String argument; any other type throws ClassCastException before
        // parsing.
        return DateUtil.getDate((String) parameters[0]);
    }

}
