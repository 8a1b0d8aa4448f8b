package com.vellelia.yes.meta.persist.dom.form.component.control.moduleeditor;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.moduleeditor.MetaModuleEditor;

/**
 * Reads and writes a MetaModuleEditor through the common component attributes.
 */
public class MetaModuleEditorAction extends MetaComponentAction<MetaModuleEditor> {
}
