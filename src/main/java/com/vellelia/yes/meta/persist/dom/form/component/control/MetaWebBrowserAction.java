package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

/**
 * Reads and writes a MetaWebBrowser through the common component attributes.
 */
public class MetaWebBrowserAction extends MetaComponentAction<MetaWebBrowser> {
}
