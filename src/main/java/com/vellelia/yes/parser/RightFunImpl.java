/*
 * Returns the trailing part of a value's string form, as a parser function. The value is converted
 * with TypeConvertor.toString and the count with TypeConvertor.toInteger, and the start index is
 * the length minus that count.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class RightFunImpl extends BaseFunImpl {

    @SuppressWarnings("unused")
    private InnerFunImplCluster cluster = null;

    RightFunImpl(InnerFunImplCluster cluster) {
        super();
        this.cluster = cluster;
    }

    @Override
    public final Object eval(String name, IEvalContext context, Object[] parameters, IExecutor executor) {
        // 检查参数个数是否相同
        if (parameters.length < 2) {
            // Both the value and the count are required; fewer than two arguments throws
            // ParserException with UNEQUAL_PARAM_NUM.
            throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { name }));
        }

        String value = TypeConvertor.toString(parameters[0]);
        // A count of 0 gives an empty string; a negative count puts the start past the end, so
        // ("abc", -1) throws StringIndexOutOfBoundsException.
        Integer len = TypeConvertor.toInteger(parameters[1]);

        // Keeps the last len characters. Example: ("abcdef", 2) gives "ef". A len greater than the
        // length throws.
        return value.substring(value.length() - len);
    }

}
