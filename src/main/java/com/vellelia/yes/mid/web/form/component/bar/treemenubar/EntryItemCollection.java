/*
 * Names a model collection by its tag, and adds no child meta objects of its own when the model
 * tree is walked.
 */
package com.vellelia.yes.mid.web.form.component.bar.treemenubar;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.base.CollectionModelObject;

import java.util.LinkedList;

public class EntryItemCollection extends CollectionModelObject<AbstractModelObject> {
	
	public static final String TAGNAME = "EntryItemCollection";
	
	public String getTagName() {
		return TAGNAME;
	}
	
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

}
