package com.vellelia.yes.meta.persist.dom.form.component.control.map;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

/**
 * Reads and writes a MetaMapDraw through the common component attributes.
 */
public class MetaMapDrawAction extends MetaComponentAction<MetaMapDraw> {
}
