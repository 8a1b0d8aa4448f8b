/*
 * Base for design-time layout containers. It keeps a list of child keys that subclasses add to as
 * children come in, and it reports itself as a panel. It paints its background through the node's
 * inline style. Child editing, foreground color and alignment are no-ops here, and subclasses
 * override them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public abstract class BaseLayoutObject extends BaseLayoutComponent {
	
	protected ArrayList<Object> keys = new ArrayList<Object>();
	
	public BaseLayoutObject(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent component) {}

	@Override
	public void removeComponent(int index) {}

	@Override
	public void removeComponent(BaseLayoutComponent component) {}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return 0;
	}

	@Override
	public void setBackColor(String color) {
		Node node = this.toNode();
		if (color != null && !color.isEmpty()) {
			// This replaces the node's whole inline style, so any other inline style is lost; a
			// null or empty color clears the style.
			node.setStyle("-fx-background-color:" + color);
		} else{
			node.setStyle("");
		}
	}

	@Override
	public void setForeColor(String color) {}

	@Override
	public void setAlignment(Pos pos) {}

	@Override
	public Pos getAlignment() {
		return null;
	}
	
	@Override
	public boolean isPanel() {
		return true;
	}
	
	public ArrayList<Object> getKeys() {
		return this.keys;
	}
	
	@Override
	public void clear() {
		// The loop works on a copy of the children, so it still reaches every entry even if
		// removeComponent changes the list that getComponents returns.
		ArrayList<BaseLayoutComponent> childs = new ArrayList<BaseLayoutComponent>();
		childs.addAll(this.getComponents());
		
		for (int i = 0; i < childs.size(); i++) {
			this.removeComponent(childs.get(i));
		}
	}
}
