package com.vellelia.yes.meta.persist.dom.form.component.control.editview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;

/**
 * Reads and writes a MetaEditViewColumn through the common component attributes.
 */
public class MetaEditViewColumnAction extends MetaComponentAction<MetaEditViewColumn> {
}
