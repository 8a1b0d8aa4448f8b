/*
 * Aborts evaluation with an error whose message is the string form of the first argument. It never
 * returns normally: eval throws either the argument count error or a ParserException with the
 * CUSTOM_EXCEPTION code.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/***
 * 抛出异常
 */
final class ThrowFunImpl extends BaseFunImpl {

	@SuppressWarnings("unused")
	private InnerFunImplCluster cluster = null;

	ThrowFunImpl(InnerFunImplCluster cluster) {
		super();
		this.cluster = cluster;
	}

	@Override
	public final Object eval(String name, IEvalContext context,
			Object[] parameters, IExecutor executor) throws Throwable {

		// 检查参数个数是否相同
		if (parameters.length <= 0) {
			// With no arguments the count error is thrown instead, so the caller sees
			// UNEQUAL_PARAM_NUM rather than the custom code.
			throw new ParserException(ParserException.UNEQUAL_PARAM_NUM, SimpleStringFormat.format(StringTable
					.getString(null, "", "UnequalParamNum"), new Object[] { name }));
		}
		String msg = TypeConvertor.toString(parameters[0]);
		// Code 6 marks a user-raised error, as distinct from code 7 for an argument count error.
		throw new ParserException(ParserException.CUSTOM_EXCEPTION, msg);
	}
}
