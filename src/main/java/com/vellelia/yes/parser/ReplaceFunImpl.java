/*
 * Substitutes text inside the string form of a value, as a parser function. All three arguments
 * are converted with TypeConvertor.toString, then StringUtil.replaceAll performs the substitution
 * and its result is returned as is.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class ReplaceFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    ReplaceFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor)
            throws Throwable {

        // 检查参数个数是否相同
        if (parameters.length < 3) {
            // The count check comes before any conversion, so with fewer than three arguments no
            // argument reaches TypeConvertor and a ParserException with UNEQUAL_PARAM_NUM is
            // thrown.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        String original = TypeConvertor.toString(parameters[0]);
        String regex = TypeConvertor.toString(parameters[1]);
        // Arguments past the third are ignored.
        String replacement = TypeConvertor.toString(parameters[2]);
        // The second argument goes to StringUtil.replaceAll under the name regex, and all three
        // arguments must be present.
        return StringUtil.replaceAll(original, regex, replacement);
    }

}
