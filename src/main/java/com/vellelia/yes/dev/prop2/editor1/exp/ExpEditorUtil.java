/*
 * Static helpers: one picks the entry point of the key/caption chain for expression editing, and
 * the other filters design metadata into fields. With isTableInfo false the chain starts at forms
 * and then the fields of a chosen form. With true it starts at the tables of the given form and
 * then that table's columns.
 */
package com.vellelia.yes.dev.prop2.editor1.exp;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.meta.DesignMetaField;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class ExpEditorUtil {

	public static IKeyAndCaptionInfo getKeyAndCaptionInfos(String curFormKey) {
		return getKeyAndCaptionInfos(curFormKey, false);
	}

	public static IKeyAndCaptionInfo getKeyAndCaptionInfos(String key,
			boolean isTableInfo) {
		IKeyAndCaptionInfo keyAndCaptionInfo = null;
		if (isTableInfo) {
			keyAndCaptionInfo = new TableKeyAndCaptionInfo(key);
		} else {
			keyAndCaptionInfo = new FormKeyAndCaptionInfo(key);
		}
		return keyAndCaptionInfo;
	}

	/**
	 * Wraps each meta in a DesignMetaField and stores it under the field's key in a new map,
	 * leaving the input map as it was.
	 */
	public static HashMapIgnoreCase<DesignMetaField> meta2Field(
			HashMapIgnoreCase<AbstractMetaObject> allMeta) {
		HashMapIgnoreCase<DesignMetaField> allField = new HashMapIgnoreCase<DesignMetaField>();
		for (AbstractMetaObject meta : allMeta.values()) {
			DesignMetaField field = new DesignMetaField(meta);
			int controlType = field.getControlType();
			// only fields of these control types are collected
			switch (controlType) {
			case 201:
			case 202:
			case 204:
			case 205:
			case 206:
			case 210:
			case 213:
			case 214:
			case 215:
				allField.put(field.getKey(), field);
				break;
			}
		}
		return allField;
	}
}
