package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yigo.meta.form.component.html.MetaHtml_A;

/**
 * Reads and writes a MetaHtml_A through the common component attributes.
 */
public class MetaHtml_A_Action extends MetaHtmlElementAction<MetaHtml_A> {
}
