/*
 * Specializes Dict as a dictionary that is not dynamic, reports itself as a comp dict and has its
 * own component type code. Construction, including any Throwable, is passed straight to Dict.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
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
