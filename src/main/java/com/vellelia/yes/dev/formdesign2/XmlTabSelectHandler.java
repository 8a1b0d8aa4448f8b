/*
 * Switches the editor to its XML aspect whenever the XML tab's selection changes. On selection, it
 * loads the XML and positions it at the first object selected in the form designer. That object is
 * reduced to something with a key: a component as is, a grid's focused cell or the grid itself, or
 * a grid column or its owning component. Failures are printed and otherwise ignored.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

final class XmlTabSelectHandler implements EventHandler<Event>{
	
	private FormEditor2 editor;

	XmlTabSelectHandler(FormEditor2 editor) {
		this.editor = editor;
	}
	
	public final void handle(Event event) {
		editor.changeAsepect(editor.xmlAspect);
		try {
			Object source = event.getSource();
			Tab tab = (Tab) source;
			if(tab.isSelected()){
				editor.xmlAspect.load();
				KeyAndCaptionProperty obj = null;
				ISelectionObject selectionObject = editor.uiAspect.getForm().getSelectionModel().getFirstSelectedComponent();
				if(selectionObject != null){
					// 0: component, 1: grid cell range, 3: grid column range
					switch (selectionObject.getObjectType()) {
					case 0:
						obj = (KeyAndCaptionProperty)selectionObject;
						break;
					case 1:
						SelectionCellRange selectionCellRange = (SelectionCellRange)selectionObject;
						DesignGrid2 grid = (DesignGrid2)selectionCellRange.getComponent();
						int index = selectionCellRange.getFocusRow();
						int col = selectionCellRange.getFocusColumn();
						// A negative focus row or column means no single cell has focus, so the
						// grid is used instead. For example, row 2 with column -1 positions at the
						// grid.
						if(index >= 0 && col >= 0){
							obj = (KeyAndCaptionProperty)grid.getModel().getCell(index, col);
						}else {
							obj = (KeyAndCaptionProperty)grid;
						}
						break;
					case 3:
						SelectionColumnRange selectionColumnRange = (SelectionColumnRange)selectionObject;
						Object desColumn = selectionColumnRange.getColumn();
						// A column range with no column object falls back to the component that
						// owns it.
						if(desColumn == null){
							obj = (KeyAndCaptionProperty)selectionColumnRange.getComponent();
						}else {
							obj = (KeyAndCaptionProperty)desColumn;
						}
						break;
					default:
						break;
					}
					
					// Objects whose key is blank or null are skipped, so positioning only happens
					// for a real key.
					if(obj != null && !StringUtil.isBlankOrNull(obj.getKey())){
						editor.xmlAspect.position(obj.getKey());
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
