package com.vellelia.yes.meta.persist.dom.form.component.container;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

/**
 * Reads and writes a MetaSubDetail through the common component attributes.
 */
public class MetaSubDetailAction extends MetaComponentAction<MetaSubDetail> {
}
