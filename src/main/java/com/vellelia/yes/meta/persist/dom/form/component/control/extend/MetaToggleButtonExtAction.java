/*
 * Handles MetaToggleButton with the inherited component behaviour and changes only the properties
 * action, which the constructor assigns after the superclass constructor has run.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaToggleButtonExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

public class MetaToggleButtonExtAction extends MetaComponentExtAction<MetaToggleButton> {

	public MetaToggleButtonExtAction() {
		this.propertiesAction = new MetaToggleButtonExtPropertiesAction();
	}

}
