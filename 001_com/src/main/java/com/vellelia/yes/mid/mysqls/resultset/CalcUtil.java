/*
 * Evaluates binary arithmetic and comparison operators on loosely typed operand values and returns
 * boxed results. Every method first returns null when either operand is null. It then picks a
 * working type by checking both operands in a fixed order: BigDecimal or Double first, then Long,
 * then Integer, and, for the equality tests only, String last. Both operands are converted to that
 * type through TypeConvertor before the operation runs. Operands matching none of these types
 * raise a RuntimeException whose message embeds both values, and the methods share no state.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stateless holder of static operator functions. Each returns Object, so a caller gets BigDecimal,
 * Long, Integer, Boolean or null depending on the branch taken, and must inspect the runtime type.
 */
public class CalcUtil {
    public static Object addition(Object left, Object right) {
        // A null on either side yields null rather than a number, so a chained expression
        // containing any null ends as null.
        if (left == null || right == null) {
            return null;
        }
        // One decimal side is enough to promote both operands to BigDecimal, so Integer 1 plus
        // Double 0.5 is computed as a BigDecimal sum rather than a double sum.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.add(temp2);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            // Unboxed long arithmetic wraps on overflow, so Long.MAX_VALUE plus 1 comes back as
            // Long.MIN_VALUE with no error.
            return temp1 + temp2;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            // The same wrap-around happens at int width: Integer.MAX_VALUE plus 1 returns
            // Integer.MIN_VALUE.
            return temp1 + temp2;
        } else {
            // Reached for any pairing with no BigDecimal, Double, Long or Integer side, such as
            // two Floats, two Shorts or two Strings.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Mirrors addition branch for branch, so the same promotion order and overflow wrap apply. For
     * example, Integer.MIN_VALUE minus 1 gives Integer.MAX_VALUE.
     */
    public static Object subtraction(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.subtract(temp2);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return temp1 - temp2;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1 - temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Uses the same promotion order as addition. The BigDecimals 1.5 and 2.25 multiply to 3.375,
     * keeping the sum of the operand scales, while Long and Integer products wrap silently on
     * overflow.
     */
    public static Object multiplication(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.multiply(temp2);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return temp1 * temp2;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1 * temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Divides in the promoted type, mapping a zero divisor to a zero of that type instead of an
     * exception.
     */
    public static Object division(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            // Using compareTo rather than equals catches zero at any scale, so 0.00 counts as a
            // zero divisor and the method returns BigDecimal.ZERO.
            if (temp2.compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO;
            }
            // The quotient always has scale 6 with half-even rounding: 1/3 gives 0.333333, 2/3
            // gives 0.666667 and 1/8 gives 0.125000. Fixing the scale also avoids the
            // ArithmeticException that divide without a scale throws for non-terminating results.
            return temp1.divide(temp2, 6, RoundingMode.HALF_EVEN);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            // A Long zero divisor yields 0L, so the result type stays Long.
            if (temp2 == 0) {
                return 0L;
            }
            // Integer division truncates toward zero: 7 divided by 2 gives 3, and -7 divided by 2
            // gives -3.
            return temp1 / temp2;
        } else if (left instanceof Integer || right instanceof Integer) {
            int temp1 = TypeConvertor.toInteger(left);
            int temp2 = TypeConvertor.toInteger(right);
            if (temp2 == 0) {
                return 0;
            }
            // The same truncation applies at int width. Integer.MIN_VALUE divided by -1 overflows
            // back to Integer.MIN_VALUE.
            return temp1 / temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Returns the remainder in the promoted type, taking the sign of the left operand: -7 mod 3 is
     * -1, and 7 mod -3 is 1.
     */
    public static Object modulo(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            // The BigDecimal remainder works on fractions too: 7.5 mod 2 gives 1.5.
            return temp1.remainder(temp2);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return temp1 % temp2;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1 % temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Returns a Boolean, or null when either side is null, so callers must treat null as unknown
     * rather than as false.
     */
    public static Object equalsTo(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            // compareTo ignores scale, so 1.0 and 1.00 compare equal here even though
            // BigDecimal.equals would call them different.
            return temp1.compareTo(temp2) == 0;
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.equals(temp2);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            // Both sides are Long after conversion, so equals compares values: Integer 5 and Long
            // 5 are equal.
            return temp1.equals(temp2);
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            // Comparing intValue results avoids == on boxed Integers, which compares references
            // and can fail for values outside the small cached range.
            return temp1.intValue() == temp2.intValue();
        } else if (left instanceof String || right instanceof String) {
            String temp1 = TypeConvertor.toString(left);
            String temp2 = TypeConvertor.toString(right);
            // strip surrounding SQL quotes before comparing
            if (temp1.startsWith("'") && temp1.endsWith("'")) {
                // Removes one quote from each end, so 'abc' becomes abc and matches an unquoted
                // abc; inner quotes are left alone.
                temp1 = temp1.substring(1, temp1.length() - 1);
            }
            if (temp2.startsWith("'") && temp2.endsWith("'")) {
                temp2 = temp2.substring(1, temp2.length() - 1);
            }
            // The comparison is case-sensitive after stripping, so 'ABC' and abc differ.
            return temp1.equals(temp2);
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Negates equalsTo branch for branch, including the scale-blind BigDecimal test and the quote
     * stripping. Null inputs still give null rather than a negated result.
     */
    public static Object notEqualsTo(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) != 0;
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return !temp1.equals(temp2);
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return !temp1.equals(temp2);
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1.intValue() != temp2.intValue();
        } else if (left instanceof String || right instanceof String) {
            String temp1 = TypeConvertor.toString(left);
            String temp2 = TypeConvertor.toString(right);
            // strip surrounding SQL quotes before comparing
            if (temp1.startsWith("'") && temp1.endsWith("'")) {
                temp1 = temp1.substring(1, temp1.length() - 1);
            }
            if (temp2.startsWith("'") && temp2.endsWith("'")) {
                temp2 = temp2.substring(1, temp2.length() - 1);
            }
            // Quoted and unquoted forms of the same text, such as 'x' and x, count as equal here
            // and give false.
            return !temp1.equals(temp2);
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Compares ordering with the same promotion order as the arithmetic methods. There is no
     * String branch, so comparing two strings raises the RuntimeException.
     */
    public static Object greaterThan(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            // Scale is ignored, so 2.50 is not greater than 2.5 and the result is false.
            return temp1.compareTo(temp2) > 0;
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) > 0;
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            // Only the sign of Long.compareTo matters here: Long 10 against Integer 9 yields true.
            return temp1.compareTo(temp2) > 0;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            // Both Integers unbox for the primitive comparison, so reference identity plays no
            // part.
            return temp1 > temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Like greaterThan, but also true on equal values, with equality judged by compareTo, so 3.0
     * against 3 yields true.
     */
    public static Object greaterThanEquals(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) >= 0;
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) >= 0;
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return temp1.compareTo(temp2) >= 0;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1 >= temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Less-than counterpart of greaterThan, with the same branch order and the same
     * RuntimeException for strings or other unlisted types.
     */
    public static Object minorThan(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) < 0;
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) < 0;
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return temp1.compareTo(temp2) < 0;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1 < temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * True when left is below or equal to right. Integer 4 against Long 4 takes the Long branch
     * and yields true.
     */
    public static Object minorThanEquals(Object left, Object right) {
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) <= 0;
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double || right instanceof Double) {
            BigDecimal temp1 = TypeConvertor.toBigDecimal(left);
            BigDecimal temp2 = TypeConvertor.toBigDecimal(right);
            return temp1.compareTo(temp2) <= 0;
        } else if (left instanceof Long || right instanceof Long) {
            Long temp1 = TypeConvertor.toLong(left);
            Long temp2 = TypeConvertor.toLong(right);
            return temp1.compareTo(temp2) <= 0;
        } else if (left instanceof Integer || right instanceof Integer) {
            Integer temp1 = TypeConvertor.toInteger(left);
            Integer temp2 = TypeConvertor.toInteger(right);
            return temp1 <= temp2;
        } else {
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }
}
