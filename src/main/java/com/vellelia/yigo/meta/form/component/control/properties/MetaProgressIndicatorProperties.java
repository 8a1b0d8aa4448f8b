/*
 * Holds a progress indicator's settings: an item collection, a source type, a table key with three
 * column keys, icons and colors for completed, uncompleted and attention states, an orientation
 * and two flags. The item collection is neither built by createChildMetaObject nor listed by
 * getChildMetaObjects; it arrives only through its setter, merge or clone. merge fills each value
 * still at its default from another set of properties, and clone copies every value, cloning the
 * collection.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.ProgressIndicatorSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;

import java.util.Objects;
import java.util.LinkedList;

public class MetaProgressIndicatorProperties extends AbstractMetaObject implements IPropertyMerger<MetaProgressIndicatorProperties> {
	/**
	 * Null until it is set through setMetaProgressItemCollection or merge, and clone copies it
	 * deeply when present.
	 */
	private MetaProgressItemCollection metaProgressItemCollection = null;
	/**
	 * Starts from what ProgressIndicatorSourceType.parse returns for Items, and merge treats that
	 * value as unset.
	 */
	private int sourceType = ProgressIndicatorSourceType.parse("Items");
	private String completedIcon = "";
	private String attentionIcon = "";
	private String attentionTextColor = "";
	private String defaultIcon = "";
	private String unCompletedLineColor = "";
	private String unCompletedTextColor = "";
	private String completedLineColor = "";
	private String completedTextColor = "";
	/**
	 * Defaults to what OrientationType.parse returns for Horizontal. Any other value set here
	 * survives merge, while the default is replaced.
	 */
	private int orientation = OrientationType.parse("Horizontal");
	/**
	 * False by default, so merge replaces false here with the other's value.
	 */
	private boolean reverseDraw = false;
	/**
	 * The table key and column keys default to empty strings. merge takes the other's keys one by
	 * one, so a key set here stays while its empty neighbours are filled.
	 */
	private String tableKey = "";
	private String titleColumnKey = "";
	private String messageColumnKey = "";
	private String dateTimeColumnKey = "";
	/**
	 * True by default, so merge replaces true here with the other's value: false here stays false,
	 * but true may turn false.
	 */
	private boolean scroll = true;

	/**
	 * Nothing in this class checks that the source type agrees with the item collection or the
	 * table keys.
	 */
	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getCompletedIcon() {
		return completedIcon;
	}

	public void setCompletedIcon(String completedIcon) {
		this.completedIcon = completedIcon;
	}

	public String getAttentionIcon() {
		return attentionIcon;
	}

	public void setAttentionIcon(String attentionIcon) {
		this.attentionIcon = attentionIcon;
	}

	public String getAttentionTextColor() {
		return attentionTextColor;
	}

	public void setAttentionTextColor(String attentionTextColor) {
		this.attentionTextColor = attentionTextColor;
	}

	public String getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public String getUnCompletedLineColor() {
		return unCompletedLineColor;
	}

	public void setUnCompletedLineColor(String unCompletedLineColor) {
		this.unCompletedLineColor = unCompletedLineColor;
	}

	public String getUnCompletedTextColor() {
		return unCompletedTextColor;
	}

	public void setUnCompletedTextColor(String unCompletedTextColor) {
		this.unCompletedTextColor = unCompletedTextColor;
	}

	public String getCompletedLineColor() {
		return completedLineColor;
	}

	public void setCompletedLineColor(String completedLineColor) {
		this.completedLineColor = completedLineColor;
	}

	public String getCompletedTextColor() {
		return completedTextColor;
	}

	public void setCompletedTextColor(String completedTextColor) {
		this.completedTextColor = completedTextColor;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean isReverseDraw() {
		return reverseDraw;
	}

	public void setReverseDraw(boolean reverseDraw) {
		this.reverseDraw = reverseDraw;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTitleColumnKey() {
		return titleColumnKey;
	}

	public void setTitleColumnKey(String titleColumnKey) {
		this.titleColumnKey = titleColumnKey;
	}

	public String getMessageColumnKey() {
		return messageColumnKey;
	}

	public void setMessageColumnKey(String messageColumnKey) {
		this.messageColumnKey = messageColumnKey;
	}

	public String getDateTimeColumnKey() {
		return dateTimeColumnKey;
	}

	public void setDateTimeColumnKey(String dateTimeColumnKey) {
		this.dateTimeColumnKey = dateTimeColumnKey;
	}

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	public MetaProgressItemCollection getMetaProgressItemCollection() {
		return metaProgressItemCollection;
	}

	public void setMetaProgressItemCollection(MetaProgressItemCollection metaProgressItemCollection) {
		this.metaProgressItemCollection = metaProgressItemCollection;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaProgressIndicatorProperties properties) {
		// Built on each call, so the comparisons below read the current field initializers.
		MetaProgressIndicatorProperties defaults = new MetaProgressIndicatorProperties();
		// The collection is taken by reference, so after merge both settings share one collection.
		if (metaProgressItemCollection == null) {
			metaProgressItemCollection = properties.metaProgressItemCollection;
		}
		if (Objects.equals(sourceType, defaults.sourceType)) {
			sourceType = properties.sourceType;
		}
		// Example: an empty completedIcon here, with a name set in the other, takes the other's
		// name. A name set here is kept even if the other's differs.
		if (Objects.equals(completedIcon, defaults.completedIcon)) {
			completedIcon = properties.completedIcon;
		}
		if (Objects.equals(attentionIcon, defaults.attentionIcon)) {
			attentionIcon = properties.attentionIcon;
		}
		if (Objects.equals(attentionTextColor, defaults.attentionTextColor)) {
			attentionTextColor = properties.attentionTextColor;
		}
		if (Objects.equals(defaultIcon, defaults.defaultIcon)) {
			defaultIcon = properties.defaultIcon;
		}
		if (Objects.equals(unCompletedLineColor, defaults.unCompletedLineColor)) {
			unCompletedLineColor = properties.unCompletedLineColor;
		}
		if (Objects.equals(unCompletedTextColor, defaults.unCompletedTextColor)) {
			unCompletedTextColor = properties.unCompletedTextColor;
		}
		if (Objects.equals(completedLineColor, defaults.completedLineColor)) {
			completedLineColor = properties.completedLineColor;
		}
		if (Objects.equals(completedTextColor, defaults.completedTextColor)) {
			completedTextColor = properties.completedTextColor;
		}
		if (Objects.equals(orientation, defaults.orientation)) {
			orientation = properties.orientation;
		}
		// Comparing a boolean this way boxes it, which gives the same answer as ==.
		if (Objects.equals(reverseDraw, defaults.reverseDraw)) {
			reverseDraw = properties.reverseDraw;
		}
		if (Objects.equals(tableKey, defaults.tableKey)) {
			tableKey = properties.tableKey;
		}
		if (Objects.equals(titleColumnKey, defaults.titleColumnKey)) {
			titleColumnKey = properties.titleColumnKey;
		}
		if (Objects.equals(messageColumnKey, defaults.messageColumnKey)) {
			messageColumnKey = properties.messageColumnKey;
		}
		if (Objects.equals(dateTimeColumnKey, defaults.dateTimeColumnKey)) {
			dateTimeColumnKey = properties.dateTimeColumnKey;
		}
		if (Objects.equals(scroll, defaults.scroll)) {
			scroll = properties.scroll;
		}
	}

	/**
	 * Lists nothing, so the item collection is not reached through this method.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// No tag builds a child here, and that includes the item collection.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Starts from a fresh instance, so each field not set below keeps its default.
		MetaProgressIndicatorProperties newObject = new MetaProgressIndicatorProperties();
		newObject.setSourceType(sourceType);
		newObject.setCompletedIcon(completedIcon);
		newObject.setAttentionIcon(attentionIcon);
		newObject.setAttentionTextColor(attentionTextColor);
		newObject.setDefaultIcon(defaultIcon);
		newObject.setUnCompletedLineColor(unCompletedLineColor);
		newObject.setUnCompletedTextColor(unCompletedTextColor);
		newObject.setCompletedLineColor(completedLineColor);
		newObject.setCompletedTextColor(completedTextColor);
		newObject.setOrientation(orientation);
		newObject.setReverseDraw(reverseDraw);
		newObject.setTableKey(tableKey);
		newObject.setTitleColumnKey(titleColumnKey);
		newObject.setMessageColumnKey(messageColumnKey);
		newObject.setDateTimeColumnKey(dateTimeColumnKey);
		newObject.setScroll(scroll);
		// Cloned, unlike in merge, which shares it, so the copy gets its own collection object.
		newObject.setMetaProgressItemCollection(metaProgressItemCollection == null ? null : (MetaProgressItemCollection) metaProgressItemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns an instance with all defaults and no collection.
		return new MetaProgressIndicatorProperties();
	}
}
