/*
 * Inner container that holds at most one pane. Adding a pane replaces the current one, and
 * removing a pane clears it whatever pane is passed. The child list always has exactly one slot,
 * which may be null. The merge flag is stored and returned as set. No window is provided.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.Arrays;
import java.util.List;

public class StackContainer implements IContainer {

	private IContainerPane currentPane = null;

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		// The parent and target arguments are ignored, and any earlier pane is dropped.
		this.currentPane = pane;
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		// The pane argument is not compared, so any removal empties the container.
		this.currentPane = null;
	}

	@Override
	public IContainerPane getActivePane() {
		return this.currentPane;
	}

	public List<IContainerPane> getChildren() {
		// Always a one-entry list, holding null when no pane is set. It is fixed-size, so add or
		// remove on it throws UnsupportedOperationException.
		return Arrays.asList(new IContainerPane[] { this.currentPane });
	}

	@Override
	public IWindow getWindow() {
		return null;
	}

	public void setCustomView(IComponent component, String pos) {

	}

	public IComponent getCustomView() {

		return null;
	}

	public boolean checkExists(String formKey, String parameter, boolean activate) {

		return false;
	}

	@Override
	public Object toNode() {
		return this;
	}

	// 是否是Merge操作
	private boolean mergeOperation = false;

	/**
	 * 标记为MergeOperation
	 * 
	 * @param mergeOperation
	 */
	public void setMergeOperation(boolean mergeOperation) {
		this.mergeOperation = mergeOperation;
	}

	/**
	 * 返回是否是Merge操作
	 * 
	 * @return 是否是Merge操作
	 */
	public boolean isMergeOperation() {
		return this.mergeOperation;
	}

}
