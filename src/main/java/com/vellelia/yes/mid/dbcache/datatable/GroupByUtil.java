/*
 * Converts a value read through JDBC into the Java object used for an internal data type.
 * convertJdbcValue switches first on the internal type and then on the column's java.sql.Types
 * code. Each supported pairing casts or rebuilds the value, and any other pairing throws a
 * MidCoreException. Character large objects that arrive as Clob are read through readClob.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TypesStr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Turns raw JDBC values into the Java objects used for each internal data type.
 */
public class GroupByUtil {

	// 将JDBC取出的值按内部数据类型转换
	private static Object convertJdbcValue(Object value, int dataType, int jdbcType) throws Throwable {
		// A null value returns null before any cast, so no branch below ever has to handle null.
		if (value == null) {
			return null;
		}
		switch (dataType) {
		case 1001:
			// The 1001 type always yields an Integer. Long and BigDecimal values are narrowed with
			// intValue, so a fraction is dropped (3.9 becomes 3) and a long outside the int range
			// wraps.
			switch (jdbcType) {
			case java.sql.Types.BIGINT:
				return ((Long) value).intValue();
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
				return ((BigDecimal) value).intValue();
			case java.sql.Types.INTEGER:
				return (Integer) value;
			default:
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
						+ DataType.toString(dataType));
			}
		case 1002:
		case 1012:
			// A two-space string is returned as an empty string.
			if ("  ".equals(value))
				return "";
			return value.toString();
		case 1003:
		case 1004:
		case 1101:
			// These three types return TypeConvertor's result for DATE and a java.sql.Date
			// otherwise. A TIME value keeps its millisecond count, and a value that is already a
			// java.util.Date is returned unchanged.
			switch (jdbcType) {
			case java.sql.Types.DATE:
				return TypeConvertor.toDate(value);
			case java.sql.Types.TIME:
			case java.sql.Types.TIME_WITH_TIMEZONE:
				return new Date(((Time) value).getTime());
			case java.sql.Types.TIMESTAMP:
			case java.sql.Types.TIMESTAMP_WITH_TIMEZONE:
				if (value instanceof java.util.Date) {
					return value;
				}
				return new Date(((Timestamp) value).getTime());
			default:
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
						+ DataType.toString(dataType));
			}
		case 1005:
		case 1006:
		case 1007:
			// These types always yield a BigDecimal. FLOAT goes through Float.toString, so 0.1f
			// becomes 0.1 rather than the float's exact binary value. DOUBLE uses
			// BigDecimal.valueOf, which also starts from the double's shortest decimal string.
			switch (jdbcType) {
			case java.sql.Types.BIGINT:
				return new BigDecimal(((Long) value).longValue());
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
				return (BigDecimal) value;
			case java.sql.Types.INTEGER:
				return new BigDecimal(((Integer) value).intValue());
			case java.sql.Types.FLOAT:
				return new BigDecimal(Float.toString(((Float) value).floatValue()));
			case java.sql.Types.DOUBLE:
				return BigDecimal.valueOf(((Double) value).doubleValue());
			default:
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
						+ DataType.toString(dataType));
			}
		case 1008:
			switch (jdbcType) {
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.BINARY:
				return (byte[]) value;
			case java.sql.Types.BLOB: {
				Blob blob = (Blob) value;
				// JDBC counts blob positions from 1. The length is cast to int, so the whole blob
				// must fit in one array.
				return blob.getBytes(1L, (int) blob.length());
			}
			case java.sql.Types.CLOB:
			case java.sql.Types.NCLOB: {
				Clob clob = (Clob) value;
				// The clob text is encoded with the platform default charset, so the same text can
				// give different bytes on different machines.
				return clob.getSubString(1L, (int) clob.length()).getBytes();
			}
			default:
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
						+ DataType.toString(dataType));
			}
		case 1009:
			switch (jdbcType) {
			case java.sql.Types.NUMERIC:
				// Only the number 1 becomes true; any other value becomes false.
				return ((BigDecimal) value).intValue() == 1;
			case java.sql.Types.INTEGER:
				return ((Integer) value).intValue() == 1;
			default:
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
						+ DataType.toString(dataType));
			}
		case 1010:
			switch (jdbcType) {
				case java.sql.Types.NVARCHAR:
				case java.sql.Types.VARCHAR:
					// Throws NumberFormatException if the string is not a whole number.
					return Long.parseLong((String) value);
				case java.sql.Types.BIGINT:
					// Under BIGINT, a BigInteger or an Integer is accepted as well as a Long.
					if (value instanceof BigInteger) {
						return ((BigInteger) value).longValue();
					}
					if (value instanceof Integer) {
						return ((Integer) value).longValue();
					}
					return (Long) value;
				case java.sql.Types.NUMERIC:
				case java.sql.Types.DECIMAL:
					return ((BigDecimal) value).longValue();
				case java.sql.Types.INTEGER:
					return ((Integer) value).longValue();
				default:
					throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
							+ DataType.toString(dataType));
			}
		case 1011:
			switch (jdbcType) {
			case java.sql.Types.NVARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
				if ("  ".equals(value))
					return "";
				return (String) value;
			case java.sql.Types.LONGVARBINARY:
				// LONGVARBINARY is decoded as UTF-8, while the BLOB case below uses the platform
				// default charset.
				return new String((byte[]) value, "UTF-8");
			case java.sql.Types.BLOB: {
				Blob blob = (Blob) value;
				return new String(blob.getBytes(1L, (int) blob.length()));
			}
			case java.sql.Types.CLOB:
			case java.sql.Types.NCLOB:
				if (value instanceof String) {
					return value;
				}
				return readClob((Clob) value);
			default:
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + value + " 不能从 " + TypesStr.toString(jdbcType) + " 转化为 "
						+ DataType.toString(dataType));
			}
		// An internal type with no case throws UNSUPPORED_JDBC_TYPE. A known type paired with an
		// unexpected JDBC type throws UNPARSE_TYPE, with the value and both type names in the
		// message.
		default:
			throw new MidCoreException(MidCoreException.UNSUPPORED_JDBC_TYPE, " 不支持的JDBC数据类型");
		}
	}

	/**
	 * Sizes the buffer from clob.length(), which must fit in an int. An IOException is logged and
	 * null is returned.
	 */
	private static String readClob(Clob clob) throws Throwable {
		if(clob == null) {
			return null;
		}
		try (Reader in = clob.getCharacterStream()) {
			char[] cs = new char[(int) clob.length()];
			int n = 0;
			// A single read may return fewer characters than requested, so the loop keeps reading
			// until the buffer is full or the stream ends with -1. A stream shorter than length()
			// gives a string of only the n characters read.
			while (n < cs.length) {
				int r = in.read(cs, n, cs.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(cs, 0, n);
		} catch (IOException e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		// This line is reached only after an IOException has been logged.
		return null;
	}

}
