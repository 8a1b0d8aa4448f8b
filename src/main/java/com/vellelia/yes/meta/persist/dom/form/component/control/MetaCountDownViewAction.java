/*
 * Gives MetaCountDownView the unchanged load and save of MetaComponentAction, and at construction
 * assigns a MetaCountDownViewPropertiesAction to the inherited propertiesAction field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCountDownViewPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;

public class MetaCountDownViewAction extends MetaComponentAction<MetaCountDownView> {
	public MetaCountDownViewAction() {
		this.propertiesAction = new MetaCountDownViewPropertiesAction();
	}
}
