/*
 * Maps the grouping policy codes 0 (Discrete) and 1 (Period) to and from their text names.
 */
package com.vellelia.yigo.meta.datamigration;

public class DMGroupingPolicyType {
	//分组规则分为两大类：离散值分组（不再按时间粒度进行分组），按时间粒度分组）
	//离散量
	public static final int Discrete = 0;
	public static final String STR_Discrete = "Discrete";
	//周期量
	public static final int Period = 1;
	public static final String STR_Period = "Period";
	/**
	 * Matching ignores case, so "period" gives 1; null or any other text gives -1.
	 */
	public static int parse(String type) {
		int val = -1;
		if (STR_Discrete.equalsIgnoreCase(type)) {
			val = Discrete;
		} else if (STR_Period.equalsIgnoreCase(type)) {
			val = Period;
		}
		return val;
	}

	/**
	 * Null or an unknown code yields an empty string, never null.
	 */
	public static String toString(Integer type) {
		if (type == null) {
			return "";
		}
		String str = "";
		switch (type.intValue()) {
			case Discrete: {
				str = STR_Discrete;
				break;
			}
			case Period: {
				str = STR_Period;
				break;
			}
			default:
		}
		return str;
	}

}
