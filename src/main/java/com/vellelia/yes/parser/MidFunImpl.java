/*
 * Extracts part of a value's string form from a start position and a count, as a parser function.
 * Both numbers are converted with TypeConvertor.toInteger, and the start and end are each clamped
 * to the string length.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class MidFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    MidFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {

        // 检查参数个数是否相同
        if (parameters.length < 3) {
            // The value, start and count are all required; fewer than three arguments throws
            // ParserException with UNEQUAL_PARAM_NUM.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        String paramOne = TypeConvertor.toString(parameters[0]);
        Integer paramTwo = TypeConvertor.toInteger(parameters[1]);
        Integer paramThree = TypeConvertor.toInteger(parameters[2]);

        // The second argument is the zero-based start and the third is a count, not an end index.
        // Example: ("abcdef", 1, 3) gives "bcd".
        int length = paramOne.length();
        // A start past the end is clamped to the length, so ("abc", 5, 2) gives an empty string
        // instead of throwing.
        int start = Math.min(paramTwo, length);
        // The end is clamped too: ("abcdef", 4, 10) gives "ef". A negative start, or a negative
        // count that puts the end before the start, throws StringIndexOutOfBoundsException.
        return paramOne.substring(start, Math.min(start + paramThree, length));
    }

}
