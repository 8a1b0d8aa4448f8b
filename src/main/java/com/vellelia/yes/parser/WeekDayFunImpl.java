/*
 * Returns the weekday of the first argument's date through DateUtil.getWeekDay, after rejecting a
 * call with no arguments. Instances are built through a package-level constructor that forwards to
 * the private one.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.util.Date;

final class WeekDayFunImpl extends BaseFunImpl {
	@SuppressWarnings("unused")
	private InnerFunImplCluster cluster = null;

	/**
	 * Private, so code in the package creates instances with the two-argument constructor below.
	 */
	private WeekDayFunImpl(InnerFunImplCluster cluster) {
		this.cluster = cluster;
	}

	@Override
	public final Object eval(String funName, IEvalContext context, Object[] argValues, IExecutor executor)
			throws Throwable {
		if (argValues.length <= 0) {
			throw new ParserException(ParserException.UNEQUAL_PARAM_NUM,
					SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
		}
		
		// TypeConvertor.toDate converts the first argument before the weekday is computed.
		return DateUtil.getWeekDay(argValues.length > 0 ? TypeConvertor.toDate(argValues[0]) : new Date());
	}

	// package-level entry to the private constructor; the byte argument is ignored
	WeekDayFunImpl(InnerFunImplCluster cluster, byte marker) {
		this(cluster);
	}
}
