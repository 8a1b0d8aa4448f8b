package com.vellelia.yes.dev.prop2.description;

/**
 * Static metadata of one property (group, section, key, title, data type, visibility condition,
 * enable/edit flags, rely key) under the dev.prop2 name; all of it is held by the base layer's
 * description, so one description serves both property layers.
 */
public class PropertyDescription extends com.vellelia.yes.design.basis.prop.base.PropertyDescription {

	/**
	 * Each constructor hands its arguments to the base constructor with the same signature,
	 * unchanged.
	 */
	public PropertyDescription(String group, String section, String key, String title, int dataType, String visible, boolean enable, boolean editable) {
		super(group, section, key, title, dataType, visible, enable, editable);
	}

	/**
	 * rely is the key of the property this one depends on.
	 */
	public PropertyDescription(String group, String section, String key, String title, int dataType, String visible, boolean enable, boolean editable, String rely) {
		super(group, section, key, title, dataType, visible, enable, editable, rely);
	}

	/**
	 * The isReShow flag selects the base overload with a re-show flag in place of a rely key.
	 */
	public PropertyDescription(String group, String section, String key, String title, int dataType, String visible, boolean enable, boolean editable, boolean isReShow) {
		super(group, section, key, title, dataType, visible, enable, editable, isReShow);
	}
}
