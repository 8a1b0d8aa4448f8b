/*
 * Base class for aspect editors laid out as a VBox holding a single Accordion that grows to fill
 * the vertical space. Subclasses add their panes through addChildren and read or change them
 * through getTitledPanes.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.plugin.IAspect;

import javafx.collections.ObservableList;
import javafx.scene.control.Accordion;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public abstract class DesignAspect extends VBox implements IAspect {

	protected Accordion accordion;

	public DesignAspect() {
		super();
		accordion = new Accordion();
		VBox.setVgrow(accordion, Priority.ALWAYS);
		this.getChildren().add(accordion);
	}

	public void addChildren(TitledPane... tpArray) {
		for (TitledPane tp : tpArray) {
			accordion.getPanes().add(tp);
		}
		if (tpArray.length > 0) {
			accordion.setExpandedPane(tpArray[0]);
		}
	}

	/**
	 * Returns the accordion's live list, so any change to it changes the panes shown.
	 */
	public ObservableList<TitledPane> getTitledPanes() {
		return accordion.getPanes();
	}
}
