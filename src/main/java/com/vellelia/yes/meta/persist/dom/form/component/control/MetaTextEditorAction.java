package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextEditorPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

/**
 * Reads and writes a MetaTextEditor: the common component attributes, then its properties on the same element.
 */
public class MetaTextEditorAction extends MetaComponentAction<MetaTextEditor> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaTextEditorPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaTextEditorAction() {
		this.propertiesAction = new MetaTextEditorPropertiesAction();
	}
}
