/*
 * Typed collection of DropdownItem objects for a DropdownButton, identified by its own tag name.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dropdown;

import com.vellelia.yes.mid.mobile.web.form.base.CollectionModelObject;

import java.util.LinkedList;

public class DropdownItemCollection extends CollectionModelObject<DropdownItem> {
	public static final String TAGNAME = "DropdownItemCollection";

	@Override
	public String getTagName() {
		
		return TAGNAME;
	}

	/**
	 * Adds nothing to rst, so the items are not reported as child meta objects through this
	 * collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> rst) {
		
	}


}
