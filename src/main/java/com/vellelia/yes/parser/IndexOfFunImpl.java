/*
 * Finds where one string occurs inside another, as a parser function. Both arguments are converted
 * with TypeConvertor.toString, and String.indexOf gives the Integer result, so case and every
 * character must match exactly.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class IndexOfFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    IndexOfFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {

        // 检查参数个数是否相同
        if (parameters.length < 2) {
            // The text and the string to look for are both required; fewer than two arguments
            // throws ParserException with UNEQUAL_PARAM_NUM.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }
        String paramOne = TypeConvertor.toString(parameters[0]);
        // An empty search string matches at the start, so ("abc", "") gives 0; arguments past the
        // second are ignored.
        String paramTwo = TypeConvertor.toString(parameters[1]);
        // Both values are converted to strings first. The result is the zero-based position of the
        // first match, or -1.
        return paramOne.indexOf(paramTwo);
    }
}
