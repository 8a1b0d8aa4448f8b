/*
 * Binds MetaHtml_H2 to the shared HTML element attribute mapping and adds nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yigo.meta.form.component.html.MetaHtml_H2;

public class MetaHtml_H2_Action extends MetaHtmlElementAction<MetaHtml_H2> {

}
