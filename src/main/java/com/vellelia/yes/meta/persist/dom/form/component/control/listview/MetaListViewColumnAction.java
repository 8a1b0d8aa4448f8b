package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

/**
 * Reads and writes a MetaListViewColumn through the common component attributes.
 */
public class MetaListViewColumnAction extends MetaComponentAction<MetaListViewColumn> {
}
