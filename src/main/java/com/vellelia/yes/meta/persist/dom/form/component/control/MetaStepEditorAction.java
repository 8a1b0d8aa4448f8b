package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaStepEditorPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

/**
 * Reads and writes a MetaStepEditor: the common component attributes, then its properties on the same element.
 */
public class MetaStepEditorAction extends MetaComponentAction<MetaStepEditor> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaStepEditorPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaStepEditorAction() {
		this.propertiesAction = new MetaStepEditorPropertiesAction();
	}
}
