/*
 * Fills a tree node with the items loaded for it: each item becomes a child whose enable state and
 * expandability come from the item and the view type, then the node is marked loaded. The tree
 * modification handler checks that flag, so a loaded node is not loaded again.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.struct.dict.BaseItem;

import java.util.Iterator;
import java.util.List;

final class DictViewChildrenLoader implements Callback<List<BaseItem>, Boolean> {
	private DictView dictView;
	private DictViewItem node;
	private DictViewHandler handler;

	DictViewChildrenLoader(DictViewHandler handler, DictView dictView, DictViewItem node) {
		this.handler = handler;
		this.dictView = dictView;
		this.node = node;
	}

	@Override
	public final Boolean call(List<BaseItem> list) throws Throwable {
		Iterator<BaseItem> it = list.iterator();
		while(it.hasNext()) {
			BaseItem item = it.next();
			DictViewItem child = new DictViewItem(item);
			child.setEnable(item.getEnable());
			// type 5 children are never expandable
			child.setExpandNode(this.dictView.getType() == 5 ? false : item.getNodeType() == 0 ? false : true);
			child.updateGraphic();
			node.addChild(child);
		}
		// Set even for an empty list, so a node without children still counts as loaded.
		node.setLoaded(true);
		return null;
	}
}
