package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;

public class MetaWizardPanel extends MetaPanel {
	public static final String TAG_NAME = "WizardPanel";

	/**
	 * One step per child, in child order, captioned with the child's caption.
	 */
	@Override
	public MetaWizardLayout newLayout() {
		MetaWizardLayout layout = new MetaWizardLayout();
		layout.setKey(key);
		for (MetaComponent component : componentArray) {
			MetaLayoutWizardItem item = new MetaLayoutWizardItem();
			item.setKey(component.getKey());
			item.setCaption(component.getCaption());
			layout.add(item);
		}
		return layout;
	}

	@Override
	public int getControlType() {
		return ControlType.WIZARDPANEL;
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
		MetaWizardPanel newObject = (MetaWizardPanel) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardPanel();
	}
}
