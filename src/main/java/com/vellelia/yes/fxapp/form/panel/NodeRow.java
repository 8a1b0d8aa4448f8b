/*
 * Collects the nodes placed in one table-layout row so their heights can be measured together.
 */
package com.vellelia.yes.fxapp.form.panel;

import java.util.ArrayList;

import javafx.scene.Node;

final class NodeRow {
	ArrayList<Node> nodes = null;

	public NodeRow() {
		nodes = new ArrayList<Node>();
	}
}
