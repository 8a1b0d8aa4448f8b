/*
 * Binds MetaHtml_H1 to the shared HTML element attribute mapping and adds nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yigo.meta.form.component.html.MetaHtml_H1;

public class MetaHtml_H1_Action extends MetaHtmlElementAction<MetaHtml_H1> {

}
