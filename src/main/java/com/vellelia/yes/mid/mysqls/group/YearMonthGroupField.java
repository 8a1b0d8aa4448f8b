/*
 * Integer group field that enumerates codes of the form year * 1000 + period, with periods running
 * up to 17 in each year, clamping a range wider than the defaults the same way YearGroupField
 * does.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 年月分组字段（Int型）。
 */
public class YearMonthGroupField extends IntGroupField {
	public YearMonthGroupField(String key) {
		super(key);
	}

	@Override
	public int[] getValues(int from, int to) {
		// 区间超出默认值范围时，将区间收缩到默认值范围内
		if (defaultValues != null && to - from > defaultValues[defaultValues.length - 1] - defaultValues[0]) {
			if (from < defaultValues[0])
				from = Integer.min(defaultValues[0], to);
			if (to > defaultValues[defaultValues.length - 1])
				to = Integer.max(defaultValues[defaultValues.length - 1], from);
		}
		
		int ym = from;
		// The capacity is only an estimate: from 2023015 to 2024001 it gives 4, while the loop
		// adds 2023015, 2023016, 2023017, 2024000 and 2024001, and the list grows as needed.
		int y = from / 1000, m = from % 100, c = (to / 1000 - y) * 17 + (to % 100 - m) + 1; // 估算出list大小
		List<Integer> list = new ArrayList<>(c);
		while (ym <= to) {
			list.add(ym);
			// Steps to the next period of the year, or to period 0 of the next year after 17.
			if (m < 17) {
				m++;
				ym = y * 1000 + m;
			} else {
				y++;
				m = 0;
				ym = y * 1000 + m;
			}
		}
		return ArrayUtils.toPrimitive(list.toArray(new Integer[list.size()]));
	}
}
