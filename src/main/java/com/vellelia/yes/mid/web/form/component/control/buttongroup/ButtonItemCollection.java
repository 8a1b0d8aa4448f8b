/*
 * A typed collection of toggle buttons, tagged with TAGNAME.
 */
package com.vellelia.yes.mid.web.form.component.control.buttongroup;

import com.vellelia.yes.mid.web.form.base.CollectionModelObject;
import com.vellelia.yes.mid.web.form.component.control.ToggleButton;

import java.util.LinkedList;

public class ButtonItemCollection extends CollectionModelObject<ToggleButton>{

	public static final String TAGNAME = "ButtonItemCollection";
	
	@Override
	public String getTagName() {
		return ButtonItemCollection.TAGNAME;
	}
	
	/**
	 * Adds nothing to the list, so buttons held here are not reported as child meta objects.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}
}
