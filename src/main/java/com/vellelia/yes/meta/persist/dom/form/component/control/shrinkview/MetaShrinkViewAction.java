package com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;

/**
 * Reads and writes a MetaShrinkView through the common component attributes.
 */
public class MetaShrinkViewAction extends MetaComponentAction<MetaShrinkView> {
}
