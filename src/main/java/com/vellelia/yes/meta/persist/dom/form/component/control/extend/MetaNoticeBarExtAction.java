/*
 * Binds MetaNoticeBar to the inherited component handling. Its constructor supplies a notice-bar
 * properties action, which overwrites the inherited propertiesAction field after the superclass
 * constructor has run.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNoticeBarExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaNoticeBar;

public class MetaNoticeBarExtAction extends MetaComponentExtAction<MetaNoticeBar> {

	public MetaNoticeBarExtAction() {
		this.propertiesAction = new MetaNoticeBarExtPropertiesAction();
	}

}
