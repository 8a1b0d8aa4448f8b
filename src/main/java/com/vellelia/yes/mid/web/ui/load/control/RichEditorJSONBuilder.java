/*
 * Rich editors use the base component JSON builder as is, with no extra fields.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class RichEditorJSONBuilder extends BaseComponentJSONBuilder<MetaRichEditor> {

}
