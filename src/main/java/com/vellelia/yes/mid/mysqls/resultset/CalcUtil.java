/*
 * Evaluates one binary arithmetic or comparison operator on two boxed values and returns a boxed
 * result: a BigDecimal, Long or Integer for arithmetic, and a Boolean for comparisons. Each method
 * tests both operands against the same type ladder. The first rung that matches either side
 * decides the target type, both sides are converted to it with TypeConvertor, and then the
 * operator is applied. The methods are static, share no state and can be called in any order. Null
 * handling differs from method to method, so check each one before you swap one call for another.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Binary arithmetic and comparison on result-set values. Each operation promotes by the widest
 * operand type in a fixed order: BigDecimal or Double first, then Long, then Integer. Any other
 * combination throws.
 */
public class CalcUtil {

    /**
     * A Double on either side makes the sum a BigDecimal, so 1.5 + 2 returns BigDecimal 3.5 rather
     * than a double. Only two nulls give BigDecimal.ZERO. A single null falls into the branch of
     * the other operand's type.
     */
    public static Object addition(Object left, Object right) {
        // Each test is an OR over both operands, so one side decides the type for both. A Long
        // plus a BigDecimal is summed as a BigDecimal, and a String plus an Integer takes the
        // Integer branch, where the String is handed to TypeConvertor.toInteger.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // BigDecimal.add keeps the larger of the two scales, so 1.50 + 2 gives 3.50.
            return leftValue.add(rightValue);
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // The sum is computed as a primitive long and boxed back to a Long. Long.MAX_VALUE + 1
            // wraps to Long.MIN_VALUE without any error.
            return leftValue + rightValue;
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // The result is a boxed Integer, and it wraps the same way: Integer.MAX_VALUE + 1
            // gives Integer.MIN_VALUE.
            return leftValue + rightValue;
        } else {
            // Both-null is the only case that escapes the exception when neither operand is a
            // BigDecimal, Double, Long or Integer.
            if (left == null && right == null) {
                // This zero is a BigDecimal even though neither operand was one, so callers cannot
                // assume here that the result type follows the operands.
                return BigDecimal.ZERO;
            }
        }
        // Reached for any non-null pair outside the four numeric types, such as two Strings or a
        // Boolean with a Date. It is also reached for a null paired with such a value.
        throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
    }

    /**
     * Both operands null throws here, unlike addition, which returns zero for that case.
     */
    public static Object subtraction(Object left, Object right) {
        // Uses the same ladder as addition. A Double on either side gives a BigDecimal result,
        // never a Double.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // subtract keeps the larger scale, so 5.0 - 2 gives 3.0.
            return leftValue.subtract(rightValue);
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // Long subtraction wraps on overflow without any error.
            return leftValue - rightValue;
        }
        // This is a plain if rather than an else-if. It behaves the same because both branches
        // above return.
        if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // int subtraction wraps on overflow: Integer.MIN_VALUE - 1 gives Integer.MAX_VALUE.
            return leftValue - rightValue;
        }
        // Also reached when a single null is paired with a non-numeric value, such as null - "a".
        throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
    }

    /**
     * Any null operand yields null. This is the only arithmetic method that returns null for
     * missing input.
     */
    public static Object multiplication(Object left, Object right) {
        // The null check runs before any promotion, so null * 5 and null * 2.5 both return null
        // without calling TypeConvertor.
        if (left != null && right != null) {
            if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                    || right instanceof Double) {
                BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
                BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
                // multiply adds the operand scales, so 1.5 * 2.25 gives 3.375 (scale 3) and 1.0 *
                // 1.0 gives 1.00.
                return leftValue.multiply(rightValue);
            }
            if (left instanceof Long || right instanceof Long) {
                Long leftValue = TypeConvertor.toLong(left);
                Long rightValue = TypeConvertor.toLong(right);
                // Long and int products wrap silently on overflow. For example, 65536 * 65536 as
                // ints gives 0.
                return leftValue * rightValue;
            }
            // Reached only when neither operand is a BigDecimal, Double or Long.
            if (left instanceof Integer || right instanceof Integer) {
                int leftValue = TypeConvertor.toInteger(left);
                int rightValue = TypeConvertor.toInteger(right);
                return leftValue * rightValue;
            }
            // Both operands are non-null here, but neither is one of the four numeric types, as
            // with a String times a Boolean.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        } else {
            return null;
        }
    }

    /**
     * A zero divisor returns zero of the promoted type instead of throwing. Integer branches
     * truncate toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3.
     */
    public static Object division(Object left, Object right) {
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // compareTo ignores scale, so a divisor of 0.00 also counts as zero here.
            if (rightValue.compareTo(BigDecimal.ZERO) == 0) {
                // The returned zero has scale 0 whatever the dividend's scale, so 5.00 / 0 gives
                // 0, not 0.00.
                return BigDecimal.ZERO;
            }
            // The quotient keeps the larger of the two scales, rounded half-even. With 1.00 / 3
            // the scale is 2, giving 0.33. With 1 / 3 the scale is 0, giving 0.
            return leftValue.divide(rightValue, Integer.max(leftValue.scale(), rightValue.scale()), RoundingMode.HALF_EVEN);
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // rightValue is a Long, so == 0 unboxes it and compares the numbers, not the
            // references.
            if (rightValue == 0) {
                // The 0l literal boxes to a Long, so the zero-divisor result has the same type as
                // a normal quotient from this branch.
                return 0l;
            }
            // Long division truncates, so 9L / 4L gives 2L. Long.MIN_VALUE / -1 overflows to
            // Long.MIN_VALUE without throwing.
            return leftValue / rightValue;
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            if (rightValue == 0) {
                // Returns an Integer zero, the same type this branch returns for a normal
                // quotient.
                return 0;
            }
            // Integer.MIN_VALUE / -1 gives Integer.MIN_VALUE, because int division overflows
            // without throwing.
            return leftValue / rightValue;
        }
        // Reached for any pair with no numeric operand, including two nulls.
        throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
    }

    /**
     * Unlike division, there is no zero guard here. BigDecimal.remainder and integer % by zero
     * throw ArithmeticException. The result takes the sign of the left operand.
     */
    public static Object modulo(Object left, Object right) {
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // BigDecimal.remainder with 7.5 and 2 gives 1.5, and with -7.5 and 2 it gives -1.5.
            return leftValue.remainder(rightValue);
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // With -7L and 3L, the % operator gives -1L.
            return leftValue % rightValue;
        }
        // Reached only when no BigDecimal, Double or Long operand matched.
        if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // 7 % -3 gives 1, because only the sign of the left operand carries through.
            return leftValue % rightValue;
        }
        // Two nulls, or any pair without a numeric operand, end here.
        throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
    }

    /**
     * Null equals null. Numbers are promoted as in the arithmetic methods. Strings have one pair
     * of surrounding single quotes stripped before comparison, so 'abc' equals abc.
     */
    public static Object equalsTo(Object left, Object right) {
        // Checked first because no instanceof test below matches a null. A single null paired with
        // a value still goes to that value's branch.
        if (left == null && right == null) {
            return true;
        } else {
            if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                    || right instanceof Double) {
                // compareTo ignores scale, so 2.0 and 2.00 compare equal here. BigDecimal.equals
                // would not treat them as equal.
                BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
                BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
                // An Integer against a Double is compared as two BigDecimals, by value and not by
                // scale.
                if (leftValue.compareTo(rightValue) == 0) {
                    return true;
                }
                {
                    return false;
                }
            } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                    || right instanceof Double) {
                BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
                BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
                return leftValue.equals(rightValue);
            } else if (left instanceof Long || right instanceof Long) {
                Long leftValue = TypeConvertor.toLong(left);
                Long rightValue = TypeConvertor.toLong(right);
                // Both sides are converted to Long before equals is called, so an Integer operand
                // is not rejected just for being a different class, as Long.equals alone would
                // reject it.
                return leftValue.equals(rightValue);
            } else if (left instanceof Integer || right instanceof Integer) {
                int leftValue = TypeConvertor.toInteger(left);
                int rightValue = TypeConvertor.toInteger(right);
                // The comparison is on primitive ints, so boxed Integer identity plays no part.
                if (leftValue == rightValue) {
                    return true;
                }
                {
                    return false;
                }
            } else if (left instanceof String || right instanceof String) {
                // Reached only when no numeric type matched, so "5" against Integer 5 is compared
                // in the Integer branch above, not as strings.
                String leftValue = TypeConvertor.toString(left);
                String rightValue = TypeConvertor.toString(right);
                // A lone "'" both starts and ends with a quote. substring(1, 0) then throws
                // StringIndexOutOfBoundsException.
                if (leftValue.startsWith("'") && leftValue.endsWith("'")) {
                    // Only one outer pair of quotes is removed, so ''x'' becomes 'x'.
                    leftValue = leftValue.substring(1, leftValue.length() - 1);
                }
                if (rightValue.startsWith("'") && rightValue.endsWith("'")) {
                    rightValue = rightValue.substring(1, rightValue.length() - 1);
                }
                // The comparison is case-sensitive, so 'ABC' does not equal abc.
                return leftValue.equals(rightValue);
            } else {
                // Booleans and Dates with no String or numeric partner throw here rather than
                // being compared, so true against true throws.
                throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
            }
        }
    }


    /**
     * Two nulls are not unequal. A null against an Integer treats the null as zero, so null != 0
     * is false and null != 5 is true.
     */
    public static Object notEqualsTo(Object left, Object right) {
        if (left == null && right == null) {
            return false;
        }
        // A null against any non-Integer value falls through to the type branches below.
        if (left == null && right != null) {
            // Only an Integer partner is treated as zero. A null against Long 0 goes on to the
            // Long branch below.
            if (right instanceof Integer) {
                int rightValue = TypeConvertor.toInteger(right);
                if (rightValue == 0) {
                    return false;
                }
                {
                    return true;
                }
            }
        } else if (left != null && right == null) {
            // Mirrors the branch above for a null right operand, so 5 != null gives true and 0 !=
            // null gives false.
            if (left instanceof Integer) {
                int leftValue = TypeConvertor.toInteger(left);
                if (leftValue == 0) {
                    return false;
                }
                {
                    return true;
                }
            }
        }
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // compareTo ignores scale, so 2.0 != 2.00 gives false.
            if (leftValue.compareTo(rightValue) != 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            return !leftValue.equals(rightValue);
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // Both sides become Long first, so Integer 3 != Long 3 gives false.
            return !leftValue.equals(rightValue);
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // Compares primitive ints, so 4 != 7 gives true.
            if (leftValue != rightValue) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof String || right instanceof String) {
            String leftValue = TypeConvertor.toString(left);
            String rightValue = TypeConvertor.toString(right);
            // Quotes are stripped the same way as in equalsTo, so 'abc' != abc gives false.
            if (leftValue.startsWith("'") && leftValue.endsWith("'")) {
                leftValue = leftValue.substring(1, leftValue.length() - 1);
            }
            if (rightValue.startsWith("'") && rightValue.endsWith("'")) {
                rightValue = rightValue.substring(1, rightValue.length() - 1);
            }
            // The comparison is case-sensitive, as in equalsTo.
            return !leftValue.equals(rightValue);
        } else {
            // Booleans and Dates with no String or numeric partner throw here, and so does a null
            // against a Boolean.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Ordering promotes operands like the arithmetic methods. Only BigDecimal, Double, Long and
     * Integer are ordered. Strings and other types throw.
     */
    public static Object greaterThan(Object left, Object right) {
        // An Integer against a Double 2.5 is compared in BigDecimal, not as ints.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // compareTo on BigDecimal ignores scale, so 2.0 > 2.00 is false.
            if (leftValue.compareTo(rightValue) > 0) {
                return true;
            }
            {
                return false;
            }
        }
        // This condition is identical to the one above, which already returned. The branch is
        // never reached.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            if (leftValue.compareTo(rightValue) > 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // Long.compareTo orders by value without subtracting, so extremes such as
            // Long.MIN_VALUE and Long.MAX_VALUE compare correctly.
            if (leftValue.compareTo(rightValue) > 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // The comparison is strict, so 7 > 7 gives false.
            if (leftValue > rightValue) {
                return true;
            }
            {
                return false;
            }
        } else {
            // Two nulls, or a null against a non-numeric value, also throw here.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Uses the same ladder as greaterThan with >= in every branch. Equal values such as 2.0 and
     * 2.00 give true, because compareTo ignores scale.
     */
    public static Object greaterThanEquals(Object left, Object right) {
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            if (leftValue.compareTo(rightValue) >= 0) {
                return true;
            }
            {
                return false;
            }
        }
        // Same condition as the branch above, so this branch is never reached.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            if (leftValue.compareTo(rightValue) >= 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // 5L >= Integer 5 gives true, since the Integer is converted to Long first.
            if (leftValue.compareTo(rightValue) >= 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // The bound is inclusive, so 7 >= 7 gives true.
            if (leftValue >= rightValue) {
                return true;
            }
            {
                return false;
            }
        } else {
            // Non-numeric pairs throw rather than return false, so this method cannot be used to
            // order strings.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * Returns true when left is strictly below right, using the same promotion as greaterThan.
     */
    public static Object minorThan(Object left, Object right) {
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // A negative compareTo means left is below right, so 2.5 against Integer 3 gives true.
            if (leftValue.compareTo(rightValue) < 0) {
                return true;
            }
            {
                return false;
            }
        }
        // Same condition as the branch above, so this branch is never reached.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            if (leftValue.compareTo(rightValue) < 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            // Long.compareTo is used here, so the boxed values are never compared by reference.
            if (leftValue.compareTo(rightValue) < 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // The comparison is strict, so 7 < 7 gives false.
            if (leftValue < rightValue) {
                return true;
            }
            {
                return false;
            }
        } else {
            // Throws for pairs with no numeric operand, including two nulls.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

    /**
     * The inclusive counterpart of minorThan, so equal values give true.
     */
    public static Object minorThanEquals(Object left, Object right) {
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            // compareTo ignores scale, so 2.00 against Integer 2 gives true.
            if (leftValue.compareTo(rightValue) <= 0) {
                return true;
            }
            {
                return false;
            }
        }
        // Same condition as the branch above, so this branch is never reached.
        if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof Double
                || right instanceof Double) {
            BigDecimal leftValue = TypeConvertor.toBigDecimal(left);
            BigDecimal rightValue = TypeConvertor.toBigDecimal(right);
            if (leftValue.compareTo(rightValue) <= 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Long || right instanceof Long) {
            Long leftValue = TypeConvertor.toLong(left);
            Long rightValue = TypeConvertor.toLong(right);
            if (leftValue.compareTo(rightValue) <= 0) {
                return true;
            }
            {
                return false;
            }
        } else if (left instanceof Integer || right instanceof Integer) {
            int leftValue = TypeConvertor.toInteger(left);
            int rightValue = TypeConvertor.toInteger(right);
            // The bound is inclusive, so 7 <= 7 gives true.
            if (leftValue <= rightValue) {
                return true;
            }
            {
                return false;
            }
        } else {
            // Throws the same error as the other comparisons when no numeric type matches.
            throw new RuntimeException("分库出错，变量" + left + "和" + right + "计算出错。");
        }
    }

}
