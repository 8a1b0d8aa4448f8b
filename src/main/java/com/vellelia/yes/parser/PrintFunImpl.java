/*
 * Writes the string form of its first argument to the console as one line. It works by side
 * effect: TypeConvertor.toString converts the value, System.out.println writes it, and the call
 * yields Boolean.TRUE.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/***
 * 输出到控制台
 */
final class PrintFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    PrintFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数个数是否相同
        if (parameters.length <= 0) {
            // A call with no arguments throws ParserException with UNEQUAL_PARAM_NUM before
            // anything is printed.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }
        // Arguments after the first are not printed.
        String msg = TypeConvertor.toString(parameters[0]);
        // Writes to standard output and always returns true so it can sit inside an expression.
        System.out.println(msg);
        return Boolean.TRUE;
    }
}
