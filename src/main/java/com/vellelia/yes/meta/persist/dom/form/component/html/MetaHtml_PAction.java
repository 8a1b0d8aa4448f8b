/*
 * Binds MetaHtml_P to the shared HTML element attribute mapping and adds nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yigo.meta.form.component.html.MetaHtml_P;

public class MetaHtml_PAction extends MetaHtmlElementAction<MetaHtml_P> {

}
