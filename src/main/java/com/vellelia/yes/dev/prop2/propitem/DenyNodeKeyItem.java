/*
 * Builds the deny-target choices for an audit node from the nodes of its process definition.
 * getItemList casts the property object to an audit node and takes the process from getNodeUI. It
 * lists every child node except transitions and the audit itself, after a leading blank entry. The
 * list is cleared and rebuilt on each call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignAudit;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DenyNodeKeyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		this.items.clear();
		this.items.add(new KeyCaptionPair("", "")); // 添加空的那一项;

		DesignAudit audit = (DesignAudit) propertyObject;
		DesignProcessDefinition process = audit.getNodeUI();

		ObservableList<DesignBaseNode> nodes = process.getChildNodes();
		DesignBaseNode node = null;
		for (int i = 0; i < nodes.size(); i++) {
			node = nodes.get(i);
			// Transitions are links, not targets, so they are skipped.
			if (node instanceof DesignTransition){
				continue;
			}

			// Compared by key, so any other node sharing the audit's key is also left out.
			if (audit.getKey().equals(node.getKey()))
				continue;

			this.items.add(new KeyCaptionPair(node.getKey(), node.getCaption()));
		}

		return items;
	}

}
