/*
 * Persists MetaDict as a generic component and places a MetaDictPropertiesAction in
 * propertiesAction; MetaDictPaneAction and MetaDictSearchBoxAction build on this class.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDictPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class MetaDictAction extends MetaComponentAction<MetaDict> {
	public MetaDictAction() {
		this.propertiesAction = new MetaDictPropertiesAction();
	}
}
