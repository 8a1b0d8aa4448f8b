/*
 * A Dict that always reports itself dynamic and never composite, so it gets the DynamicDict tag
 * and the dynamic branch of dependency handling. Its component type is fixed at 241 whatever the
 * inherited flag fields hold.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class DynamicDict extends Dict {

	public DynamicDict(IComponentSite site, AbstractModelObject parent, MetaDictProperties meta) throws Throwable {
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
