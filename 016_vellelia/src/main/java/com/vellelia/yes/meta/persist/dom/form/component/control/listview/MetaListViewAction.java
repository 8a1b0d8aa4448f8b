package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

/**
 * Reads and writes a MetaListView through the common component attributes.
 */
public class MetaListViewAction<T extends MetaListView> extends MetaComponentAction<T> {
}
