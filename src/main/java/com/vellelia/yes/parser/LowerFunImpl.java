/*
 * Lower-cases the string form of the first argument, as a parser function. The value passes
 * through TypeConvertor.toString first, so non-string input is lower-cased as text and the result
 * is a String.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class LowerFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    LowerFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数是否相同

        if (parameters.length <= 0) {
            // With no arguments a ParserException with UNEQUAL_PARAM_NUM is thrown; extra
            // arguments are ignored.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"),
                    new Object[] { name }));
        }

        // Uses the default locale for lower-casing, so the result can depend on the JVM locale.
        return TypeConvertor.toString(parameters[0]).toLowerCase();
    }

}
