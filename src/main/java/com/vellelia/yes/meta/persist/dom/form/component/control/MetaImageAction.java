package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaImagePropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

/**
 * Reads and writes a MetaImage: the common component attributes, then its properties on the same element.
 */
public class MetaImageAction extends MetaComponentAction<MetaImage> {

	/**
	 * Each instance gets its own MetaImagePropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaImageAction() {
		this.propertiesAction = new MetaImagePropertiesAction();
	}
}
