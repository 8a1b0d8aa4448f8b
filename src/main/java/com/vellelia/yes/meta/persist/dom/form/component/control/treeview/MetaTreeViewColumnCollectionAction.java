/*
 * Persistence hook for a tree-view column collection whose load and save bodies are both empty, so
 * loading leaves the MetaTreeViewColumnCollection as it is and saving adds nothing to the element.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.treeview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTreeViewColumnCollectionAction extends BaseDomAction<MetaTreeViewColumnCollection> {

    @Override
    public void load(Document doc, Element ele, MetaTreeViewColumnCollection obj,
                     int runtimeType) {

    }

    @Override
    public void save(Document doc, Element ele, MetaTreeViewColumnCollection obj,
                     int runtimeType) {

    }
}
