package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;

/**
 * Reads and writes a MetaTiledList through the list view attributes.
 */
public class MetaTiledListAction extends MetaListViewAction<MetaTiledList> {
}
