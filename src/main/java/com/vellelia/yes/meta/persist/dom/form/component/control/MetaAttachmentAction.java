/*
 * Persists a MetaAttachment through MetaComponentAction, differing from the base only by placing a
 * MetaAttachmentPropertiesAction in the inherited propertiesAction field at construction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaAttachmentPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;

public class MetaAttachmentAction extends MetaComponentAction<MetaAttachment> {

	public MetaAttachmentAction() {
		this.propertiesAction = new MetaAttachmentPropertiesAction();
	}

}
