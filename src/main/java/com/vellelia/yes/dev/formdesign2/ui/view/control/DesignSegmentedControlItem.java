/*
 * Designer layout item that shows an impl_SegmentedControl created with no size cap. Preferred
 * sizes and layout requests are forwarded to impl. appendItem turns a MetaListBoxItemCollection
 * into a plain list of captions for inner, and colour and alignment calls have no effect.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_SegmentedControl;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.ArrayList;

import javafx.geometry.Pos;

public class DesignSegmentedControlItem extends BaseLayoutControl<impl_SegmentedControl> {

	public DesignSegmentedControlItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_SegmentedControl createNode() {
		impl_SegmentedControl segmentedControl = new impl_SegmentedControl();
		segmentedControl.setMaxWidth(Double.MAX_VALUE);
		segmentedControl.setMaxHeight(Double.MAX_VALUE);
		return segmentedControl;
	}

	@Override
	public double computePrefHeight(double v) {
		return impl.prefHeight(v);
	}

	@Override
	public double computePrefWidth(double v) {
		return impl.prefWidth(v);
	}
	
	@Override
	public int getComponentType() {
		return 260;
	}
	
	@Override
	public void setForeColor(String value) {
	}
	
	@Override
	public void setBackColor(String value) {
	}
	
	@Override
	public void requestLayout() {
		// Sends the layout request on to impl, marking it to be laid out again on the next pass.
		impl.requestLayout();
	}
	
	public void appendItem(MetaListBoxItemCollection items) {
		// A null collection reaches inner as null, whereas an empty collection reaches it as an
		// empty list.
		if (items == null) {
			inner.appendItem(null);
		} else {
			ArrayList<String> captions = new ArrayList<String>();
			// Captions keep the collection's index order, so items captioned "Day" and "Week" give
			// ["Day", "Week"].
			for (int i = 0; i < items.size(); i++) {
				MetaDefaultItem item = items.get(i);
				captions.add(item.getCaption());
			}
			inner.appendItem(captions);
		}
	}
	
	@Override
	public void setAlignment(Pos alignment) {
		
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}
}
