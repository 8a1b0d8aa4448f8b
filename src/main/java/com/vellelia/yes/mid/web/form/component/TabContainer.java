/*
 * Tracks tab panes as Form objects keyed by their form ID, ignoring parent and index. It reports
 * no active pane, no window and no merge flag, and returns itself as its node.
 */
package com.vellelia.yes.mid.web.form.component;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TabContainer implements IContainer {

	private HashMap<Integer, Form> childForms = new HashMap<Integer, Form>();

	public TabContainer() {
	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane child, int index) {

		if (child == null) {
			return;
		}

		// Every non-null child must be a Form, or this cast throws ClassCastException.
		Form f = (Form) child;

		// A second pane with an already registered ID is ignored, so the first form stays.
		if (childForms.containsKey(f.getFormID()) == false) {

			childForms.put(f.getFormID(), f);
		}
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane child) {

		if (child == null) {
			return;
		}

		Form f = (Form) child;
		// Removal goes by ID, so any form that shares the stored form's ID removes it.
		if (childForms.containsKey(f.getFormID())) {
			childForms.remove(f.getFormID());
		}
	}

	@Override
	public IContainerPane getActivePane() {

		return null;
	}

	public List<IContainerPane> getChildren() {

		// Returns a fixed-size snapshot in hash-map order; later adds and removes do not show in
		// it.
		return Arrays.asList(this.childForms.values().toArray(new IContainerPane[0]));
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

	@Override
	public void setMergeOperation(boolean anFlag) {
	}

	@Override
	public boolean isMergeOperation() {
		return false;
	}

}
