/*
 * A collection of body items, identified by its tag name, that reports no child objects of its
 * own.
 */
package com.vellelia.yes.mid.mobile.web.form;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.base.CollectionModelObject;

import java.util.LinkedList;

public class BodyItemCollection extends CollectionModelObject<AbstractModelObject> {
	public static final String TAGNAME = "BodyItemCollection";

	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * Adds nothing, so the elements are never reported through this method; Body reports the
	 * collection itself instead.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

}
