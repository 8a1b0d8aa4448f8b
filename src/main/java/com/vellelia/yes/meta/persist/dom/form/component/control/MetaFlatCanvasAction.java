package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;

/**
 * Reads and writes a MetaFlatCanvas through the common component attributes.
 */
public class MetaFlatCanvasAction extends MetaComponentAction<MetaFlatCanvas> {
}
