package com.vellelia.yes.meta.persist.dom.form.component.control.treeview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;

/**
 * Reads and writes a MetaTreeView through the common component attributes.
 */
public class MetaTreeViewAction extends MetaComponentAction<MetaTreeView> {
}
