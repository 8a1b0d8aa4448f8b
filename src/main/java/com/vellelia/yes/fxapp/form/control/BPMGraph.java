/*
 * Displays a BPM graph through a CxBPMGraph control inside the form. The graph arrives through
 * setValue and is handed to the control, while getValue, getText and getOldValue return null, so
 * nothing is read back. Visibility and enabling update both the base state and the control.
 * Sizing, font, padding, colour and focus calls do nothing.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class BPMGraph extends BaseComponent {
	private CxBPMGraph impl = null;
	
	public BPMGraph(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxBPMGraph();
	}

	@Override
	public Node toNode() {
		return impl;
	}
	
	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
	}

	public void setEnable(boolean b) {	
		super.impl_setEnable(b);
		// JavaFX uses a disable flag, so the enable value is inverted.
		impl.setDisable(!b);
	}

	@Override
	public void setRequiredMark(boolean flag) {

	}
	
	public void repaint() {
		// requestLayout schedules a layout pass on the next pulse rather than laying out at once.
		impl.requestLayout();
	}

	@Override
	public int getComponentType() {
		return 239;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public void setMaxWidth(double maxWidth) {
		
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		
	}
	
	@Override
	public boolean setValue(Object value) throws Throwable {
		// A value of another type throws ClassCastException before the control is touched;
		// otherwise the graph is passed on and true is returned.
		impl.setBPM((TransBPMGraph)value);
		return true;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	
	}

	@Override
	public void requestFocus() {
		
	}

	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
	
	}

	@Override
	public void setBackColor(String color) {
		
	}
}
