/*
 * Collection node for body items; it exposes no child objects because its elements are traversed
 * by the inherited collection traversal.
 */
package com.vellelia.yes.mid.web.form;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.base.CollectionModelObject;

import java.util.LinkedList;

public class BodyItemCollection extends CollectionModelObject<AbstractModelObject> {
	public final static String TAGNAME = "BodyItemCollection";

	public String getTagName() {
		return TAGNAME;
	}

	public void getChildMetaObjects(LinkedList<Object> list) {
	}
}
