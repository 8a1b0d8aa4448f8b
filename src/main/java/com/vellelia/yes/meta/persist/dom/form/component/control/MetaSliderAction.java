package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaSliderPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaSlider;

/**
 * Reads and writes a MetaSlider: the common component attributes, then its properties on the same element.
 */
public class MetaSliderAction extends MetaComponentAction<MetaSlider> {

	/**
	 * Each instance gets its own MetaSliderPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaSliderAction() {
		this.propertiesAction = new MetaSliderPropertiesAction();
	}
}
