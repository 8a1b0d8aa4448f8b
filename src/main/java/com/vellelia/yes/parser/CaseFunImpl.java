/*
 * Parser function that reads its arguments as condition/value pairs and returns the value of the
 * first pair whose condition converts to true. It returns null when no condition holds, or when
 * the true condition is the last argument and has no value after it.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class CaseFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    CaseFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {
        // 检查参数个数是否多于0
        if (parameters.length <= 0) {
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        Object retVal = null;

        int pcount = parameters.length;
        boolean cond = TypeConvertor.toBoolean(parameters[0]);
        // Even indices hold conditions and odd indices hold the value for the condition just
        // before. For example, (false, "a", true, "b") sets cond to false, skips "a", sets cond to
        // true, then returns "b".
        for (int i = 0; i < pcount; i++) {
            if (i % 2 == 0) {
                cond = TypeConvertor.toBoolean(parameters[i]);
            } else if (cond) {
                retVal = parameters[i];
                break;
            }

        }
        return retVal;
    }
}
