/*
 * Extends the JavaFX ActionEvent with a mutable string id. No constructor is declared, so the
 * default no-arg ActionEvent constructor is used.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import javafx.event.ActionEvent;

/**
 * Grid的ActionEvent
 *
 */
public class GridActionEvent extends ActionEvent {
	/**
	 * JavaFX events are Serializable, and a fixed id keeps the serialized form compatible across
	 * builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 操作ID
	 */
	private String actionID = null;

	/**
	 * 返回ActionEvent的ID
	 */
	public String getID() {
		return this.actionID;
	}

	/**
	 * 设置ID
	 */
	public void setID(String actionID) {
		this.actionID = actionID;
	}
}
