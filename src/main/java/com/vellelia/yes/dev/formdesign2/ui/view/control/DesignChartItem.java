/*
 * Design-surface control that holds an impl_Chart node allowed to grow without limit and reports
 * type code 226. Preferred-size requests pass their argument to impl unchanged, and alignment and
 * both colors are ignored.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Chart;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;

public class DesignChartItem extends BaseLayoutControl<impl_Chart> {

	public DesignChartItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected impl_Chart createNode() {
		impl_Chart node = new impl_Chart();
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
		// The given height is forwarded as is rather than replaced by -1.
		return impl.prefWidth(height);
	}

	@Override
	public int getComponentType() {
		return 226;
	}

	@Override
	public void setAlignment(Pos pos) {
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}
}
