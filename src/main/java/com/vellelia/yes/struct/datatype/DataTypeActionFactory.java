/*
 * Caches actions by data type code in a concurrent map, building one on the first request for a
 * code.
 */
package com.vellelia.yes.struct.datatype;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one shared DataTypeAction per Java data type.
 */
public class DataTypeActionFactory {

	private static final ConcurrentHashMap<Integer, DataTypeAction> actions = new ConcurrentHashMap<Integer, DataTypeAction>();

	public static DataTypeAction getDataType(int dataType) {
		DataTypeAction action = actions.get(dataType);
		if (action == null) {
			action = new DataTypeAction(dataType);
			// Two threads may both build an action. putIfAbsent keeps the first one stored, and
			// the other thread returns that one, so every caller shares it.
			DataTypeAction old = actions.putIfAbsent(dataType, action);
			if (old != null) {
				action = old;
			}
		}
		return action;
	}
}
