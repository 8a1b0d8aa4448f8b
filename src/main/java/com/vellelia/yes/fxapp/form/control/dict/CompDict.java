/*
 * A dictionary control that reuses Dict entirely and only changes the flags and type code it
 * reports.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class CompDict extends Dict {

	public CompDict(IComponentSite metaForm, BaseComponent parentComponent, MetaDictProperties metaReferEditor)
			throws Throwable {
		super(metaForm, parentComponent, metaReferEditor);
	}

	@Override
	public boolean isDynamic() {
		// Reports a fixed, non-dynamic dictionary.
		return false;
	}

	@Override
	public boolean isCompDict() {
		// Marks this as the composite variant, so code that checks isCompDict can tell it apart
		// from a plain Dict.
		return true;
	}

	@Override
	public int getComponentType() {
		return 242;
	}
}
