package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_A;

/**
 * Reads and writes a MetaHtml_A through the common component attributes.
 */
public class MetaHtml_A_Action extends MetaComponentAction<MetaHtml_A> {
}
