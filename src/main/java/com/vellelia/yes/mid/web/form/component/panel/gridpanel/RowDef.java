/*
 * Holds the height of one grid row as a DefSize, which GridLayoutPanel.getHeights maps to a JSON
 * entry by its size type.
 */
package com.vellelia.yes.mid.web.form.component.panel.gridpanel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.common.def.DefSize;

import java.util.LinkedList;

public class RowDef extends AbstractModelObject {

	public static final String TAGNAME = "RowDef";
	/**
	 * Must be set before getHeights runs, because that method calls getSizeType on it without a
	 * null check.
	 */
	private DefSize height = null;
	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// An unset or empty name falls back to "rowdef".
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return this.getTagName().toLowerCase();
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	public DefSize getHeight() {
		return height;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}

}
