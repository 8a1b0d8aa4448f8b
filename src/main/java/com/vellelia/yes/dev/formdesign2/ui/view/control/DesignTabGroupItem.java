/*
 * Shows a tab group at design time through impl_TabGroup, which is fed the tab captions taken from
 * a MetaTabItemCollection and an optional indicator colour. Layout requests go straight to impl
 * instead of through this item's inherited handling. Foreground, background and alignment settings
 * are ignored, and only text and colour are passed on.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_TabGroup;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.paint.Color;

public class DesignTabGroupItem extends BaseLayoutControl<impl_TabGroup> {
	
	public DesignTabGroupItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected impl_TabGroup createNode() {
		impl_TabGroup node = new impl_TabGroup();
		node.setMaxWidth(Double.MAX_VALUE);			
		node.setMaxHeight(Double.MAX_VALUE);
		return node;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 262;
	}
	
	@Override
	public void setForeColor(String value) {
		// do nothing
	}
	
	@Override
	public void setBackColor(String value) {
		// do nothing
	}
	
	@Override
	public void requestLayout() {
		// Replaces the inherited behaviour without calling super, so only impl is marked for
		// layout by this call.
		impl.requestLayout();
	}
	
	public void appendItem(MetaTabItemCollection tabItems) {
		// A null collection is forwarded as null, which differs from an empty collection: that one
		// is passed as an empty list.
		if (tabItems == null) {
			inner.appendItem(null);
		} else {
			List<String> items = new ArrayList<>();
			// Copies only each tab's text, in collection order; tabs "A" and "B" give the list
			// ["A", "B"].
			for (int i = 0; i < tabItems.size(); i++) {
				MetaTabItem tabItem = tabItems.get(i);
				items.add(tabItem.getText());
			}
			inner.appendItem(items);
		}
	}
	
	public void setIndicatorColor(String value) {
		// Null or empty leaves the current indicator colour unchanged.
		if (value == null || value.isEmpty()) {
			return;
		}
		// Color.web throws IllegalArgumentException if the string is not a colour it can parse.
		inner.setIndicatorColor(Color.web(value));
	}
	
	@Override
	public void setAlignment(Pos pos) {
		// do nothing
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}
	
}
