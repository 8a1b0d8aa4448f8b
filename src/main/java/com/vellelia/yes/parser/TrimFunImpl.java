/*
 * Returns the first argument as a string with leading and trailing whitespace removed; further
 * arguments are ignored and a call with none raises a parser error.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class TrimFunImpl extends BaseFunImpl {
	private InnerFunImplCluster cluster = null;

	TrimFunImpl(InnerFunImplCluster cluster) {
		this.cluster = cluster;
	}

	@Override
	public final Object eval(String funName, IEvalContext context, Object[] argValues, IExecutor executor)
			throws Throwable {
		if (argValues.length > 0) {
			// TypeConvertor.toString converts the value first, then String.trim strips characters
			// up to U+0020 from both ends.
			return TypeConvertor.toString(argValues[0]).trim();
		} else {
			throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat
					.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
		}

	}
}
