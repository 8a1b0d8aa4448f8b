/*
 * Recomputes the design view's size and DPI whenever the selected resolution item changes; the
 * item's value is a double array holding width, height and diagonal, in that order.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ResolutionChangeListener2 implements ChangeListener<ComboItem> {
	private FormViewAspect aspect;

	ResolutionChangeListener2(FormViewAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		double[] values = (double[]) newValue.getValue();
		double width = values[0];
		double height = values[1];
		double diagonal = values[2];
		double ratio;
		double ratioSquared = (ratio = width / height) * ratio;
		// With ratio = width/height, the side is diagonal/sqrt(ratio²+1); for 1920x1080 on a 24
		// diagonal that gives 24/2.04, about 11.8.
		double side = diagonal / Math.sqrt(ratioSquared + 1.0D);
		// 2.54 converts inches to centimetres
		this.aspect.view.setResolution(side * 2.54D * 38.0D, side * ratio * 2.54D * 38.0D);
		// Pixel diagonal over physical diagonal: sqrt(1920²+1080²) is about 2202.9, and dividing
		// by 24 gives about 91.8.
		double dpi = Math.sqrt(Math.pow(width, 2.0D) + Math.pow(height, 2.0D)) / diagonal;
		this.aspect.view.getDeviceInfo().setDpi(dpi);
		this.aspect.view.requestLayout();
	}
}
