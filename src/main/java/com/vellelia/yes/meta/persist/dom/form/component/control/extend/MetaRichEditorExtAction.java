/*
 * Uses the inherited component loading unchanged for rich editors.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class MetaRichEditorExtAction extends MetaComponentExtAction<MetaRichEditor> {

}
