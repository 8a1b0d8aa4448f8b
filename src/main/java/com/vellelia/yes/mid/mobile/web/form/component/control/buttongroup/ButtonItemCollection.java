/*
 * Collection of ToggleButton items for a button group, reported under the tag
 * "ButtonItemCollection". Its getChildMetaObjects adds nothing, so no child meta objects come from
 * this collection.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.buttongroup;

import com.vellelia.yes.mid.mobile.web.form.base.CollectionModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleButton;

import java.util.LinkedList;

@SuppressWarnings("serial")
public class ButtonItemCollection extends CollectionModelObject<ToggleButton> {
	public static final String TAGNAME = "ButtonItemCollection";

	@Override
	public String getTagName() {
		return ButtonItemCollection.TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
