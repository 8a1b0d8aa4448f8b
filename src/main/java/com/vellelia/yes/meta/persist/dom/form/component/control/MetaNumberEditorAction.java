package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaNumberEditorPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

/**
 * Reads and writes a MetaNumberEditor: the common component attributes, then its properties on the same element.
 */
public class MetaNumberEditorAction extends MetaComponentAction<MetaNumberEditor> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaNumberEditorPropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaNumberEditorAction() {
		this.propertiesAction = new MetaNumberEditorPropertiesAction();
	}
}
