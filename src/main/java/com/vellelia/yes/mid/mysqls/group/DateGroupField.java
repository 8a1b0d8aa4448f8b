/*
 * Expands a range of dates encoded as yyyyMMdd ints into every calendar day between them,
 * inclusive, handling month lengths and leap years. When inherited default values exist and the
 * requested span is wider than theirs, the ends are first clipped to the first and last default.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class DateGroupField extends IntGroupField {
	public DateGroupField(String key) {
		super(key);
	}

	@Override
	public int[] getValues(int intMinValue, int intMaxValue) {
		if (defaultValues != null) {
			// Both spans are raw int differences of the encoded values, not day counts.
			int count = intMaxValue - intMinValue;
			int max = defaultValues[defaultValues.length - 1] - defaultValues[0];
			if (count > max) {
				if (intMinValue < defaultValues[0]) {
					// Clamping against the other end keeps min no greater than max after clipping.
					intMinValue = Integer.min(defaultValues[0], intMaxValue);
				}
			
				if (intMaxValue > defaultValues[defaultValues.length - 1]) {
					intMaxValue = Integer.max(defaultValues[defaultValues.length - 1], intMinValue);
				}
			}
		}
		int result = intMinValue;
		int year = intMinValue / 10000;
		int month = intMinValue / 100 % 100;
		int day = intMinValue % 100;
		
		// Over-estimates the capacity. For 20240101 to 20240131 it gives 0 + 0 + 31 - 1 + 12 = 42.
		int size = (intMaxValue / 10000 - year) * 366 + (intMaxValue / 100 % 100 - month) * 31 + intMaxValue % 100 - day + 12;
		List<Integer> groupValueList = new ArrayList<Integer>(size);
		while(result <= intMaxValue) {
			groupValueList.add(result);
			if (day < days[month - 1]) {
				day++;
				result++;
			} else if (month == 2 && day == 28) {
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					day++;
					result++;
				} else {
					day = 1;
					month = 3;
					result = year * 10000 + month * 100 + day;
				}
			} else {
				if (month < 12) {
					month++;
					day = 1;
					result = year * 10000 + month * 100 + day;
				} else {
					// A Dec 31 value rolls over to the next year, e.g. 20231231 becomes 20240101.
					year++;
					month = 1;
					day = 1;
					result = year * 10000 + month * 100 + day;
				}
			}
		}
		return ArrayUtils.toPrimitive(groupValueList.toArray(new Integer[groupValueList.size()]));
	}
	
	/**
	 * February is listed as 28 days; the leap day comes only from the branch above.
	 */
	private static int[] days = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

}
