/*
 * Picks a concrete pane container from a style code, stacks it as its only child, and forwards the
 * container operations to it. Style 0 gives a TabContainer and style 1 a StackContainer. Any other
 * value leaves no inner container, in which case getActivePane returns null and removePane,
 * setCustomView and setMergeOperation do nothing.
 */
package com.vellelia.yes.fxapp.form.container;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.scene.layout.StackPane;

public class ContainerImpl extends StackPane implements IContainer {
	private IContainer innerContainer = null; 
	
	public ContainerImpl(int style) {
		// 0: tab style, 1: stack style
		if (style == 0) {
			TabContainer container = new TabContainer();
			getChildren().add(container);
			// The same object serves as the JavaFX child and as the delegate, so pane calls act on
			// the visible control.
			innerContainer = container;
		} else if (style == 1) {
			StackContainer container = new StackContainer();
			getChildren().add(container);
			innerContainer = container;
		}
	}
	
	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		innerContainer.addPane(parent, pane, target);
	}

	@Override
	public IContainerPane getActivePane() {
		if (innerContainer != null) {
			return innerContainer.getActivePane();
		}
		return null;
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		if (innerContainer != null) {
			innerContainer.removePane(parent, pane);
		}
	}

	@Override
	public void setCustomView(IComponent custom, String pos) {
		if (innerContainer != null) {
			innerContainer.setCustomView(custom, pos);
		}
	}

	@Override
	public IComponent getCustomView() {
		return innerContainer.getCustomView();
	}
	
	@Override
	public IWindow getWindow() {
		// The owning window is held by the wrapping Container, so this returns null.
		return null;
	}
	
	@Override
	public boolean checkExists(String formKey, String parameter, boolean activate) {
		return false;
	}

	@Override
	public Object toNode() {
		// Returns itself because the StackPane is already the node to place in the scene.
		return this;
	}

	@Override
	public void setMergeOperation(boolean mergeOperation) {
		if (innerContainer != null) {
			innerContainer.setMergeOperation(mergeOperation);
		}
	}

	@Override
	public boolean isMergeOperation() {
		if (innerContainer != null) {
			return innerContainer.isMergeOperation();
		}
		return false;
	}
}
