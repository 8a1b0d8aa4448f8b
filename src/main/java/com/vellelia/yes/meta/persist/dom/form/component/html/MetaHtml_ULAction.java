/*
 * Binds MetaHtml_UL to the shared HTML element attribute mapping and adds nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yigo.meta.form.component.html.MetaHtml_UL;

public class MetaHtml_ULAction extends MetaHtmlElementAction<MetaHtml_UL> {

}
