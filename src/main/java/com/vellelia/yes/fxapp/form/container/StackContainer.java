/*
 * Shows one pane at a time by keeping at most one child in a StackPane. Adding a pane replaces
 * whatever was shown, removal clears it whichever pane is passed, and the merge-operation flag is
 * simply stored.
 */
package com.vellelia.yes.fxapp.form.container;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class StackContainer extends StackPane implements IContainer {

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		// Clearing first keeps the single-child rule; parent and target are ignored.
		getChildren().clear();
		
		Node node = (Node)pane.toPane();
		getChildren().add(node);
	}

	@Override
	public IContainerPane getActivePane() {
		if (getChildren().size() > 0) {
			// With at most one child, index 0 is the shown pane; the child is the node from
			// toPane(), cast back to the pane type.
			return (IContainerPane)getChildren().get(0);
		}
		return null;
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		getChildren().clear();
	}

	@Override
	public IWindow getWindow() {
		return null;
	}
	
	@Override
	public void setCustomView(IComponent component, String pos) {
		
	}

	@Override
	public IComponent getCustomView() {
		return null;
	}

	@Override
	public boolean checkExists(String formKey, String parameter, boolean activate) {
		return false;
	}

	@Override
	public Object toNode() {
		return this;
	}
	
	private boolean mergeOperation = false;

	@Override
	public void setMergeOperation(boolean mergeOperation) {
		this.mergeOperation = mergeOperation;
	}

	@Override
	public boolean isMergeOperation() {
		return this.mergeOperation;
	}
}
