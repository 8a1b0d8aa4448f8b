/*
 * Base for grouping fields whose values are integers. Values convert through TypeConvertor and
 * captions are the value's text. Default values are parsed from a configuration string into an int
 * array that getDefaultValues hands out.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public abstract class IntGroupField extends GroupField {
	
	protected int[] defaultValues;

	public IntGroupField(String groupKey) {
		super(groupKey);
	}

	public abstract int[] getValues(int fromValue, int toValue);

	@Override
	public String getCaption(Object value) throws Throwable {
		return value.toString();
	}

	@Override
	public Object convertType(Object value) {
		if (value == null)
			return null;
		return TypeConvertor.toInteger(value);
	}

	/**
	 * Throws GroupFieldNoDefaultValueException, naming the field key, when no defaults were set or
	 * they are empty.
	 */
	public int[] getDefaultValues() {
		if (defaultValues == null || defaultValues.length == 0) {
			throw new GroupFieldNoDefaultValueException("\u672a\u8bbe\u7f6e\u5206\u5e93\u5206\u8868\u5b57\u6bb5" + this.key
					+ "\u7684\u9ed8\u8ba4\u503c\u3002");
		}
		return defaultValues;
	}

	@Override
	public void setDefaultValues(String defaultValuesStr) {
		List<Integer> list = new ArrayList<Integer>();
		// Each comma-separated item is one number or a range a-b expanded by the subclass's
		// getValues, so "2019, 2021-2022" yields 2019 followed by getValues(2021, 2022). A
		// non-numeric part, or an item with more than one dash, throws a RuntimeException carrying
		// the whole input.
		String[] valueStrings = defaultValuesStr.split(",");
		for (String str : valueStrings) {
			int value = 0;
			String[] values = str.trim().split("-");
			int len = values.length;
			int[] values2 = new int[len];
			for (int i = 0; i < len; i++) {
				try {
					value = Integer.valueOf(values[i]);
				} catch (NumberFormatException e) {
					throw new RuntimeException("\u8bbe\u7f6e\u5206\u5e93\u5206\u8868\u5b57\u6bb5\u7684\u9ed8\u8ba4\u503c"
							+ defaultValuesStr + "\uff0c\u89e3\u6790\u51fa\u9519\u3002", e);
				}
				values2[i] = value;
			}
			if (len == 1) {
				list.add(values2[0]);
			} else if (len == 2) {
				int list2[] = this.getValues(values2[0], values2[1]);
				for (int i : list2) {
					list.add(i);
				}
			} else {
				throw new RuntimeException("\u8bbe\u7f6e\u5206\u5e93\u5206\u8868\u5b57\u6bb5\u7684\u9ed8\u8ba4\u503c"
						+ defaultValuesStr
						+ "\uff0c\u89e3\u6790\u51fa\u9519\uff0c\"-\"\u53ea\u80fd\u8fde\u63a5\u4e24\u4e2a\u6570\u5b57\u3002");
			}
		}
		defaultValues = ArrayUtils.toPrimitive(list.toArray(new Integer[list.size()]));
	}

}
