/*
 * Holds one data source's configured values for an int group field, such as "1,3,5-9", and tells
 * whether a given value falls among them. The text is split on first use into discrete integers
 * and inclusive ranges, and the split is kept for later calls. matches converts its argument with
 * TypeConvertor before testing.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.mysqls.group.IntGroupField;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 多数据源中的分组字段的取值
 * <br>给予了支持称连续区间的值
 * <br>给予了支持离散的值，按逗号,间隔
 */
class GroupIntValue implements IGroupValue {
	final IntGroupField field;
	final String rawValue;
	
	private boolean parsed = false;	// 是否已经解析过了原始值
	int[] intValues; // 离散的整数值
	BetweenIntValue[] betweenValues; // 连续的整数值
	
	GroupIntValue(IntGroupField field, String rawValue) {
		this.field = field;
		this.rawValue = rawValue;
	}
	
//	解析取值
	private void parseValues() {
		if (!this.parsed) {
				List<Integer> intList = new ArrayList<Integer>();
				List<BetweenIntValue> betweenList = new ArrayList<BetweenIntValue>();
//				使用','分割
				String[] values = this.rawValue.split(",");
				for (String v : values) {
//					去掉左右空格
					v = v.trim();
					if (v.isEmpty()) {
						continue;
					}
//					使用'-'分割
					String[] subValues = v.split("-");
					int n = subValues.length;
					int[] intSubValues = new int[n];
					for (int i = 0; i < n; ++i) {
						try {
//							转换成int
							intSubValues[i] = Integer.valueOf(subValues[i]);
						} catch (NumberFormatException ex) {
//							抛出异常
							throw new RuntimeException("application.yml多数据源配置错误，分组字段的值" + this.rawValue + "，解析出错。", ex);
						}
					}
					
					if (n == 1) {
						intList.add(intSubValues[0]);
					} else if (n == 2) {
						betweenList.add(new BetweenIntValue(intSubValues[0], intSubValues[1]));
					} else {
//						抛出异常
						throw new RuntimeException("application.yml多数据源配置错误，分组字段的值" + this.rawValue + "，解析出错，\"-\"只能连接两个数字。");
					}
				}
				
//				转换成int[]
				this.intValues = ArrayUtils.toPrimitive(intList.toArray(new Integer[intList.size()]));
				this.betweenValues = betweenList.toArray(new BetweenIntValue[betweenList.size()]);
				// parsed is set only after both arrays are assigned. A parse error leaves it
				// false, so every later call parses again and throws again.
				this.parsed = true;
		}
	}

	public boolean containsInt(int v) {
		this.parseValues();
//		使用ArrayUtils.contains()判断离散数据
		if (ArrayUtils.contains(this.intValues, v)) {
			return true;
		}
//		使用BetweenIntValue.contains()判断连续存在的数据
		for (BetweenIntValue between : betweenValues) {
			if (between.contains(v)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean matches(Object v) {
		return this.containsInt(TypeConvertor.toInteger(v).intValue());
	}
	
	@Override
	public String toString() {
		return this.rawValue;
	}

}
