/*
 * Typed collection of BaseComponent that BasePanel uses to hold its children, with tag name
 * "ComponentCollection".
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.CollectionModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;

import java.util.LinkedList;

public class ComponentCollection extends CollectionModelObject<BaseComponent> {
	public static final String TAGNAME = "ComponentCollection";

	public String getTagName() {
		return "ComponentCollection";
	}

	/**
	 * Contributes no entries to the list.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
