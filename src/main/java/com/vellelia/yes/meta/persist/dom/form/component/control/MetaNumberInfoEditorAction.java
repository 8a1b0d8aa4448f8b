package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;

/**
 * Reads and writes a MetaNumberInfoEditor through the common component attributes.
 */
public class MetaNumberInfoEditorAction extends MetaComponentAction<MetaNumberInfoEditor> {
}
