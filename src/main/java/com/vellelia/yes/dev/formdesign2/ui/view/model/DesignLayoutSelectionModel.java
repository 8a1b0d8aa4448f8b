/*
 * Holds the designer's current selection and the property objects derived from it. add unmarks and
 * drops whatever was selected, marks the new object, rebuilds the property list and notifies the
 * listener. clear does the same unmarking, empties the property list and notifies.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.model.ISelectionModelListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DesignLayoutSelectionModel {

	private ArrayList<ISelectionObject> selectedComponents = null;
	private ISelectionModelListener listener = null;
	/**
	 * Live observable list handed out by getPropertyObjets; it is cleared and refilled in place,
	 * so bound views see those changes.
	 */
	private ObservableList<IPropertyObject> propertyObjets = FXCollections.observableArrayList();

	public DesignLayoutSelectionModel(ISelectionModelListener _listener) {
		this.listener = _listener;
		this.selectedComponents = new ArrayList<ISelectionObject>();
	}

	/**
	 * Each object is unmarked before the list is emptied, so the objects' own selection marks
	 * match the list.
	 */
	private void impl_Clear() {
		for (ISelectionObject obj : selectedComponents) {
			obj.markSelect(false, false);
		}

		this.selectedComponents.clear();
	}

	/**
	 * allowdMulti only reaches markSelect; the list itself is still replaced, so it holds just
	 * this object afterwards.
	 */
	public void add(ISelectionObject obj, boolean allowdMulti) {
		this.impl_Clear();

		obj.markSelect(true, allowdMulti);
		this.selectedComponents.add(obj);
		this.loadPropertyList();
		this.listener.fireSelectionChanged();
	}

	public void loadPropertyList() {
		this.propertyObjets.clear();
		this.changeSelctecdObjectToPropertyObject();
	}

	/**
	 * Type code 0 goes in as a BaseLayoutComponent and codes 4 to 7 as an IPropertyObject. Any
	 * other code adds nothing, so such a selection leaves the property list empty.
	 */
	public void changeSelctecdObjectToPropertyObject() {
		Iterator<ISelectionObject> it = this.selectedComponents.iterator();

		ISelectionObject obj;

		while (it.hasNext()) {
			obj = it.next();

			switch (obj.getObjectType()) {
			case 0:
				this.propertyObjets.add((BaseLayoutComponent) obj);
				break;

			case 4:
			case 5:
			case 6:
			case 7:
				this.propertyObjets.add((IPropertyObject) obj);
				break;

			default:
				break;
			}

		}
	}

	public ObservableList<IPropertyObject> getPropertyObjets() {
		return propertyObjets;
	}

	public ArrayList<ISelectionObject> getSelectedComponents() {
		return selectedComponents;
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public ISelectionObject getFirstSelectedComponent() {
		if (this.selectedComponents.isEmpty()) {
			return null;
		}
		return this.selectedComponents.get(0);
	}

	/**
	 * The listener fires only after both the selection and the property list are empty.
	 */
	public void clear() {
		this.impl_Clear();
		this.propertyObjets.clear();
		this.listener.fireSelectionChanged();
	}

}
