/*
 * Describes a data migration table as a BPM collection whose only child element kind is a field,
 * created from a "Field" tag.
 */
package com.vellelia.yigo.meta.bpm.migration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * 数据迁移表
 */
public class MetaDMTable extends AbstractBPMCollection<MetaDMField> {

	public static final String TAG_NAME = "DMTable";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDMField createChildMetaElement(String tagName) {
		MetaDMField child = null;
		// The tag match ignores case; for any other tag this returns null and no child is created.
		if (tagName.equalsIgnoreCase("Field")) {
			child = new MetaDMField();
		}
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDMTable();
	}
}
