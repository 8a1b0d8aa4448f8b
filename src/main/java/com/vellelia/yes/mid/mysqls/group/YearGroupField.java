/*
 * Integer group field that lists every integer in a closed range, clamped to the default values
 * when the range is wider than they are.
 */
package com.vellelia.yes.mid.mysqls.group;

public class YearGroupField extends IntGroupField {

	public YearGroupField(String key) {
		super(key);
	}
	
	@Override
	public int[] getValues(int from, int to) {
		// 区间超出默认值范围时，将区间收缩到默认值范围内
		if (defaultValues != null && to - from > defaultValues[defaultValues.length - 1] - defaultValues[0]) {
			// Reached only when the span exceeds the defaults' first-to-last span: with defaults
			// 2020 to 2025, 2010 to 2030 becomes 2020 to 2025, whereas 2030 to 2031 is left as is.
			if (from < defaultValues[0])
				from = Integer.min(defaultValues[0], to);
			if (to > defaultValues[defaultValues.length - 1])
				to = Integer.max(defaultValues[defaultValues.length - 1], from);
		}
		
		int[] list = new int[to - from + 1];
		for (int i = from; i <= to; i++) {
			list[i - from] = i;
		}
		
		return list;
	}
}
