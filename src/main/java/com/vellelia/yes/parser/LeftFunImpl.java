/*
 * Returns the leading part of a value's string form, as a parser function. The value goes through
 * TypeConvertor.toString and the count through TypeConvertor.toInteger before String.substring
 * cuts it.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class LeftFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    LeftFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {

        // 检查参数个数是否相同
        if (parameters.length < 2) {
            // Both the value and the count are required; fewer than two arguments throws
            // ParserException with UNEQUAL_PARAM_NUM.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable
                    .getString(null, "", "UnequalParamNum"), new Object[] {
                    name }));
        }

        String value = TypeConvertor.toString(parameters[0]);
        // Example: ("abcdef", 3) gives "abc", and a count of 0 gives an empty string.
        Integer len = TypeConvertor.toInteger(parameters[1]);

        // Takes the first len characters. A len greater than the length, or a negative len, throws
        // StringIndexOutOfBoundsException.
        return value.substring(0, len);
    }

}
