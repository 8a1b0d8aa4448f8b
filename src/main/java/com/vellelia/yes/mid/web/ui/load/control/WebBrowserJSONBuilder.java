package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

/**
 * Builder for web browsers: the common component JSON only.
 */
public class WebBrowserJSONBuilder extends BaseComponentJSONBuilder<MetaWebBrowser> {
}
