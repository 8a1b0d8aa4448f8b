/*
 * A table cell that hands each mouse press to its list view's click handling, prints any error and
 * shows it in a dialog over the list's node, and draws itself with ListViewCellSkin.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.control.Skin;
import javafx.scene.control.TableCell;
import javafx.scene.input.MouseEvent;

public class ListViewCell<S, T> extends TableCell<S, T> {
	
    public ListViewCell(final ListView listView) {
        setOnMousePressed(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent e) {
				try {
					listView.handleMouseClicked(e);
				} catch (java.lang.Throwable ex) {
                    ex.printStackTrace();
                    ExceptionDialog.showException(listView.toNode(), ex);
				}
			}
        	
        });
    }

	@Override
    protected Skin<?> createDefaultSkin() {
        return new ListViewCellSkin<S, T>(this);
    }

}
