/*
 * Supplies the table of built-in expression functions, such as string, conversion, conditional and
 * date helpers, that DefaultFunImplMap registers by name. Every row pairs exactly one name with an
 * implementation that keeps a reference to this cluster. DateDiffImpl is the implementation
 * defined here; it measures the gap between two dates in a chosen unit.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.util.Calendar;
import java.util.Date;

final class InnerFunImplCluster extends BaseFunImplCluster {

	public InnerFunImplCluster() {
		super();
	}
	
	@Override
	public final Object[][] getImplTable() {
		// Each call builds fresh implementation instances, so two calls return tables that share
		// no objects.
		Object[][] funArr = new Object[][] { { "InList", new InListFunImpl(this) },
				{ "Left", new LeftFunImpl(this) }, { "Right", new RightFunImpl(this) }, { "Mid", new MidFunImpl(this) }, { "Length", new LengthFunImpl(this) },
				{ "IndexOf", new IndexOfFunImpl(this) },
				{ "ToInt", new ToIntegerFunImpl(this) }, { "ToDecimal", new ToDecimalFunImpl(this) }, { "ToString", new ToStringFunImpl(this) },
				{ "IIF", new IfFunImpl(this) }, { "IIFS", new CaseFunImpl(this) }, { "OUT", new PrintFunImpl(this) }, { "ToLong", new ToLongFunImpl(this) },
				{ "ToLower", new LowerFunImpl(this) }, { "Trim", new TrimFunImpl(this) }, { "ToUpper", new UpperFunImpl(this) },
				{ "IsNull", new IsNullFunImpl(this) }, // 是否为空
				{ "ToBool", new ToBooleanFunImpl(this) }, { "Format", new FormatFunImpl(this) }, { "DateAdd", new DateAddFunImpl(this) }, { "DateDiff", new DateDiffImpl(this) }, // 按类型取出间隔
				{ "DayOfWeek", new WeekDayFunImpl(this, (byte) 0) }, { "ToDate", new ToDateFunImpl(this) }, { "Replace", new ReplaceFunImpl(this) }, { "Round", new RoundFunImpl(this) },
				{ "GetAmountInWords", new AmountInWordsFunImpl(this) },
				{ "ReplaceByPos", new ReplaceByPosFunImpl(this) }, // 指定位置替换
				{ "And", new AndFunImpl(this) },
				{ "RaiseErr", new ThrowFunImpl(this) } };
		return funArr;
	}

	/**
	 * Computes date2 minus date1 in the unit named by the third argument, so the result is
	 * negative when date2 is earlier.
	 */
	public static class DateDiffImpl extends BaseFunImpl {

		final InnerFunImplCluster self;

		public DateDiffImpl(InnerFunImplCluster self) {
			super();
			this.self = self;
		}

		@Override
		public Object eval(String funName, IEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
			// Fewer than three arguments fail with UNEQUAL_PARAM_NUM and a message formatted with
			// the function name, while any extra arguments are ignored.
			if (paras.length < 3) {
				ParserException e = new ParserException(ParserException.UNEQUAL_PARAM_NUM,
						SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
				throw e;
			}
			Date date1 = TypeConvertor.toDate(paras[0]);
			Date date2 = TypeConvertor.toDate(paras[1]);
			String fType = TypeConvertor.toString(paras[2]);
			// Dates that do not convert, or a blank unit, are rejected before any calendar work
			// starts.
			if (StringUtil.isBlankOrNull(fType) || date1 == null || date2 == null)
				throw new ParserException(ParserException.UNEXPECTED_INPUT, "DateDiff公式传入参数有误,请检查配置!");
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date1);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date2);
			// Only the year fields are compared, so 2023-12-31 to 2024-01-01 gives 1.
			if (fType.equalsIgnoreCase("yyyy")) {
				return cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
			} else if (fType.equalsIgnoreCase("m")) {
				// Months are counted as year*12+month, so 2023-11-30 to 2024-01-15 gives
				// (2024*12+0)-(2023*12+10) = 2.
				return cal2.get(Calendar.YEAR) * 12 + cal2.get(Calendar.MONTH)
						- (cal1.get(Calendar.YEAR) * 12 + cal1.get(Calendar.MONTH));
			} else if (fType.equalsIgnoreCase("d")) {
				// Day, hour, minute and second units use elapsed milliseconds with long division
				// that truncates toward zero, so a gap of 36 hours gives 1 day.
				return (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
			} else if (fType.equalsIgnoreCase("h")) {
				return (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60);
			} else if (fType.equalsIgnoreCase("n")) {
				return (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60);
			} else if (fType.equalsIgnoreCase("s")) {
				return (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000);
			} else {
				// An unknown unit yields null rather than an exception.
				return null;
			}
		}

	}

}
