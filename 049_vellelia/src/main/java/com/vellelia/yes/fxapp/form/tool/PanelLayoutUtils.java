/*
 * Reads a node's alignment from its properties map under "h-align" and "v-align". It falls back to
 * LEFT and TOP when the key is absent.
 */
package com.vellelia.yes.fxapp.form.tool;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;

public class PanelLayoutUtils {

	@SuppressWarnings("unused")
	public static HPos getHPos(final Node child) {
        ObservableMap<Object, Object> properties;
        HPos hpos= null;
        if ((properties= child.getProperties()) != null)
        hpos = (HPos) properties.get("h-align");
        return hpos != null?hpos:HPos.LEFT;
    }
	
	@SuppressWarnings("unused")
	public static VPos getVPos(final Node child) {
        ObservableMap<Object, Object> properties;
        VPos vpos= null;
        if ((properties= child.getProperties()) != null)
        vpos = (VPos) properties.get("v-align");
        return vpos != null?vpos:VPos.TOP;
    }
	
}
