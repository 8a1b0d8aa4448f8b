/*
 * Presents a checkable list as one inner ComboBox that shares the control's item list and is the
 * skin's only child. The constructor builds that combo, then gives its cell factory, its button
 * cell and a listener on the check model's checked indices a reference to this skin. That
 * reference is how those helpers reach the combo and the control. setMaxWidth and setMaxHeight
 * pass their limits straight to the inner combo.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import java.util.Collections;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

public class CxCheckListBoxSkin<T> extends BehaviorSkinBase<CheckComboBox<T>, BehaviorBase<CheckComboBox<T>>> {

	final ComboBox<T> comboBox;

	final CheckListButtonCell buttonCell;

	private final ObservableList<T> items;

	private final ReadOnlyUnbackedObservableList<Integer> selectedIndices;

	public CxCheckListBoxSkin(CheckComboBox<T> box) {
		super(box, new BehaviorBase<CheckComboBox<T>>(box, Collections.emptyList()));

		items = box.getItems();
		// The cast needs the check model's checked-index list to be a
		// ReadOnlyUnbackedObservableList; any other list type throws ClassCastException here,
		// before anything is built.
		selectedIndices = (ReadOnlyUnbackedObservableList<Integer>) box.getCheckModel().getCheckedIndices();

		// The combo must exist before its cell factory and button cell are set. The selection
		// listener is attached only after both are in place.
		comboBox = new FakeFocusComboBox(this, items);
		comboBox.setCellFactory(new CheckListCellFactory(this, box));

		buttonCell = new CheckListButtonCell(this);
		comboBox.setButtonCell(buttonCell);

		selectedIndices.addListener(new SelectionListener(this));

		getChildren().add(comboBox);

		// Lifting both max sizes lets the combo grow past its preferred size when the skin lays it
		// out.
		comboBox.setMaxWidth(Double.MAX_VALUE);
		comboBox.setMaxHeight(Double.MAX_VALUE);
	}

	/**
	 * The result never drops below 100. A combo 80 wide reports 100, and one 240 wide reports 240.
	 */
	@Override
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
		return Math.max(50, Math.max(100, comboBox.getWidth()));
	}

	public void setMaxWidth(double value) {
		comboBox.setMaxWidth(value);
	}

	public void setMaxHeight(double value) {
		comboBox.setMaxHeight(value);
	}

	public ComboBox<T> getComboBox() {
		return comboBox;
	}

}
