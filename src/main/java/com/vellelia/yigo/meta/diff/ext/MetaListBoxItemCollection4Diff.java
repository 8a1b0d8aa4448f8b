/*
 * A list-box item collection variant for diff files: it reports its own tag, creates instances of
 * its own class, counts as a standalone node, and hides itself and its children from traversal.
 */
package com.vellelia.yigo.meta.diff.ext;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.LinkedList;

public class MetaListBoxItemCollection4Diff extends MetaListBoxItemCollection {
	public static final String TAG_NAME = "ListBoxItemCollection4Diff";

	/**
	 * Leaving the list untouched keeps this object and everything below it out of child traversal.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> children) {
		// 屏蔽该对象和它下面的子对象
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListBoxItemCollection4Diff();
	}

	@Override
	public boolean isStandaloneNode() {
		// True for every instance, whatever its content.
		return true;
	}
}
