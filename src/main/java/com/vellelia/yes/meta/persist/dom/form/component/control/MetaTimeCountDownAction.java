package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTimeCountDownPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTimeCountDown;

/**
 * Reads and writes a MetaTimeCountDown: the common component attributes, then its properties on the same element.
 */
public class MetaTimeCountDownAction extends MetaComponentAction<MetaTimeCountDown> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaTimeCountDownPropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaTimeCountDownAction() {
		this.propertiesAction = new MetaTimeCountDownPropertiesAction();
	}
}
