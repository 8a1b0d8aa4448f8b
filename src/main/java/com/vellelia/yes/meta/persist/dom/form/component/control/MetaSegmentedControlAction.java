package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaSegmentedControlPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;

/**
 * Reads and writes a MetaSegmentedControl: the common component attributes, then its properties on the same element.
 */
public class MetaSegmentedControlAction extends MetaComponentAction<MetaSegmentedControl> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaSegmentedControlPropertiesAction
	 * into the inherited propertiesAction field, replacing the base value.
	 */
	public MetaSegmentedControlAction() {
		this.propertiesAction = new MetaSegmentedControlPropertiesAction();
	}
}
