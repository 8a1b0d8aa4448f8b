/*
 * Treats MetaCompDict as a generic component for persistence, and its constructor sets the
 * inherited propertiesAction to a MetaCompDictPropertiesAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCompDictPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;

public class MetaCompDictAction extends MetaComponentAction<MetaCompDict> {

	public MetaCompDictAction() {
		this.propertiesAction = new MetaCompDictPropertiesAction();
	}
}
