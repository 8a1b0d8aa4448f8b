package com.vellelia.yes.mid.mobile.web.form.component.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

/**
 * A list view shown as a rotator (one row at a time, turning over).
 */
public class Rotator extends ListView {

	public Rotator(Form form, IComponentSite site, AbstractModelObject parent) {
		super(form, site, parent);
	}

	@Override
	public String getTagName() {
		return "Rotator";
	}

	@Override
	public int getComponentType() {
		// Overrides the list view's type code so a rotator is told apart from a plain list view.
		return 256;
	}
}
