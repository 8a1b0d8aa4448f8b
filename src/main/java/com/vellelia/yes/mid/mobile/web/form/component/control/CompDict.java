/*
 * Dictionary control fixed as a composite dictionary: it reports isDynamic false and isCompDict
 * true whatever the inherited flags hold, so Dict.getTagName yields "CompDict", and its component
 * type matches the compDict branch in Dict.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class CompDict extends Dict {

	public CompDict(IComponentSite site, AbstractModelObject parent, MetaDictProperties meta) throws Throwable {
		super(site, parent, meta);
	}

	@Override
	public boolean isDynamic() {
		return false;
	}

	@Override
	public boolean isCompDict() {
		return true;
	}

	@Override
	public int getComponentType() {
		return 242;
	}

}
