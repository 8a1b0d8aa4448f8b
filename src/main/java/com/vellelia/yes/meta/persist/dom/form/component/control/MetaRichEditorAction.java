package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

/**
 * Reads and writes a MetaRichEditor through the common component attributes.
 */
public class MetaRichEditorAction extends MetaComponentAction<MetaRichEditor> {
}
