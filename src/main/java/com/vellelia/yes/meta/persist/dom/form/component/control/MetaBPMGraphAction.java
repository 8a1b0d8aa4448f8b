/*
 * Gives MetaBPMGraph components the generic component load and save, with the constructor setting
 * the inherited propertiesAction to a MetaBPMGraphPropertiesAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaBPMGraphPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

public class MetaBPMGraphAction extends MetaComponentAction<MetaBPMGraph> {

	public MetaBPMGraphAction() {
		this.propertiesAction = new MetaBPMGraphPropertiesAction();
	}
}
