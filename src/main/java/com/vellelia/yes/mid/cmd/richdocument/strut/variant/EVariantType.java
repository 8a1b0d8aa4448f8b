/*
 * Kinds of saved variant, parsed case-insensitively from a prefix's first segment, with any
 * unrecognized text mapping to Unknow.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

/**
 * 变式（方案）类型对象
 * 
 */
public enum EVariantType {
	GridSetting, QueryCondition, Unknow;

	public static EVariantType parse(String type) {
		switch (type.toUpperCase()) {
		case "GRIDSETTING":
			return EVariantType.GridSetting;

		case "QUERYCONDITION":
			return EVariantType.QueryCondition;
		case "UNKNOW":
		default:
			return EVariantType.Unknow;
		}
	}
}
