package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaImageListPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

/**
 * Reads and writes a MetaImageList: the common component attributes, then its properties on the same element.
 */
public class MetaImageListAction extends MetaComponentAction<MetaImageList> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaImageListPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaImageListAction() {
		this.propertiesAction = new MetaImageListPropertiesAction();
	}
}
