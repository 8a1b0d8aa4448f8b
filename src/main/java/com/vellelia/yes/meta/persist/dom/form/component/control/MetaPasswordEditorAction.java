package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

/**
 * Reads and writes a MetaPasswordEditor through the common component attributes.
 */
public class MetaPasswordEditorAction extends MetaComponentAction<MetaPasswordEditor> {
}
