/*
 * Holds the metadata of a sliding layout panel: three component slots (main, first, second), an
 * integer style and sliding position, and a left and a right width. It reports SLIDINGLAYOUTPANEL
 * as its control type and SlidingLayoutPanel as its tag. clone gives each non-null component slot
 * its own clone, so the copy and the original do not share child components. The two widths are
 * handed to the copy as the same references.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaSlidingLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "SlidingLayoutPanel";
	/**
	 * Each slot may be null; clone keeps a null slot null rather than cloning it.
	 */
	private MetaComponent mainComponent = null;
	private MetaComponent firstComponent = null;
	private MetaComponent secondComponent = null;
	private int style = 0;
	private int slidingPosition = 0;
	private DefSize leftWidth = null;
	private DefSize rightWidth = null;

	public MetaComponent getMainComponent() {
		return mainComponent;
	}

	public void setMainComponent(MetaComponent mainComponent) {
		this.mainComponent = mainComponent;
	}

	public MetaComponent getFirstComponent() {
		return firstComponent;
	}

	public void setFirstComponent(MetaComponent firstComponent) {
		this.firstComponent = firstComponent;
	}

	public MetaComponent getSecondComponent() {
		return secondComponent;
	}

	public void setSecondComponent(MetaComponent secondComponent) {
		this.secondComponent = secondComponent;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getSlidingPosition() {
		return slidingPosition;
	}

	public void setSlidingPosition(int slidingPosition) {
		this.slidingPosition = slidingPosition;
	}

	public DefSize getLeftWidth() {
		return leftWidth;
	}

	public void setLeftWidth(DefSize leftWidth) {
		this.leftWidth = leftWidth;
	}

	public DefSize getRightWidth() {
		return rightWidth;
	}

	public void setRightWidth(DefSize rightWidth) {
		this.rightWidth = rightWidth;
	}

	@Override
	public int getControlType() {
		return ControlType.SLIDINGLAYOUTPANEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast relies on MetaPanel's clone returning an instance of this class; this class's
		// own fields are then set on it one by one below.
		MetaSlidingLayoutPanel newObject = (MetaSlidingLayoutPanel) super.clone();
		newObject.setMainComponent(mainComponent == null ? null : (MetaComponent) mainComponent.clone());
		newObject.setFirstComponent(firstComponent == null ? null : (MetaComponent) firstComponent.clone());
		newObject.setSecondComponent(secondComponent == null ? null : (MetaComponent) secondComponent.clone());
		newObject.setStyle(style);
		newObject.setSlidingPosition(slidingPosition);
		// leftWidth and rightWidth are passed on as references, not cloned, so the copy and the
		// original hold the same DefSize objects.
		newObject.setLeftWidth(leftWidth);
		newObject.setRightWidth(rightWidth);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSlidingLayoutPanel();
	}
}
