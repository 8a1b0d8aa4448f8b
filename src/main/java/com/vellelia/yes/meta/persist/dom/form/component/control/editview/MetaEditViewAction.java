package com.vellelia.yes.meta.persist.dom.form.component.control.editview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;

/**
 * Reads and writes a MetaEditView through the common component attributes.
 */
public class MetaEditViewAction<T extends MetaEditView> extends MetaComponentAction<T> {
}
