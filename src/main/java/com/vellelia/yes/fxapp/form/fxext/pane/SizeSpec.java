/*
 * Pairs a DefSize with an optional minimum DefSize, where null means no minimum. GridPaneEx uses
 * the minimum as a floor for type 1 and type 6 tracks and as the preferred-size contribution of
 * tracks other than type 0.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import com.vellelia.yigo.common.def.DefSize;

public class SizeSpec {
	private DefSize size = null;

	private DefSize minSize = null;

	public SizeSpec(DefSize size) {
		this.size = size;
	}

	public SizeSpec(DefSize size, DefSize minSize) {
		this.size = size;
		this.minSize = minSize;
	}

	public void setSize(DefSize size) {
		this.size = size;
	}

	public DefSize getSize() {
		return this.size;
	}

	public void setMinSize(DefSize minSize) {
		this.minSize = minSize;
	}

	public DefSize getMinSize() {
		return this.minSize;
	}
}
