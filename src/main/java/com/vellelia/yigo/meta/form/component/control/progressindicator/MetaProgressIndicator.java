package com.vellelia.yigo.meta.form.component.control.progressindicator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

/**
 * Form control whose settings all live in one MetaProgressIndicatorProperties object. Every getter
 * and setter here delegates to that object and keeps no state of its own, so replacing or cloning
 * the properties object carries every setting with it.
 */
public class MetaProgressIndicator extends MetaComponent {

	public static final String TAG_NAME = "ProgressIndicator";

	/**
	 * Starts as an empty properties object, so the delegating accessors never meet a null target
	 * unless setProperties is later given null.
	 */
	private MetaProgressIndicatorProperties properties = new MetaProgressIndicatorProperties();

	/**
	 * @description 获取数据源类型
	 * @return Integer
	 */
	public Integer getSourceType() {
		return properties.getSourceType();
	}

	/**
	 * @description 设置数据源类型
	 * @param sourceType
	 */
	public void setSourceType(Integer sourceType) {
		this.properties.setSourceType(sourceType);
	}

	/**
	 * @description 获取数据表标识
	 * @return String
	 */
	public String getDataTableKey() {
		// The public name says DataTableKey, but the value is stored as the properties' tableKey.
		return properties.getTableKey();
	}

	/**
	 * @description 设置数据表标识
	 * @param tableKey
	 */
	public void setDataTableKey(String tableKey) {
		this.properties.setTableKey(tableKey);
	}

	/**
	 * @description 获取标题字段
	 * @return String
	 */
	public String getTitleColumnKey() {
		return properties.getTitleColumnKey();
	}

	/**
	 * @description 设置标题字段
	 * @param titleColumnKey
	 */
	public void setTitleColumnKey(String titleColumnKey) {
		this.properties.setTitleColumnKey(titleColumnKey);
	}

	/**
	 * @description 获取信息字段
	 * @return String
	 */
	public String getMessageColumnKey() {
		return properties.getMessageColumnKey();
	}

	/**
	 * @description 设置信息字段
	 * @param messageColumnKey
	 */
	public void setMessageColumnKey(String messageColumnKey) {
		this.properties.setMessageColumnKey(messageColumnKey);
	}

	/**
	 * @description 获取日期字段
	 * @return String
	 */
	public String getDataTimeColumnKey() {
		// The public name spells "DataTime", while the stored property is dateTimeColumnKey.
		// Renaming either side breaks callers of the other.
		return properties.getDateTimeColumnKey();
	}

	/**
	 * @description 设置日期字段
	 * @param dataTimeColumnKey
	 */
	public void setDataTimeColumnKey(String dataTimeColumnKey) {
		this.properties.setDateTimeColumnKey(dataTimeColumnKey);;
	}
	
	/**
	 * @description 获取是否倒序显示
	 * @return Boolean
	 */
	public Boolean isReverseDraw() {
		// Returns a Boolean object, so it can be null when the property was never set. Unboxing
		// the result into a boolean without a check would throw.
		return properties.isReverseDraw();
	}

	/**
	 * @description 设置是否倒序显示
	 * @param reverseDraw
	 */
	public void setReverseDraw(Boolean reverseDraw) {
		this.properties.setReverseDraw(reverseDraw);
	}
	
	/**
	 * @description 获取步骤朝向
	 * @return Integer
	 */
	public Integer getOrientation() {
		return properties.getOrientation();
	}

	/**
	 * @description 设置步骤朝向
	 * @param orientation
	 */
	public void setOrientation(Integer orientation) {
		this.properties.setOrientation(orientation);;
	}

	/**
	 * @description 获取已完成的步骤显示的图标
	 * @return String
	 */
	public String getCompletedIcon() {
		return properties.getCompletedIcon();
	}

	/**
	 * @description 设置已完成的步骤显示的图标
	 * @param completedIcon
	 */
	public void setCompletedIcon(String completedIcon) {
		this.properties.setCompletedIcon(completedIcon);
	}

	/**
	 * @description 获取正在执行的步骤显示的图标
	 * @return String
	 */
	public String getAttentionIcon() {
		return properties.getAttentionIcon();
	}

	/**
	 * @description 设置正在执行的步骤显示的图标
	 * @param attentionIcon
	 */
	public void setAttentionIcon(String attentionIcon) {
		this.properties.setAttentionIcon(attentionIcon);
	}
	
	/**
	 * @description 获取步骤的标题的文字颜色
	 * @return String
	 */
	public String getAttentionTextColor() {
		return properties.getAttentionTextColor();
	}

	/**
	 * @description 设置步骤的标题的文字颜色
	 * @param attentionTextColor
	 */
	public void setAttentionTextColor(String attentionTextColor) {
		this.properties.setAttentionTextColor(attentionTextColor);
	}

	
	/**
	 * @description 获取默认显示的图标
	 * @return String
	 */
	public String getDefaultIcon() {
		return properties.getDefaultIcon();
	}

	/**
	 * @description 设置默认显示的图标
	 * @param defaultIcon
	 */
	public void setDefaultIcon(String defaultIcon) {
		this.properties.setDefaultIcon(defaultIcon);
	}

	/**
	 * @description 获取未完成的步骤的线条颜色
	 * @return String
	 */
	public String getUnCompletedLineColor() {
		return properties.getUnCompletedLineColor();
	}

	/**
	 * @description 设置未完成的步骤的线条颜色
	 * @param unCompletedLineColor
	 */
	public void setUnCompletedLineColor(String unCompletedLineColor) {
		this.properties.setUnCompletedLineColor(unCompletedLineColor);
	}

	/**
	 * @description 获取未完成的步骤的文本颜色
	 * @return String
	 */
	public String getUnCompletedTextColor() {
		return properties.getUnCompletedTextColor();
	}

	/**
	 * @description 设置未完成的步骤的文本颜色
	 * @param unCompletedTextColor
	 */
	public void setUnCompletedTextColor(String unCompletedTextColor) {
		this.properties.setUnCompletedTextColor(unCompletedTextColor);
	}

	/**
	 * @description 获取已完成的步骤的线条颜色
	 * @return String
	 */
	public String getCompletedLineColor() {
		return properties.getCompletedLineColor();
	}

	/**
	 * @description 设置已完成的步骤的线条颜色
	 *  @param completedLineColor
	 */
	public void setCompletedLineColor(String completedLineColor) {
		this.properties.setCompletedLineColor(completedLineColor);
	}
	
	/**
	 * @description 获取已完成的步骤的文本颜色
	 * @return String
	 */
	public String getCompletedTextColor() {
		return properties.getCompletedTextColor();
	}

	/**
	 * @description 设置已完成的步骤的文本颜色
	 * @param completedTextColor
	 */
	public void setCompletedTextColor(String completedTextColor) {
		this.properties.setCompletedTextColor(completedTextColor);;
	}
	
	/**
	 * @description 获取步骤默认元数据对象集合
	 * @return MetaProgressItemCollection
	 */
	public MetaProgressItemCollection getMetaProgressItemCollection() {
		// Returns the collection held by the properties object itself, so changes made through it
		// change this control's default steps.
		return properties.getMetaProgressItemCollection();
	}

	/**
	 * @description 设置步骤默认元数据对象集合
	 * @param metaProgressItemCollection
	 */
	public void setMetaProgressItemCollection(MetaProgressItemCollection metaProgressItemCollection) {
		this.properties.setMetaProgressItemCollection(metaProgressItemCollection);
	}
	
	/**
	 * @description 获取是否支持滚动
	 * @return Boolean
	 */
	public Boolean isScroll() {
		return properties.isScroll();
	}

	/**
	 * @description 设置是否支持滚动
	 * @param scroll
	 */
	public void setScroll(Boolean scroll) {
		this.properties.setScroll(scroll);
	}

	@Override
	public int getControlType() {
		// Fixed type code that identifies this control. It must stay unique among control types,
		// and it must not change, or anything matching on it no longer recognises this control.
		return 279;
	}

	@Override
	public MetaProgressIndicatorProperties getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException if given any other properties type. A null argument
		// is accepted, but it makes every later delegating call throw NullPointerException.
		this.properties = (MetaProgressIndicatorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressIndicator();
	}
	
	@Override
	public AbstractMetaObject clone() {
		// super.clone() alone would leave the copy sharing this control's properties object.
		// Cloning the properties and installing them separately lets the copy be changed without
		// affecting the original.
		MetaProgressIndicator metaProgressIndicator = (MetaProgressIndicator) super.clone();
		MetaProgressIndicatorProperties properties = (MetaProgressIndicatorProperties) this.properties.clone();
		metaProgressIndicator.setProperties(properties);
		return metaProgressIndicator;
	}
}
