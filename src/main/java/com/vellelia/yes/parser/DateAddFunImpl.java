/*
 * Adds an amount of a named date unit to a date and leaves the arithmetic to DateUtil.dateAdd.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class DateAddFunImpl extends BaseFunImpl {
	@SuppressWarnings("unused")
	private InnerFunImplCluster cluster = null;

	DateAddFunImpl(InnerFunImplCluster cluster) {
		this.cluster = cluster;
	}

	@Override
	public final Object eval(String funName,IEvalContext context,Object[] argValues,IExecutor executor) throws Throwable{
		// Needs at least three arguments and ignores any beyond the third; the error text comes
		// from the StringTable with the function name filled in.
		if (argValues.length < 3) {
			throw new ParserException(ParserException.UNEQUAL_PARAM_NUM,
					SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
		}
		// Argument order is date, unit, amount: index 0 becomes the date, index 1 the unit text
		// through toString, and index 2 the integer amount.
		return DateUtil.dateAdd(argValues[1].toString(), TypeConvertor.toInteger(argValues[2]),
				TypeConvertor.toDate(argValues[0]));
	}
}
