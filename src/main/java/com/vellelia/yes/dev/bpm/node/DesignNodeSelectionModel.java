/*
 * Holds one observable list of selected property objects; callers change it through getNodes, and
 * its listeners see each change.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DesignNodeSelectionModel {

	private ObservableList<IPropertyObject> nodes = FXCollections.observableArrayList(); // 选中的节点

	public ObservableList<IPropertyObject> getNodes() {
		return nodes;
	}
}
