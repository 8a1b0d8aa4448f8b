package com.vellelia.yes.meta.persist.dom.form.component.control.treeview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TreeViewColumn element carries no attributes of its own; its children go through the action map.
 */
public class MetaTreeViewColumnAction extends BaseDomAction<MetaTreeViewColumn> {

	@Override
	public void load(Document document, Element element, MetaTreeViewColumn meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTreeViewColumn meta, int runType) {

	}
}
