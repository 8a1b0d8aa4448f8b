/*
 * Dict variant that returns true from isDynamic, false from isCompDict and 241 as its component
 * type, inheriting everything else from Dict.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

@SuppressWarnings("restriction")
public class DynamicDict extends Dict {
	
	public DynamicDict(IComponentSite site, BaseComponent component, MetaDictProperties	properties) throws Throwable {
		super(site, component, properties);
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
