package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaNoticeBarPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaNoticeBar;

/**
 * Reads and writes a MetaNoticeBar: the common component attributes, then its properties on the same element.
 */
public class MetaNoticeBarAction extends MetaComponentAction<MetaNoticeBar> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaNoticeBarPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaNoticeBarAction() {
		this.propertiesAction = new MetaNoticeBarPropertiesAction();
	}
}
