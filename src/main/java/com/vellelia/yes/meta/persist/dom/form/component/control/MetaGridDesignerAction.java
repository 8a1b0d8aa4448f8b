package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaGridDesignerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;

/**
 * Reads and writes a MetaGridDesigner: the common component attributes, then its properties on the same element.
 */
public class MetaGridDesignerAction extends MetaComponentAction<MetaGridDesigner> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaGridDesignerPropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaGridDesignerAction() {
		this.propertiesAction = new MetaGridDesignerPropertiesAction();
	}
}
