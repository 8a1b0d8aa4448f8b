/*
 * Holds the height of one table row as a DefSize that starts null, in the same form TableColumn
 * uses for widths.
 */
package com.vellelia.yes.mid.web.form.component.panel.table;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.common.def.DefSize;

import java.util.LinkedList;

public class TableRow extends AbstractModelObject{
	public static final String TAGNAME = "TableRow";
	private DefSize height = null;
	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// An unset name, or one set to "", falls back to the lowercased tag name, "tablerow".
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return this.getTagName().toLowerCase();
	}

	public DefSize getHeight() {
		return height;
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	@Override
	public String getTagName() {

		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}

}
