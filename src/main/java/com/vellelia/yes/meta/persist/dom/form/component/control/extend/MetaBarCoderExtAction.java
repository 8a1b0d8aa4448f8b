/*
 * Binds the bar-coder component to the shared component loader; the constructor supplies
 * MetaBarCoderExtPropertiesAction as the propertiesAction field inherited from
 * MetaComponentExtAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaBarCoderExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaBarCoder;

public class MetaBarCoderExtAction extends MetaComponentExtAction<MetaBarCoder> {

	public MetaBarCoderExtAction() {
		this.propertiesAction = new MetaBarCoderExtPropertiesAction();
	}
}
