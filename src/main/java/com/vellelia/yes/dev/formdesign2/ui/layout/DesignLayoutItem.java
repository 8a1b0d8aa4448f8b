/*
 * Represents one item of a layout as a label shown in button style. The label's text mirrors the
 * item's key. It exposes key and caption properties plus weight, height and width in a lazily
 * built property list. Its preferred height depends on the component type code set from outside.
 * Selecting an item clears the selection mark on the owning DesignLayout2.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.BaseDesignControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignLabel2;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignLayoutItem extends BaseDesignControl2<Label> {

	/**
	 * Set through setComponentType and read by computePrefHeight. At its default of -1, the height
	 * comes from the node.
	 */
	private int componentType = -1;
	
	private int itemType = -1;
	
	private int weight = 0;

	public DesignLayoutItem(IDesignComponentSite2 site) {
		super(site);
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();

			// The list is built once on first call, in the order key, caption, weight, height,
			// width.
			Property p = new Property(ComponentDescription.layoutItemKey(),
					new BaseComponentProperty(TextCheckInvalidPropEditorFactory
							.getInstance(), this) {
						@Override
						public void setValue(Object value) {

						}

						@Override
						public Object getValue() {
							return o.getKey();
						}

					}

			);

			propertyList.addProperty(p);

			p = new Property(ComponentDescription.layoutItemCaption(),
					new BaseComponentProperty(TextCheckInvalidPropEditorFactory
							.getInstance(), this) {
						@Override
						public void setValue(Object value) {

						}

						@Override
						public Object getValue() {
							return o.getCaption();
						}

					}

			);

			propertyList.addProperty(p);

			propertyList.addProperty(getWeightProperty());
			
			propertyList.addProperty(getHeightProperty());
			
			propertyList.addProperty(getWidthProperty());
			
		}

		return propertyList;
	}

	@Override
	protected Label createNode() {
		Label l = new Label();
		// The "button" style class makes the label look like a button. An unbounded maximum size
		// lets it stretch to fill the space its container gives it.
		l.getStyleClass().setAll("button");
		l.setMaxWidth(Double.MAX_VALUE);
		l.setMaxHeight(Double.MAX_VALUE);
		return l;
	}


	@Override
	public void setKey(String key) {
		super.setKey(key);
		// Keeps the label's text in step with the key.
		this.inner.setText(key);
	}

	@Override
	public double computePrefHeight(double width) {
		double height = 0.0;
		// For example, type 5 gives 100 and type 223 gives 40. Any other value, including the
		// default -1, asks the node for its preferred height at the given width.
		switch (this.componentType) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 7:
			case 8:
			case 9:
			case 12:
			case 30001:
				height = 100.0;
				break;
		
			case 223:
				height = 40.0;
				break;
			default:
				height = this.impl.prefHeight(width);
				break;
		}
		return height;
	}

	@Override
	public double computePrefWidth(double height) {
		// -1 is the JavaFX convention for asking without a height constraint.
		return this.impl.prefWidth(-1.0);
	}

	@Override
	public BaseDesignComponent2 clone() {
		BaseDesignComponent2 component = new DesignLabel2(this.site);
		component.setMetaObject(this.metaObject.clone());
		return component;
	}

	@Override
	public int getComponentType() {
		return -3;
	}

	@Override
	public void setAlignment(Pos pos) {
		this.inner.setAlignment(pos);
	}

	@Override
	public Pos getAlignment() {
		return this.inner.getAlignment();
	}
	
	
	@Override
	public void setForeColor(String color) {
		// Color.web parses CSS colour strings and throws IllegalArgumentException on a malformed
		// one. A null or empty colour resets the text to black.
		if (color != null && !color.isEmpty()) {
			this.inner.setTextFill(Color.web(color));
		} else {
			this.inner.setTextFill(Color.BLACK);
		}
	}

	@Override
	public void setBackColor(String color) {
		if (color != null && !color.isEmpty()) {
			// Null radii and insets make the fill cover the whole label. A null or empty colour
			// removes the background.
			Background bg = new Background(new BackgroundFill(Color.web(color),
					null, null));  
			this.inner.setBackground(bg);
		} else {
			this.inner.setBackground(Background.EMPTY);
		}
	}

	@Override
	public boolean supportCommonProp(String propertykey) {
		return false;
	}


	@Override
	public boolean supportDataBinding() {
		return false;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	
	@Override
	public void markSelect(boolean selected, boolean focused) {
		// Assumes the site's base component is a DesignLayout2, and fails with ClassCastException
		// otherwise. Clearing the layout's own mark means only the item shows as selected.
		super.markSelect(selected, focused);
		((DesignLayout2)this.getSite().getBaseComponent()).markSelect(false, false);
	}

}
