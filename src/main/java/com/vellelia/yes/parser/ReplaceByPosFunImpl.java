/*
 * Implements a formula function that converts its first argument to a string and fills it, as a
 * pattern, from the arguments that follow.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * Fills the numbered places of the format in the first argument with the arguments after it.
 */
final class ReplaceByPosFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    ReplaceByPosFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {
        // With no arguments there is no pattern, so the call fails with a parameter-count error
        // that names the function.
        if (parameters.length <= 0) {
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }
        // The whole array is passed with start index 1, so the pattern itself is not one of the
        // fill values.
        return SimpleStringFormat.format(TypeConvertor.toString(parameters[0]), parameters, 1);
    }
}
