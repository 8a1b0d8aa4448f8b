package com.vellelia.yes.meta.persist.dom.form.component.control.refresh;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

/**
 * Reads and writes a MetaRefreshControl through the common component attributes.
 */
public class MetaRefreshControlAction extends MetaComponentAction<MetaRefreshControl> {
}
