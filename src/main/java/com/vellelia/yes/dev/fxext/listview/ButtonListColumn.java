/*
 * Abstract column of DataNode values shown as buttons. The constructor turns sorting off and
 * installs a converter bound to this column. install then wires a value factory for one row-cell
 * index and a ButtonCellFactory. Subclasses supply eventHandler for the button action.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public abstract class ButtonListColumn extends ListColumn<DataNode> {

	public String buttonText = "";
	public boolean isVisible = false;
	
	public ButtonListColumn(String key, int controlType) {
		super(key, controlType);

		setSortable(false);

		converter = new ButtonListColumnConverter(this);
	}

	@Override
	public Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> getCustomCellFactory() {
		// buttonText and isVisible are copied by value at this moment, so setButtonText and
		// setBtnVisible only take effect if called before install.
		return new ButtonCellFactory(converter, this, buttonText, isVisible);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int index) {
		return new ListCellValueFactory<DataNode>(index, false);
	}

	public void install(int index) {
		setCellValueFactory(this.getCustomCellValueFactory(index));
		setCellFactory(getCustomCellFactory());
	}

	public void setButtonText(String text) {
		this.buttonText = text;
	}

	public void setBtnVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	public abstract void eventHandler(Object param);
}
