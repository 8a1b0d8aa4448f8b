/*
 * A Dict variant that is built exactly like Dict but reports itself as a comp dict, never dynamic,
 * with component type 242 instead of Dict's 206.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class CompDict extends Dict {
	
	public CompDict(IComponentSite site, BaseComponent parent, MetaDictProperties props) throws Throwable {
		super(site, parent, props);
		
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
