package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaGIFImagePropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;

/**
 * Reads and writes a MetaGIFImage: the common component attributes, then its properties on the same element.
 */
public class MetaGIFImageAction extends MetaComponentAction<MetaGIFImage> {

	/**
	 * Each instance gets its own MetaGIFImagePropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaGIFImageAction() {
		this.propertiesAction = new MetaGIFImagePropertiesAction();
	}
}
