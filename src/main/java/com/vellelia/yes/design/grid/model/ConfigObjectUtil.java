/*
 * Copies an array of properties into a new mutable ArrayList in array order, so that callers can
 * append further entries.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.property.IProperty;

import java.util.ArrayList;

public class ConfigObjectUtil {
	public static ArrayList<IProperty> newProperties(IProperty[] v) {
		ArrayList<IProperty> properties = new ArrayList<IProperty>();
		
		int size = v.length;
		for (int i=0; i<size; i++) {
			properties.add(v[i]);
		}
		
		return properties;
	}
}
