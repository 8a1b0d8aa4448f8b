/*
 * Adds five password options to the text editor settings: safe input, a switch icon, a style,
 * plain-text display and a spacing size. Both merge and clone run the inherited logic first and
 * then handle these five fields.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.Objects;

/**
 * The properties of a password editor: those of a text editor, and how the password is typed and
 * shown.
 */
public class MetaPasswordEditorProperties extends MetaTextEditorProperties {
	/**
	 * Boxed, so a null may be set. merge then finds it not equal to the default false and keeps
	 * it.
	 */
	private Boolean safeInput = false;
	private Boolean showSwitchIcon = false;
	private int style = 0;
	private boolean showPlainText = false;
	private DefSize spacing = null;

	public Boolean isSafeInput() {
		return safeInput;
	}

	public void setSafeInput(Boolean safeInput) {
		this.safeInput = safeInput;
	}

	public Boolean isShowSwitchIcon() {
		return showSwitchIcon;
	}

	public void setShowSwitchIcon(Boolean showSwitchIcon) {
		this.showSwitchIcon = showSwitchIcon;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public boolean isShowPlainText() {
		return showPlainText;
	}

	public void setShowPlainText(boolean showPlainText) {
		this.showPlainText = showPlainText;
	}

	public DefSize getSpacing() {
		return spacing;
	}

	public void setSpacing(DefSize spacing) {
		this.spacing = spacing;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaTextEditorProperties properties) {
		super.merge(properties);
		// When given plain text editor properties, only the inherited fields are merged and the
		// password fields stay as they are.
		if (!(properties instanceof MetaPasswordEditorProperties)) {
			return;
		}
		MetaPasswordEditorProperties other = (MetaPasswordEditorProperties) properties;
		MetaPasswordEditorProperties defaults = new MetaPasswordEditorProperties();
		if (Objects.equals(safeInput, defaults.safeInput)) {
			safeInput = other.safeInput;
		}
		if (Objects.equals(showSwitchIcon, defaults.showSwitchIcon)) {
			showSwitchIcon = other.showSwitchIcon;
		}
		if (style == defaults.style) {
			style = other.style;
		}
		if (showPlainText == defaults.showPlainText) {
			showPlainText = other.showPlainText;
		}
		// Spacing has no default object, so null marks it as unset, and the other's size is taken
		// by reference.
		if (spacing == null) {
			spacing = other.spacing;
		}
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs the inherited clone to return an instance of this class, or it throws
		// ClassCastException.
		MetaPasswordEditorProperties newObject = (MetaPasswordEditorProperties) super.clone();
		newObject.setSafeInput(safeInput);
		newObject.setShowSwitchIcon(showSwitchIcon);
		newObject.setStyle(style);
		newObject.setShowPlainText(showPlainText);
		newObject.setSpacing(spacing);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPasswordEditorProperties();
	}
}
