package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;

/**
 * Reads and writes a MetaTreeMenuBar through the common component attributes.
 */
public class MetaTreeMenuBarAction extends MetaComponentAction<MetaTreeMenuBar> {
}
