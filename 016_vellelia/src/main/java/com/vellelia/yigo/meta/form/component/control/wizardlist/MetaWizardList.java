package com.vellelia.yigo.meta.form.component.control.wizardlist;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;

public class MetaWizardList extends MetaComponent {
	public static final String TAG_NAME = "WizardList";

	private MetaWizardListProperties properties = new MetaWizardListProperties();

	@Override
	public int getControlType() {
		return ControlType.WIZARDLIST;
	}

	@Override
	public MetaWizardListProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaWizardListProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaWizardListProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWizardList newObject = (MetaWizardList) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardList();
	}
}
