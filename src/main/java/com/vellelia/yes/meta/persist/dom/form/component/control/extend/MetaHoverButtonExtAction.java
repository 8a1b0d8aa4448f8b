/*
 * Binds the hover-button component to the shared component loader; the constructor supplies
 * MetaHoverButtonExtPropertiesAction as the propertiesAction field inherited from
 * MetaComponentExtAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaHoverButtonExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaHoverButton;

public class MetaHoverButtonExtAction extends MetaComponentExtAction<MetaHoverButton> {

	public MetaHoverButtonExtAction() {
		this.propertiesAction = new MetaHoverButtonExtPropertiesAction();
	}

}
