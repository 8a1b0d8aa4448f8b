/*
 * Inner container that keeps its child forms in a map keyed by form ID. Each pane must be a Form.
 * Null panes are ignored, and a second form with an ID already present is not added. It reports no
 * active pane and no window, and it neither stores nor reports the merge flag.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TabContainer implements IContainer {
	/**
	 * At most one form is kept per ID.
	 */
	private HashMap<Integer, Form> childForms = new HashMap<Integer, Form>();

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		if (pane == null) {
			return;
		}
		// A pane that is not a Form throws ClassCastException here.
		Form form = (Form) pane;
		// The first form added for an ID is kept; a later form with the same ID is ignored.
		if (!this.childForms.containsKey(form.getFormID())) {
			this.childForms.put(form.getFormID(), form);
		}
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		if (pane == null) {
			return;
		}
		Form form = (Form) pane;
		// Any form with the same ID is removed, even if it is a different instance from the one
		// that was added.
		if (this.childForms.containsKey(form.getFormID())) {
			this.childForms.remove(form.getFormID());
		}
	}

	@Override
	public IContainerPane getActivePane() {
		return null;
	}

	public List<IContainerPane> getChildren() {
		// Returns a copy, so later adds and removes do not affect it. Its order follows the
		// HashMap's iteration order, not the order in which forms were added.
		return Arrays.asList(this.childForms.values().toArray(new IContainerPane[0]));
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

	@Override
	public void setMergeOperation(boolean mergeOperation) {

	}

	@Override
	public boolean isMergeOperation() {
		return false;
	}
}
