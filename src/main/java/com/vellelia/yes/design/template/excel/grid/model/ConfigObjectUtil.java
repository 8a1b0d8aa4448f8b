/*
 * Copies a Property array into a new ArrayList in the same order, giving callers a growable list;
 * a null array throws.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yes.design.basis.prop.base.Property;

import java.util.ArrayList;

/**
 * 创建InDesignGridConfigObject所用的工具类
 */
public class ConfigObjectUtil {
	
	public static  ArrayList<Property> newProperties(Property[] values) {
		ArrayList<Property> properties;
		properties = new ArrayList<Property> ();
		int size = values.length;
		for (int i=0; i <size; i++) {
			properties.add(values[i]);
		}
		return properties;
	}
}
