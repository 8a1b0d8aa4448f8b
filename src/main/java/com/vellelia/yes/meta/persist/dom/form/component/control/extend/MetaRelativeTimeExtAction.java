/*
 * Handles MetaRelativeTime through MetaComponentExtAction. The constructor installs its own
 * properties action in the inherited propertiesAction field once the superclass constructor has
 * finished.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaRelativeTimeExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaRelativeTime;

public class MetaRelativeTimeExtAction extends MetaComponentExtAction<MetaRelativeTime> {

	public MetaRelativeTimeExtAction() {
		this.propertiesAction = new MetaRelativeTimeExtPropertiesAction();
	}

}
