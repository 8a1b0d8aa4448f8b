/*
 * Gallery variant of the list view metadata. It keeps the list view's behavior and adds display
 * settings for repeating, cell gap, an indicator and its location, pagination and a display ratio.
 * clone copies these fields onto the copy produced by the list view's clone. The overrides supply
 * the gallery's tag name, control type, default prompt row count and default orientation.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaGallery extends MetaListView {

	public final static String TAG_NAME = "Gallery";
	private boolean repeat = false;
	private int cellGap = 0;
	/**
	 * Indicator and pagination are nullable Boolean objects, so their getters return null if a
	 * caller sets null; their defaults are true and false.
	 */
	private Boolean indicator = true;
	private Boolean pagination = false;
	private int indicatorLocation = -1;
	private float displayRatio = 1.0F;

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setCellGap(int cellGap) {
		this.cellGap = cellGap;
	}

	public int getCellGap() {
		return cellGap;
	}

	public void setIndicator(Boolean indicator) {
		this.indicator = indicator;
	}

	public Boolean isIndicator() {
		return indicator;
	}

	public void setPagination(Boolean pagination) {
		this.pagination = pagination;
	}

	public Boolean isPagination() {
		return pagination;
	}

	public void setIndicatorLocation(int indicatorLocation) {
		this.indicatorLocation = indicatorLocation;
	}

	public int getIndicatorLocation() {
		return indicatorLocation;
	}

	public void setDisplayRatio(float displayRatio) {
		this.displayRatio = displayRatio;
	}

	public float getDisplayRatio() {
		return displayRatio;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 257;
	}

	/**
	 * Boolean values are immutable, so handing the same objects to the copy is enough.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaGallery newObject = (MetaGallery) super.clone();

		newObject.setRepeat(this.repeat);
		newObject.setCellGap(this.cellGap);
		newObject.setIndicator(this.indicator);
		newObject.setIndicatorLocation(this.indicatorLocation);
		newObject.setPagination(this.pagination);
		newObject.setDisplayRatio(this.displayRatio);

		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGallery();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public int getDefaultPromptRowCount() {
		return 3;
	}

	@Override
	public int getDefaultOrientation() {
		return 0;
	}

}
