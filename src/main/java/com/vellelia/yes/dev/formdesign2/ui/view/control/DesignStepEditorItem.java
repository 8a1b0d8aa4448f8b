/*
 * Shows an integer Spinner as a step editor at design time, with a fixed range and step and
 * horizontal arrows; of the colour and alignment setters, only the background colour has an
 * effect.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;

@SuppressWarnings("restriction")
public class DesignStepEditorItem extends BaseLayoutControl<Spinner<Integer>> {
	
	public DesignStepEditorItem(ILayoutComponentSite owner) {
		super(owner);
	}
	
	@Override
	protected Spinner<Integer> createNode() {
		Spinner<Integer> node = new Spinner<>();
		// Range 0 to 100, initial value 1, step 1; wrapping is off by default, so stepping up from
		// 100 stays at 100.
		SpinnerValueFactory<Integer> factory = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 100, 1, 1);
		node.setValueFactory(factory);
		node.setMaxWidth(Double.MAX_VALUE);			
		node.setMaxHeight(Double.MAX_VALUE);
		// Three columns are enough to show the widest value, 100.
		node.getEditor().setPrefColumnCount(3);
		// Standard Spinner style class that places the decrement and increment arrows on the left
		// and right of the editor.
		node.getStyleClass().add("split-arrows-horizontal");
		return node;
	}
	
	@Override
	public void setCaption(String value) {
		// Only the base behaviour runs; the caption is not shown inside the spinner.
		super.setCaption(value);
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
		return 265;
	}
	
	@Override
	public void setForeColor(String value) {
		// do nothing
	}
	
	@Override
	public void setBackColor(String value) {
		// Null or empty clears the inline style; otherwise the value becomes the whole
		// -fx-background-color style.
		if (value == null || value.isEmpty()) {
			inner.setStyle("");
		} else {
			inner.setStyle("-fx-background-color:" + value);
		}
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
