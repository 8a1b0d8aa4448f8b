/*
 * Persists MetaCountUp with the behaviour inherited from MetaComponentAction, and its constructor
 * only puts a MetaCountUpPropertiesAction into the propertiesAction field that MetaComponentAction
 * defines.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCountUpPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaCountUp;

public class MetaCountUpAction extends MetaComponentAction<MetaCountUp> {
	public MetaCountUpAction() {
		this.propertiesAction = new MetaCountUpPropertiesAction();
	}
}
