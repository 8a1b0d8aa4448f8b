/*
 * Keeps a single pane as a stack-style container: each added pane replaces the previous one and
 * becomes the active pane, and any removal clears it. It also stores a merge flag and returns
 * itself as its node.
 */
package com.vellelia.yes.mid.web.form.component;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.Arrays;
import java.util.List;

public class StackContainer implements IContainer {

	private IContainerPane currentPane = null;

	public StackContainer() {

	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane child, int index) {
		// The parent and index are ignored; only the newest child is kept.
		this.currentPane = child;
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane child) {
		// Clears the pane whatever child is passed, even one that was never added.
		this.currentPane = null;
	}	
	
	@Override
	public IContainerPane getActivePane() {
		return this.currentPane;
	}

	public List<IContainerPane> getChildren() {
		// The list always has one element and a fixed size; after a removal that element is null.
		return Arrays.asList(this.currentPane);
	}

	@Override
	public IWindow getWindow() {
		return null;
	}

	public void setCustomView(IComponent control, String pos) {
	}

	public IComponent getCustomView() {
		return null;
	}

	public boolean checkExists(String formCaption, String formKey, boolean closeForm) {
		return false;
	}

	@Override
	public Object toNode() {
		return this;
	}

	
	private boolean mergeOperation = false;
	@Override
	public void setMergeOperation(boolean anFlag) {
		this.mergeOperation = anFlag;
	}

	@Override
	public boolean isMergeOperation() {
		return this.mergeOperation;
	}
}
