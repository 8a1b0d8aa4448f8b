/*
 * Measures the first argument after TypeConvertor.toString converts it, returning an Integer.
 * Numbers, dates and other values are therefore measured by the length of their string form.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class LengthFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    LengthFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {

        // 检查参数个数是否相同
        if (parameters.length <= 0) {
            // A call with no arguments throws ParserException with UNEQUAL_PARAM_NUM; arguments
            // past the first are ignored.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }
        String value = TypeConvertor.toString(parameters[0]);
        // Counts UTF-16 chars of the converted string, so a character outside the BMP counts as 2.
        return value.length();
    }

}
