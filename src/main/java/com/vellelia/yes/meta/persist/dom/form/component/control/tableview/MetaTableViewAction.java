package com.vellelia.yes.meta.persist.dom.form.component.control.tableview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;

/**
 * Reads and writes a MetaTableView through the common component attributes.
 */
public class MetaTableViewAction extends MetaComponentAction<MetaTableView> {
}
