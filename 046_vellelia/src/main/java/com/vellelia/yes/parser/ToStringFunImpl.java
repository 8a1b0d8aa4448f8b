package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class ToStringFunImpl extends BaseFunImpl {
	private InnerFunImplCluster cluster = null;

	ToStringFunImpl(InnerFunImplCluster cluster) {
		this.cluster = cluster;
	}

	@Override
	public final Object eval(String funName, IEvalContext context, Object[] argValues, IExecutor executor) {
		// Only the first argument is converted and extra ones are ignored. A call with none raises
		// error 7 naming the function.
		if (argValues.length > 0) {
			return TypeConvertor.toString(argValues[0]);
		} else {
			throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
		}
	}
}
