package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;

/**
 * Gives design components access to the form they belong to: its listener, selection model,
 * keys in use, form key and meta form, and the loading and new-component state.
 */
public interface IDesignComponentSite2 {

	IDesignFormListener2 getListener();

	DesignFormSelectionModel2 getSelectionModel();

	/**
	 * The live list of keys used in the form.
	 */
	ArrayList<String> getKeys();

	String getFormKey();

	/**
	 * The meta form being designed; getFormKey names this same form, not one of the component
	 * keys.
	 */
	MetaForm getMetaForm();

	/**
	 * The root component of the form.
	 */
	BaseDesignComponent2 getBaseComponent();

	/**
	 * Whether the form is being loaded from its meta data.
	 */
	boolean isLoading();

	/**
	 * Whether a component is being dragged in from the toolbox.
	 */
	boolean isNewMode();

	/**
	 * Selects the device of the form's platform in the title pane.
	 */
	void selectDevice();

	/**
	 * Whether the site is a layout (view item) designer rather than a form.
	 */
	boolean isLayout();

	/**
	 * Setting a new capture replaces the one before; null may be passed to clear it.
	 */
	void setEmptyCapture(BaseDesignComponent2 capture);

	BaseDesignComponent2 getEmptyCapture();
}
