/*
 * Supplies shared PropertyDescription objects for flat-canvas attributes, all in the Component
 * group. The key and caption descriptions are each built once, on first use, with localized
 * display names. Every other attribute gets one description per key and editable flag, kept in a
 * map.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.HashMap;

public class FCPropertyDescription {
	private static PropertyDescription key = null;
	private static PropertyDescription caption = null;
	private static HashMap<String, PropertyDescription> mapDescription = new HashMap<String, PropertyDescription>();

	public static PropertyDescription key() {
		if (key == null) {
			key = new PropertyDescription(PropGroupType.Component, null, "Key",
					StringTable.getString("General", "Key"), 2, "true",
					true, true);
		}
		return key;
	}

	public static PropertyDescription caption() {
		if (caption == null) {
			caption = new PropertyDescription(PropGroupType.Component, null, "Caption",
					StringTable.getString("General", "Caption"), 2, "true",
					true, true);
		}
		return caption;
	}
	
	public static synchronized PropertyDescription getDescription(String key, boolean editable) {
		// The cache key joins name and flag, so key "x" can hold two entries, "x|true" and
		// "x|false"; the raw key also serves as the display name.
		String k = key + "|" + editable;
		
		PropertyDescription desc = mapDescription.get(k);
		if (desc == null) {
			desc = new PropertyDescription(PropGroupType.Component, null, key, key, 2, "true", true, editable);
			mapDescription.put(k, desc);
		}
		return desc;
	}
}
