/*
 * Reads a node's alignment from its properties map under the keys "h-align" and "v-align", falling
 * back to LEFT and TOP when no value is stored.
 */
package com.vellelia.yes.fxapp.form.tool;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;

public class PanelLayoutUtils {

	public static HPos getHPos(Node node) {
		HPos hPos = null;
		javafx.collections.ObservableMap<Object, Object> properties = node.getProperties();
		if (properties != null) {
			// A value stored under this key must be an HPos, or the cast throws
			// ClassCastException.
			hPos = (HPos) properties.get("h-align");
		}

		return hPos == null ? HPos.LEFT : hPos;
	}


	public static VPos getVPos(Node node) {
		VPos vPos = null;
		javafx.collections.ObservableMap<Object, Object> properties = node.getProperties();
		if (properties != null) {
			vPos = (VPos) properties.get("v-align");
		}

		return vPos == null ? VPos.TOP : vPos;

	}
	
}
