/*
 * Holds one toolbox entry's component type, key and tooltip, and looks up its icon once in the
 * constructor from ImageTable under "uitools_16/" followed by the key.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import com.vellelia.yes.dev.i18n.ImageTable;

import javafx.scene.image.Image;

public class ToolboxItem {
	private int componentType = -1;
	private String key = null;
	private String tooltip = "";
	private Image image = null;

	public ToolboxItem(int componentType, String key, String tooltip) {
		this.componentType = componentType;
		this.key = key;
		this.tooltip = tooltip;
		// String.valueOf makes a null key into the text "null" instead of throwing.
		image = ImageTable.getImageIcon("uitools_16/".concat(String.valueOf(key)));
	}

	public int getComponentType() {
		return componentType;
	}

	public String getKey() {
		return key;
	}

	public String getTooltip() {
		return tooltip;
	}

	public Image getImage() {
		return image;
	}
}
