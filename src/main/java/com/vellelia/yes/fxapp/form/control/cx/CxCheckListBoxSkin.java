/*
 * Draws a CheckComboBox as an inner ComboBox over the control's items, with check boxes in the
 * popup rows and a shared button cell as the closed display. Each row's check state comes from the
 * control's per-item boolean property, and any change to the checked indices makes the button cell
 * update. The popup stays open on clicks, and the inner combo box is stretched to fill the skin,
 * with the max-size setters forwarded to it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;
import javafx.scene.control.skin.ComboBoxListViewSkin;

import java.util.Collections;

import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;

public class CxCheckListBoxSkin<T> extends BehaviorSkinBase<CheckComboBox<T>, BehaviorBase<CheckComboBox<T>>> {

	private final ComboBox<T> comboBox;
	final CheckListCell buttonCell;
	private final ObservableList<T> items;
	private final ReadOnlyUnbackedObservableList<Integer> selectedIndices;

	public CxCheckListBoxSkin(CheckComboBox<T> control) {
		super(control, new BehaviorBase<CheckComboBox<T>>(control, Collections.emptyList()));

		items = control.getItems();
		// The cast needs the check model to return a ReadOnlyUnbackedObservableList; any other
		// list type fails here with a ClassCastException.
		selectedIndices = (ReadOnlyUnbackedObservableList) control.getCheckModel().getCheckedIndices();

		comboBox = new FakeFocusComboBox(items);
		comboBox.setCellFactory(new CheckListCallback(control));
		buttonCell = new CheckListCell();
		comboBox.setButtonCell(buttonCell);
		selectedIndices.addListener(new ListChangeListener() {
			@Override
			public void onChanged(Change c) {
				// Every added, removed or replaced checked index triggers this, so the closed
				// display refreshes after each check or uncheck.
				buttonCell.updateIndex(1);
			}
		});

		getChildren().add(comboBox);

		// let the combo box fill the whole skin
		comboBox.setMaxWidth(Double.MAX_VALUE);
		comboBox.setMaxHeight(Double.MAX_VALUE);
	}

	public final class FakeFocusComboBox extends ComboBox {

		public FakeFocusComboBox(ObservableList<T> items) {
			super(items);
		}

		@Override
		protected Skin<?> createDefaultSkin() {
			return new ComboBoxListViewSkin(this) {
				{
					// Clicking a row leaves the popup open, so several items can be checked in one
					// visit.
					setHideOnClick(false);
				}

				@Override
				public Node getDisplayNode() {
					// The closed combo box shows the skin's shared button cell, the same one the
					// checked-index listener refreshes.
					return buttonCell;
				}

				@Override
				protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
					// The result is at least 100: a combo box 80 wide gives 100, and one 250 wide
					// gives 250.
					double pw = Math.max(100, comboBox.getWidth());
					return Math.max(50, pw);
				}
			};
		}
	}

	@Override
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
		double pw = Math.max(100, comboBox.getWidth());
		return Math.max(50, pw);
	}

	class CheckListCell extends ListCell<T> {
	}

	public void setMaxWidth(double maxWidth) {
		comboBox.setMaxWidth(maxWidth);
	}
	
	public void setMaxHeight(double maxHeight) {
		comboBox.setMaxHeight(maxHeight);
	}
	
	public ComboBox<T> getComboBox(){
		return this.comboBox;
	}

	class CheckListCallback implements Callback {

		CheckComboBox<T> control=null;
		public CheckListCallback(CheckComboBox<T> control){
			this.control=control;
		}
		
		@Override
		public ListCell<T> call(Object param) {
			return new CheckBoxListCell<T>(new Callback<T, ObservableValue<Boolean>>() {

				@Override
				public ObservableValue<Boolean> call(T param) {
					// The row's check box binds to the returned property, so checking a row goes
					// through the control's own per-item state.
					return control.getItemBooleanProperty(param);
				}
			});
		}
	}

}
