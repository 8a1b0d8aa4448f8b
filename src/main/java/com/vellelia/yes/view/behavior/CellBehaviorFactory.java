package com.vellelia.yes.view.behavior;

/**
 * Holds the cell behavior factory of the running client, set at start-up.
 */
public class CellBehaviorFactory {

	private static ICellBehaviorFactory instance = null;

	public static void setInstance(ICellBehaviorFactory factory) {
		instance = factory;
	}

	public static ICellBehaviorFactory getInstance() {
		return instance;
	}
}
