package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;

/**
 * Reads and writes a MetaToolBar through the common component attributes.
 */
public class MetaToolBarAction extends MetaComponentAction<MetaToolBar> {
}
