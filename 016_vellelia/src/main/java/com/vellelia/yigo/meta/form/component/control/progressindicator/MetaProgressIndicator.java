/*
 * Describes a progress-indicator control as form metadata by forwarding every typed getter and
 * setter to one MetaProgressIndicatorProperties object, so the control keeps no settings apart
 * from that object. Reads and writes always reflect whichever properties object is currently
 * attached, and setProperties swaps it wholesale. clone builds on the superclass copy and then
 * attaches a clone of the properties, while newInstance starts from fresh default properties.
 */
package com.vellelia.yigo.meta.form.component.control.progressindicator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

public class MetaProgressIndicator extends MetaComponent {
	public static final String TAG_NAME = "ProgressIndicator";
	
	/**
	 * Created in the constructor and replaced only through setProperties or clone; every accessor
	 * below reads or writes through it, so a null here makes them all throw NullPointerException.
	 */
	private MetaProgressIndicatorProperties properties;
	
	public MetaProgressIndicator() {
		this.properties = new MetaProgressIndicatorProperties();
	}
	
	public int getSourceType() {
		return properties.getSourceType();
	}

	public void setSourceType(int sourceType) {
		this.properties.setSourceType(sourceType);
	}
	
	/**
	 * The public name says DataTableKey while the stored property is TableKey; both refer to the
	 * same value.
	 */
	public String getDataTableKey() {
		return properties.getTableKey();
	}

	public void setDataTableKey(String dataTableKey) {
		this.properties.setTableKey(dataTableKey);
	}
	
	public String getTitleColumnKey() {
		return properties.getTitleColumnKey();
	}

	public void setTitleColumnKey(String titleColumnKey) {
		this.properties.setTitleColumnKey(titleColumnKey);
	}
	
	public String getMessageColumnKey() {
		return properties.getMessageColumnKey();
	}

	public void setMessageColumnKey(String messageColumnKey) {
		this.properties.setMessageColumnKey(messageColumnKey);
	}
	
	/**
	 * Spelled DataTime here but backed by the properties' DateTimeColumnKey.
	 */
	public String getDataTimeColumnKey() {
		return properties.getDateTimeColumnKey();
	}

	public void setDataTimeColumnKey(String dataTimeColumnKey) {
		this.properties.setDateTimeColumnKey(dataTimeColumnKey);
	}
	
	public Boolean isReverseDraw() {
		return properties.isReverseDraw();
	}

	public void setReverseDraw(Boolean isReverseDraw) {
		this.properties.setReverseDraw(isReverseDraw);
	}
	
	public int getOrientation() {
		return properties.getOrientation();
	}

	public void setOrientation(int orientation) {
		this.properties.setOrientation(orientation);
	}
	
	public String getCompletedIcon() {
		return properties.getCompletedIcon();
	}

	public void setCompletedIcon(String completedIcon) {
		this.properties.setCompletedIcon(completedIcon);
	}
	
	public String getAttentionIcon() {
		return properties.getAttentionIcon();
	}

	public void setAttentionIcon(String attentionIcon) {
		this.properties.setAttentionIcon(attentionIcon);
	}
	
	public String getAttentionTextColor() {
		return properties.getAttentionTextColor();
	}

	public void setAttentionTextColor(String attentionTextColor) {
		this.properties.setAttentionTextColor(attentionTextColor);
	}
	
	public String getDefaultIcon() {
		return properties.getDefaultIcon();
	}

	public void setDefaultIcon(String defaultIcon) {
		this.properties.setDefaultIcon(defaultIcon);
	}
	
	public String getUnCompletedLineColor() {
		return properties.getUnCompletedLineColor();
	}

	public void setUnCompletedLineColor(String unCompletedLineColor) {
		this.properties.setUnCompletedLineColor(unCompletedLineColor);
	}

	public String getUnCompletedTextColor() {
		return properties.getUnCompletedTextColor();
	}

	public void setUnCompletedTextColor(String unCompletedTextColor) {
		this.properties.setUnCompletedTextColor(unCompletedTextColor);
	}

	public String getCompletedLineColor() {
		return properties.getCompletedLineColor();
	}

	public void setCompletedLineColor(String completedLineColor) {
		this.properties.setCompletedLineColor(completedLineColor);
	}

	public String getCompletedTextColor() {
		return properties.getCompletedTextColor();
	}

	public void setCompletedTextColor(String completedTextColor) {
		this.properties.setCompletedTextColor(completedTextColor);
	}
	
	public MetaProgressItemCollection getMetaProgressItemCollection() {
		return properties.getMetaProgressItemCollection();
	}

	public void setMetaProgressItemCollection(MetaProgressItemCollection metaProgressItemCollection) {
		this.properties.setMetaProgressItemCollection(metaProgressItemCollection);
	}
	
	public Boolean isScroll() {
		return properties.isScroll();
	}

	public void setScroll(Boolean isScroll) {
		this.properties.setScroll(isScroll);
	}

	/**
	 * Fixed type code for this control; every instance returns the same value.
	 */
	@Override
	public int getControlType() {
		return 279;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return properties;
	}

	/**
	 * The cast throws ClassCastException when given any AbstractMetaObject other than a
	 * MetaProgressIndicatorProperties, and nothing is copied: the passed object becomes the live
	 * backing store.
	 */
	@Override
	public void setProperties(AbstractMetaObject prop) {
		this.properties = (MetaProgressIndicatorProperties) prop;
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Unlike clone, this yields an instance with freshly constructed default properties.
	 */
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressIndicator();
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaProgressIndicator metaProgressIndicator = (MetaProgressIndicator) super.clone();
		// Attaching a clone of the properties gives the copy its own backing object, so setters
		// called on the copy do not change this instance's settings.
		metaProgressIndicator.setProperties((MetaProgressIndicatorProperties) this.properties.clone());
		return metaProgressIndicator;
	}
}
