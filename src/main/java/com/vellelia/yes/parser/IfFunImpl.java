/*
 * Parser function that returns its second argument when the first converts to true, and otherwise
 * returns its third argument or null. It needs at least two arguments.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class IfFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    IfFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {

        // 检查参数个数是否相同
        if (parameters.length < 2) {
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        boolean cond = TypeConvertor.toBoolean(parameters[0]);
        Object result = null;

        if (cond) {
            result = parameters[1];
        } else if (parameters.length > 2) {
            result = parameters[2];
        }

        return result;
    }

}
