package com.vellelia.yes.meta.persist.dom.form.component.control.dictview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

/**
 * Reads and writes a MetaDictView through the common component attributes.
 */
public class MetaDictViewAction extends MetaComponentAction<MetaDictView> {
}
