/*
 * Parser function that reports whether its first argument matches any of the arguments after it
 * and returns a boolean. Strings are compared without regard to case, and other values are
 * compared with equals. The scan stops at the first match.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class InListFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    InListFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {
        // 检查参数个数是否多于0
        if (parameters.length <= 0) {
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        // When there is only one argument the loop never runs, so the result is false.
        boolean retVal = false;

        Object val = parameters[0];
        Object item = null;
        // The type of the first argument alone sets the comparison mode for every item. For
        // example, ("abc", "x", "ABC") is true because the match ignores case.
        boolean isString = val instanceof String;
        for (int i = 1, pcount = parameters.length; i < pcount; i++) {
            item = parameters[i];
            if (isString) {
                if (((String) val).equalsIgnoreCase((String) item)) {
                    retVal = true;
                    break;
                }
            } else if (val.equals(item)) {
                retVal = true;
                break;
            }
        }

        return retVal;
    }
}
