/*
 * Typed collection of TableViewRow objects tagged TableViewRowCollection; getChildMetaObjects adds
 * nothing to the list it is given, so the collection reports no child meta objects.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tableview;

import com.vellelia.yes.mid.mobile.web.form.base.CollectionModelObject;

import java.util.LinkedList;

public class TableViewRowCollection extends CollectionModelObject<TableViewRow> {

	public static final String TAGNAME = "TableViewRowCollection";
	
	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> coll) {
		
	}
}
