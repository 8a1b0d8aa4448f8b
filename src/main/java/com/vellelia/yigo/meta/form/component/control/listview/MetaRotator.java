/*
 * Extends the list view with carousel settings: interval and animation times, looping, an
 * indicator and its location, and paging. After the parent's post-processing, it checks that a
 * positive animation time is shorter than a positive interval. It also overrides the list view's
 * control type code, prompt row count and orientation defaults, and clone adds its six fields on
 * top of the parent's copy.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

/**
 * 轮播图对象
 *
 */
public class MetaRotator extends MetaListView  {
	public static final String TAG_NAME = "Rotator";
	
	private Double intervalTime = 0D; //间隔时间
	private Boolean repeat = true; //是否循环
	private Boolean indicator = true; //是否显示指示器
	private Boolean pagination = false; //是否分页
	private int indicatorLocation = -1; //指示器的位置
	private Double animTime = 0D; //动画时间
	
	public void setIntervalTime(Double intervalTime) {
		this.intervalTime = intervalTime;
	}

	public Double getIntervalTime() {
		return this.intervalTime;
	}

	public void setRepeat(Boolean repeat) {
		this.repeat = repeat;
	}

	public Boolean isRepeat() {
		return this.repeat;
	}

	public void setIndicator(Boolean indicator) {
		this.indicator = indicator;
	}

	public Boolean isIndicator() {
		return this.indicator;
	}

	public void setPagination(Boolean pagination) {
		this.pagination = pagination;
	}

	public Boolean isPagination() {
		return this.pagination;
	}

	public void setIndicatorLocation(int indicatorLocation) {
		this.indicatorLocation = indicatorLocation;
	}

	public int getIndicatorLocation() {
		return this.indicatorLocation;
	}

	public void setAnimTime(Double animTime) {
		this.animTime = animTime;
	}

	public Double getAnimTime() {
		return this.animTime;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public int getControlType() {
		return 256;
	}

	@Override
	public void doPostProcess(final int runType, final Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// The parent's post-processing runs first, so any error it raises comes before the timing
		// check.
		super.doPostProcess(runType, callback);
		// The check applies only when both times are positive, so the starting value of 0 for
		// either skips it. For example, animTime 500 with intervalTime 300 throws, so does 300
		// with 300, and 200 with 300 passes.
		if (this.animTime > 0 && this.intervalTime != null && this.intervalTime > 0) {
			if (this.animTime >= this.intervalTime) {
				// The message is taken from the string table and formatted with this control's
				// key, so the error identifies which rotator failed.
				throw new MetaException(MetaException.ROTATOR_ANIMTIME_GREATER_THAN_OR_EQUAL_TO_INTERVALTIME, SimpleStringFormat.format(StringTable.getString(null, "", "RotatorAnimTimeGreaterThanOrEqualToIntervalTime"), new Object[] { this.getKey() }));
			}
		}
	}
	
	@Override
	public AbstractMetaObject clone() {
		// The parent copies the list view part, and the six rotator fields are then set on that
		// copy.
		MetaRotator newObject = (MetaRotator) super.clone();
		newObject.setIntervalTime(this.intervalTime);
		newObject.setRepeat(this.repeat);
		newObject.setIndicator(this.indicator);
		newObject.setIndicatorLocation(this.indicatorLocation);
		newObject.setPagination(this.pagination);
		newObject.setAnimTime(this.animTime);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRotator();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public int getDefaultPromptRowCount() {
		return 1;
	}

	@Override
	public int getDefaultOrientation() {
		return 0;
	}
}
