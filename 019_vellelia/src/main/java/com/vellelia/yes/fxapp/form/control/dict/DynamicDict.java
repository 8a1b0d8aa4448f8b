/*
 * Dictionary control variant that reports itself as dynamic and not a compound dictionary, with
 * component type 241; construction and all other behaviour come from Dict.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class DynamicDict extends Dict {

	public DynamicDict(IComponentSite site, BaseComponent parent,
			MetaDictProperties meta) throws Throwable {
		super(site, parent, meta);
	}

	@Override
	public boolean isDynamic() {
		return true;
	}

	@Override
	public boolean isCompDict() {
		return false;
	}

	@Override
	public int getComponentType() {
		return 241;
	}

}
