/*
 * Provides two lazily built, cached descriptions in the FlatCanvas group, a key and a caption,
 * each reading its text from StringTable's General section once on the first call. Key passes
 * flags true, false and Caption passes true, true.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

public class FlatCanvasDescription {

	private static PropertyDescription Key = null;
	private static PropertyDescription caption = null;

	public static PropertyDescription Key() {
		if (Key == null) {
			Key = new PropertyDescription(PropGroupType.FlatCanvas, null,
					"Key", StringTable.getString("General", "Key"),
					2, "", true, false);
		}
		return Key;
	}

	public static PropertyDescription Caption() {
		if (caption == null) {
			caption = new PropertyDescription(PropGroupType.FlatCanvas, null,
					"Caption", StringTable.getString("General", "Caption"),
					2, "", true, true);
		}
		return caption;
	}
}
