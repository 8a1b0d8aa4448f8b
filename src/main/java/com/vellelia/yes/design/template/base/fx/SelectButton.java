/*
 * A button whose selected state is kept in a boolean property, with a SelectButtonListener
 * attached to it at construction. It holds a pair of graphics and shows one of them according to
 * that state.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;

public class SelectButton extends Button {
	private Node selectedGraphic   = null;
    private Node unselectedGraphic = null;
	
	private SimpleBooleanProperty selectedProperty = new SimpleBooleanProperty(false);
	
	public SelectButton() {
		selectedProperty.addListener(new SelectButtonListener(this));
	}
	
	/**
	 * Overloads Button.setGraphic(Node), which updateGraphic then calls. The new pair is applied
	 * at once for the current state.
	 */
	public void setGraphic(Node selectedGraphic, Node unselectedGraphic) {
		this.selectedGraphic = selectedGraphic; 
		this.unselectedGraphic = unselectedGraphic;
		this.updateGraphic();
	}
	
	final void updateGraphic() {
		if(this.isSelected()) {
			this.setGraphic(this.unselectedGraphic);
		} else {
			this.setGraphic(this.selectedGraphic);
		}
	}
	
	public void setSelected(boolean selected) {
		this.selectedProperty.set(selected);
	}
	
	public boolean isSelected() {
		return this.selectedProperty.get();
	}
	
}
