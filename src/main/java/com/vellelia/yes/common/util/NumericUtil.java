package com.vellelia.yes.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers.
 */
public class NumericUtil {

	private static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	private static final String[] UNITS = { "", "拾", "佰", "仟" };

	private static final String[] GROUPS = { "", "万", "亿", "万亿" };

	/** The rounding mode of a code of the RoundingMode definition (the BigDecimal.ROUND_* codes). */
	public static RoundingMode roundMode(int code) {
		// A code outside 0 to 7 throws IllegalArgumentException.
		return RoundingMode.valueOf(code);
	}

	/**
	 * The amount in Chinese capital words as written on cheques, rounded half up to the fen:
	 * 1234.56 gives "壹仟贰佰叁拾肆元伍角陆分", 100 gives "壹佰元整", 0 gives "零元整"; a negative
	 * amount starts with "负".
	 */
	public static String getAmountInWords(BigDecimal amount) {
		BigDecimal value = amount.setScale(2, RoundingMode.HALF_UP);
		StringBuilder sb = new StringBuilder();
		if (value.signum() < 0) {
			sb.append("负");
			value = value.negate();
		}
		// longValueExact throws ArithmeticException beyond the long range. yuan must also stay
		// below 10^16, because integerInWords holds at most four groups of four digits.
		long fen = value.movePointRight(2).longValueExact();
		long yuan = fen / 100;
		// 1234.56 gives fen 123456: yuan 1234, jiao 5, cent 6.
		int jiao = (int) (fen / 10 % 10);
		int cent = (int) (fen % 10);
		if (yuan > 0) {
			sb.append(integerInWords(yuan)).append("元");
		}
		if (jiao == 0 && cent == 0) {
			if (yuan == 0) {
				sb.append("零元");
			}
			return sb.append("整").toString();
		}
		if (jiao > 0) {
			sb.append(DIGITS[jiao]).append("角");
		} else if (yuan > 0) {
			sb.append("零");
		}
		if (cent > 0) {
			sb.append(DIGITS[cent]).append("分");
		} else {
			// Jiao without fen ends with "整": 12.30 gives "壹拾贰元叁角整".
			sb.append("整");
		}
		return sb.toString();
	}

	/** A positive whole number in capital words, by groups of four digits from the highest. */
	private static String integerInWords(long number) {
		int[] parts = new int[GROUPS.length];
		int count = 0;
		while (number > 0) {
			parts[count++] = (int) (number % 10000);
			number /= 10000;
		}
		StringBuilder sb = new StringBuilder();
		boolean zeroPending = false;
		for (int g = count - 1; g >= 0; g--) {
			int part = parts[g];
			if (part == 0) {
				// An empty group marks a gap only after a higher group has been written: 100000001
				// gives "壹亿零壹".
				zeroPending = sb.length() > 0;
				continue;
			}
			// A group below 1000 lacks its thousands digit, so it is preceded by "零": 10500 gives
			// "壹万零伍佰".
			if (sb.length() > 0 && (zeroPending || part < 1000)) {
				sb.append("零");
			}
			sb.append(groupInWords(part)).append(GROUPS[g]);
			zeroPending = false;
		}
		return sb.toString();
	}

	/** 1 to 9999 in words, with "零" for inner gaps: 1005 gives "壹仟零伍". */
	private static String groupInWords(int part) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = 3; i >= 0; i--) {
			int digit = part / (int) Math.pow(10, i) % 10;
			if (digit == 0) {
				// A zero counts only after a written digit, and it is written only before a later
				// digit. 500 gives "伍佰" and 1000 gives "壹仟".
				zero = sb.length() > 0;
			} else {
				if (zero) {
					sb.append("零");
					zero = false;
				}
				sb.append(DIGITS[digit]).append(UNITS[i]);
			}
		}
		return sb.toString();
	}
}
