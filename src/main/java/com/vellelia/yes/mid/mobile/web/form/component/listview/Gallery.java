package com.vellelia.yes.mid.mobile.web.form.component.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

/**
 * A list view shown as a gallery (rows laid out as tiles); repeat: the rows wrap around.
 */
public class Gallery extends ListView {

	/**
	 * Off by default, so the rows do not wrap until setRepeat(true).
	 */
	private boolean repeat = false;

	/**
	 * The form goes to ListView along with site and parent; Gallery adds only the repeat flag.
	 */
	public Gallery(Form form, IComponentSite site, AbstractModelObject parent) {
		super(form, site, parent);
	}

	@Override
	public String getTagName() {
		return "Gallery";
	}

	@Override
	public int getComponentType() {
		return 257;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
}
