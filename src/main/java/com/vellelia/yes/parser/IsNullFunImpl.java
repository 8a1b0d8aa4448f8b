/*
 * Tests for null as a parser function and returns a Boolean. The argument is not converted first,
 * so no TypeConvertor rule can turn a value into null or out of it.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * True only when the first argument is a null reference; empty strings and zero count as not null.
 */
final class IsNullFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    IsNullFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数个数是否大于0
        if (parameters.length <= 0) {
            // An empty argument list is an error, not a null test: it throws ParserException with
            // UNEQUAL_PARAM_NUM instead of returning true.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable
                    .getString(null, "", "UnequalParamNum"), new Object[] {
                    name }));
        }
        // Only the first argument is tested; any further arguments are ignored.
        return parameters[0] == null;
    }

}
