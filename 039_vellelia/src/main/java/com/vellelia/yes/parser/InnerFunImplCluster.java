/*
 * Supplies the built-in formula functions of the expression parser: each nested class implements
 * eval for one function over the argument values it is handed, and getImplTable pairs every
 * function name with its class. Most implementations first check a minimum argument count, convert
 * arguments through TypeConvertor, and then delegate to String, BigDecimal, Calendar or the
 * DateUtil, NumericUtil and StringUtil helpers. The classes keep no state of their own; funName
 * appears only in error messages, and no function here reads the context or executor parameters.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.NumericUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The function classes are non-static inner classes, so any instance of one of them needs an
 * enclosing InnerFunImplCluster instance.
 */
class InnerFunImplCluster extends BaseFunImplCluster {
	public InnerFunImplCluster() {

	}

	class IndexOfImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			// Too few arguments raise ParserException code 7, with the localized UnequalParamNum
			// message filled in with funName. Nearly every eval below opens with this guard, using
			// its own minimum, and ignores surplus arguments unless it loops over them.
			if (args.length < 2) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String value = TypeConvertor.toString(args[0]);
			String str = TypeConvertor.toString(args[1]);
			// Returns the zero-based position of the first occurrence, or -1 when there is none;
			// IndexOf("abcabc", "c") gives 2.
			return value.indexOf(str);
		}
	}

	class LengthImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String value = TypeConvertor.toString(args[0]);
			// Counts UTF-16 char units, so a character outside the Basic Multilingual Plane counts
			// as 2.
			return value.length();
		}
	}

	class MidImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 3) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String string = TypeConvertor.toString(args[0]);
			Integer pos = TypeConvertor.toInteger(args[1]);
			Integer length = TypeConvertor.toInteger(args[2]);
			// pos is zero-based and length counts characters. For example, Mid("abcdef", 1, 3)
			// returns "bcd". A pos or pos + length past the end is cut to the end; a negative value
			// still throws.
			int start = Math.min(pos.intValue(), string.length());
			// Mid("abc", 2, 5) gives start 2 and end min(7, 3) = 3, so the result is "c".
			String result = string.substring(start, Math.min(start + length.intValue(), string.length()));
			return result;
		}
	}

	class RightImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 2) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String string = TypeConvertor.toString(args[0]);
			Integer length = TypeConvertor.toInteger(args[1]);
			// Takes the last length characters: Right("abcdef", 2) starts at 6 - 2 = 4 and gives
			// "ef". A length above the string length makes the start negative, and substring
			// throws StringIndexOutOfBoundsException.
			String result = string.substring(string.length() - length.intValue());
			return result;
		}
	}

	class LeftImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 2) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String string = TypeConvertor.toString(args[0]);
			Integer length = TypeConvertor.toInteger(args[1]);
			// Left("abcdef", 2) gives "ab". Unlike Mid, a length beyond the string is not clamped,
			// and substring throws.
			String result = string.substring(0, length.intValue());
			return result;
		}
	}

	class InListImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			// The first argument is the value to look for and the rest are candidates; with only
			// that one argument the loop never runs and the result is false.
			boolean result = false;
			Object value = args[0];
			boolean isString = value instanceof String;
			int length = args.length;
			for (int i = 1; i < length; ++i) {
				Object tmpValue = args[i];
				// A String probe compares case-insensitively, so InList("ab", "AB") is true, and
				// every candidate must then be a String or null or the cast throws. Any other
				// probe uses equals, so Integer 1 does not match Long 1.
				if (isString) {
					if (((String) value).equalsIgnoreCase((String) tmpValue)) {
						result = true;
						break;
					}
				} else {
					if (value.equals(tmpValue)) {
						result = true;
						break;
					}
				}
			}
			return result;
		}
	}

	class ToLongImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			Long result = TypeConvertor.toLong(args[0]);
			return result;
		}
	}

	class ToLowerImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String value = TypeConvertor.toString(args[0]);
			// toLowerCase() with no argument uses the JVM default locale, so results can differ
			// between locales for letters such as dotted and dotless i.
			String result = value.toLowerCase();
			return result;
		}
	}

	class ToUpperImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String value = TypeConvertor.toString(args[0]);
			// Locale-dependent in the same way as ToLower.
			String result = value.toUpperCase();
			return result;
		}
	}

	class TrimImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String value = TypeConvertor.toString(args[0]);
			// trim removes leading and trailing characters up to U+0020, which covers ASCII
			// spaces, tabs and line breaks but not other Unicode spaces.
			String result = value.trim();
			return result;
		}
	}

	class ToIntImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			return TypeConvertor.toInteger(args[0]);
		}
	}

	class ToDecimalImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			return TypeConvertor.toBigDecimal(args[0]);
		}
	}

	class ToStringImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			return TypeConvertor.toString(args[0]);
		}
	}

	class IIFImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 2) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			// IIF(cond, a) yields a when cond converts to true and null otherwise; IIF(cond, a, b)
			// yields b when cond is false.
			boolean controlValue = TypeConvertor.toBoolean(args[0]);
			Object value = null;
			if (controlValue) {
				value = args[1];
			} else {
				if (args.length > 2) {
					value = args[2];
				}
			}
			return value;
		}
	}

	class IIFSImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			Object value = null;
			int length = args.length;
			boolean controlValue = TypeConvertor.toBoolean(args[0]);
			// Arguments are read as condition/value pairs: even indexes are conditions, and the
			// next odd index is returned when its condition is true. IIFS(false, "a", true, "b")
			// sets the condition to false at 0, skips "a" at 1, sets it to true at 2 and returns
			// "b" at 3. If no condition is true, or a trailing condition has no value after it,
			// the result is null.
			for (int i = 0; i < length; i++) {
				if (i % 2 == 0) {
					controlValue = TypeConvertor.toBoolean(args[i]);
				} else {
					if (controlValue) {
						value = args[i];
						return value;
					}
				}
			}
			return value;
		}
	}

	class OUTImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String info = TypeConvertor.toString(args[0]);
			// Writes to standard output rather than to a logger, and returns true whatever the
			// text.
			System.out.println(info);
			return true;
		}
	}

	class IsNullImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			// Only a Java null counts; an empty string gives false.
			return args[0] == null;
		}
	}

	class ToBoolImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			return TypeConvertor.toBoolean(args[0]);
		}
	}

	class DateAddImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 3) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			// The formula order is date, unit, amount, while DateUtil.dateAdd takes unit, amount,
			// date. The unit is read with toString directly rather than through TypeConvertor.
			Date d = DateUtil.dateAdd(args[1].toString(), TypeConvertor.toInteger(args[2]), TypeConvertor.toDate(args[0]));
			return d;
		}
	}

	class FormatImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}

			Object value = args[0];
			String format = null;

			if (args.length > 1) {
				format = TypeConvertor.toString(args[1]);
			}
			// A null input, and any type not handled below (a String, for example), give the empty
			// string.
			String result = "";
			if (value != null) {
				if (value instanceof BigDecimal) {
					BigDecimal decimal = (BigDecimal) value;
					if (format == null) {
						result = decimal.toString();
					} else {
						// The pattern is a DecimalFormat pattern, and the value is formatted as a
						// double, so it is limited to double precision; with "0.00", 1.5 becomes
						// "1.50".
						DecimalFormat df = new DecimalFormat(format);
						result = df.format(decimal.doubleValue());
					}
				} else if (value instanceof Integer) {
					// Integer, Long and Boolean ignore any format argument.
					result = value.toString();
				} else if (value instanceof Long) {
					result = value.toString();
				} else if (value instanceof Date) {
					Date date = (Date) value;
					if (format == null) {
						result = date.toString();
					} else {
						// The format is a SimpleDateFormat pattern applied in the default locale
						// and time zone; without one, Date.toString is used.
						SimpleDateFormat sdf = new SimpleDateFormat(format);
						result = sdf.format(date);
					}
				} else if (value instanceof Boolean) {
					result = value.toString();
				}

			}

			return result;
		}
	}

	public class DateDiffImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 3) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			Date startDate = TypeConvertor.toDate(args[0]);
			Date endDate = TypeConvertor.toDate(args[1]);
			String unit = TypeConvertor.toString(args[2]);
			// Missing dates or a blank unit raise ParserException code 4; an unknown unit falls
			// through to return null.
			if (StringUtil.isBlankOrNull(unit) || startDate == null || endDate == null) {
				throw new ParserException(4, "DateDiff公式传入参数有误,请检查配置!");
			}
			Calendar sc = Calendar.getInstance();
			sc.setTime(startDate);
			Calendar ec = Calendar.getInstance();
			ec.setTime(endDate);
			// yyyy and m compare calendar fields only and return Integer. December of one year to
			// January of the next gives 1 for yyyy and 1 for m, whatever the days.
			if (unit.equalsIgnoreCase("yyyy")) {
				return ec.get(Calendar.YEAR) - sc.get(Calendar.YEAR);
			} else if (unit.equalsIgnoreCase("m")) {
				return ec.get(Calendar.YEAR) * 12 + ec.get(Calendar.MONTH) - (sc.get(Calendar.YEAR) * 12 + sc.get(Calendar.MONTH));
			} else if (unit.equalsIgnoreCase("d")) {
				// d, h, n and s divide the millisecond difference and return Long. Long division
				// truncates toward zero, so 36 hours gives 1 day and -36 hours gives -1. Because
				// the code subtracts start from end, the result is negative when the end is
				// earlier.
				return (ec.getTimeInMillis() - sc.getTimeInMillis()) / (1000l * 3600 * 24);
			} else if (unit.equalsIgnoreCase("h")) {
				return (ec.getTimeInMillis() - sc.getTimeInMillis()) / (1000l * 3600);
			} else if (unit.equalsIgnoreCase("n")) {
				return (ec.getTimeInMillis() - sc.getTimeInMillis()) / (1000l * 60);
			} else if (unit.equalsIgnoreCase("s")) {
				return (ec.getTimeInMillis() - sc.getTimeInMillis()) / (1000l);
			}
			return null;
		}
	}

	private class DayOfWeekImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			// The argument is converted through TypeConvertor.toDate, unlike ToDate, which needs a
			// String.
			Date date = args.length > 0 ? TypeConvertor.toDate(args[0]) : new Date();
			return DateUtil.getWeekDay(date);
		}
	}

	class ToDateImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			// The argument is cast, not converted, so anything other than a String or null throws
			// ClassCastException.
			return DateUtil.getDate((String) args[0]);
		}
	}

	class ReplaceImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 3) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String string = TypeConvertor.toString(args[0]);
			String placeholder = TypeConvertor.toString(args[1]);
			String replacement = TypeConvertor.toString(args[2]);
			// All three arguments pass through TypeConvertor.toString before StringUtil.replaceAll
			// performs the substitution.
			return StringUtil.replaceAll(string, placeholder, replacement);
		}
	}

	class RoundImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			BigDecimal bd = TypeConvertor.toBigDecimal(args[0]);
			// The scale defaults to 0 digits after the point, and an empty second argument also
			// keeps 0.
			int decimalDigite = 0;
			if (args.length > 1) {
				if(!args[1].toString().isEmpty()) {
					decimalDigite = TypeConvertor.toInteger(args[1]);
				}
			}
			// Without a third argument, mode code 4 is passed to NumericUtil.roundMode; a given
			// mode name is turned into such a code by RoundingMode.parse.
			int roundingMode = 4;
			if (args.length > 2) {
				roundingMode = RoundingMode.parse(TypeConvertor.toString(args[2]));
			}
			// setScale fixes the number of digits after the point, and a negative scale is
			// allowed, so Round(1234, -2) rounds to a multiple of 100.
			return bd.setScale(decimalDigite, NumericUtil.roundMode(roundingMode));
		}
	}

	class GetAmountInWordsImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			BigDecimal amount = TypeConvertor.toBigDecimal(args[0]);
			// The input is converted to BigDecimal before NumericUtil.getAmountInWords builds the
			// text.
			String result = NumericUtil.getAmountInWords(amount);
			return result;
		}
	}

	class ReplaceByPosImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String format = TypeConvertor.toString(args[0]);
			// The format string is args[0]; the whole argument array is passed along with 1 as the
			// offset argument rather than being copied.
			return SimpleStringFormat.format(format, args, 1);
		}
	}

	class AndImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			// There is no arity guard, so And() with no arguments returns true. The loop stops at
			// the first argument that converts to false, so And(true, false, x) never converts x.
			boolean result = true;
			int length = args.length;
			for (int i = 0; i < length; ++i) {
				boolean tmpResult = TypeConvertor.toBoolean(args[i]);
				if (!tmpResult) {
					result = false;
					break;
				}
			}
			return result;
		}
	}

	
	class RaiseErrImpl extends BaseFunImpl {
		public Object eval(String funName, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			if (args.length < 1) {
				throw new ParserException(7, SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
			}
			String info = TypeConvertor.toString(args[0]);
			// Always throws ParserException code 6 with the first argument as its message, so eval
			// never returns normally.
			throw new ParserException(6, info);
		}
	}
	
	/**
	 * Each row pairs the name a formula uses with the class whose eval implements it; a nested
	 * class without a row here is not listed in this table.
	 */
	public Object[][] getImplTable() {
		return new Object[][] { 
				{ "InList", InListImpl.class }, 
				{ "Left", LeftImpl.class },
				{ "Right", RightImpl.class },
				{ "Mid", MidImpl.class },
				{ "Length", LengthImpl.class },
				{ "IndexOf", IndexOfImpl.class },
				{ "ToInt", ToIntImpl.class },
				{ "ToDecimal", ToDecimalImpl.class },
				{ "ToString", ToStringImpl.class },
				{ "IIF", IIFImpl.class },
				{ "IIFS", IIFSImpl.class },
				{ "OUT", OUTImpl.class },
				{ "ToLong", ToLongImpl.class },
				{ "ToLower", ToLowerImpl.class },
				{ "Trim", TrimImpl.class },
				{ "ToUpper", ToUpperImpl.class },
				{ "IsNull", IsNullImpl.class },
				{ "ToBool", ToBoolImpl.class },
				{ "Format", FormatImpl.class },
				{ "DateAdd", DateAddImpl.class },
				{ "DateDiff", DateDiffImpl.class },
				{ "DayOfWeek", DayOfWeekImpl.class },
				{ "ToDate", ToDateImpl.class },
				{ "Replace", ReplaceImpl.class },
				{ "Round", RoundImpl.class },
				{ "GetAmountInWords", GetAmountInWordsImpl.class },
				{ "ReplaceByPos", ReplaceByPosImpl.class },
				{ "And", AndImpl.class },
				{ "RaiseErr", RaiseErrImpl.class }
			};
	}

}
