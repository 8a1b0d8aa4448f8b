/*
 * Skin for DictPicker. It builds the DictTree the first time the popup content is asked for and
 * fires the picker's ON_SHOWING and ON_HIDING events when the popup window shows or hides. A
 * mouse-release handler set from outside can take over from the default release handling.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yes.fxwd.skin.ComboBoxBaseSkin;
import com.vellelia.yigo.struct.dict.ItemData;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.stage.WindowEvent;

public class DictPickerSkin extends ComboBoxBaseSkin<ItemData> {
    
    DictTree tree = null;
    
    private EventHandler<MouseEvent> mouseReleasedHandler = null;
    
	protected DictPickerSkin(DictPicker picker) {
		super(picker);
    }

	@Override
	public TextField getEditor() {
		return ((DictPicker)getSkinnable()).getEditor();
	}
	
	public DictTree getDictTree(){
		if(tree == null){
			initTree();
		}
		return tree;
	}

	private void initTree() {
    	DictPicker dictPick = (DictPicker) getSkinnable();
		// The tree gets the picker, and its own checkbox flag then picks the cell factory:
		// click-based without checkboxes, checkbox-based with them.
		tree = new DictTree(dictPick);
		if (!tree.isShowCheckBox()) {
			tree.setCellFactory(new DictPickerClickCellFactory(this));
		} else {
			tree.setCellFactory(new DictPickerCellFactory(this));
		}
	}

	@Override
	public Node getPopupContent() {
		return getDictTree();
	}

	@Override
	public void popupOnHiding(WindowEvent e) {
    	Event.fireEvent(getSkinnable(), new Event(DictPicker.ON_HIDING));  
	}

	@Override
	public void popupOnShowing(WindowEvent e) {
    	Event.fireEvent(getSkinnable(), new Event(DictPicker.ON_SHOWING));  
	}

	public void setOnMouseReleasedHandler(EventHandler<MouseEvent> mouseReleasedHandler) {
		this.mouseReleasedHandler = mouseReleasedHandler;
	}

	public void removeMouseReleasedHandler() {
		this.mouseReleasedHandler = null;
	}

	@Override
	public void mousePressed(MouseEvent me) {
		((ComboBoxBase<?>) getSkinnable()).requestFocus();
	}
	
	@Override
	public void mouseReleased(MouseEvent me) {
		// When a replacement handler is set, it takes the event and the base handling is skipped
		// completely.
		if (mouseReleasedHandler != null) {
			mouseReleasedHandler.handle(me);
			return;
		}
		super.mouseReleased(me);
	}

	@Override
	public boolean inArrowButtonRange(double x, double y) {
		double arrowX = arrowButton.getLayoutX();
		double arrowY = arrowButton.getLayoutY();
		double width = arrowButton.getWidth();
		double height = arrowButton.getHeight();
		// The bounds are strict, so the edges count as outside: with the arrow at x 100 and width
		// 20, x 110 is inside and x 100 or 120 is not.
		if (arrowX < x && (arrowX + width) > x && arrowY < y && (arrowY + height) > y) {
			return true;
		} else {
			return false;
		}
	}

}
