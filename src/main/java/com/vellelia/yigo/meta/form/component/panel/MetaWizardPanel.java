/*
 * Holds the metadata of a wizard panel: a Finish script and an integer wizard position. newLayout
 * builds a MetaWizardLayout with one step per child, keyed and captioned like that child. The
 * Finish script is created when its tag is parsed, listed after MetaPanel's children, and cloned
 * into copies; other tags go to MetaPanel.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;

import java.util.LinkedList;

public class MetaWizardPanel extends MetaPanel {
	public static final String TAG_NAME = "WizardPanel";
	private MetaBaseScript finish = null;
	private int wizardPosition = 0;

	/**
	 * One step per child, in child order, captioned with the child's caption.
	 */
	@Override
	public MetaWizardLayout newLayout() {
		MetaWizardLayout layout = new MetaWizardLayout();
		layout.setKey(key);
		// Steps follow the order of componentArray, so reordering the children reorders the steps;
		// no children give no steps.
		for (MetaComponent component : componentArray) {
			MetaLayoutWizardItem item = new MetaLayoutWizardItem();
			item.setKey(component.getKey());
			item.setCaption(component.getCaption());
			layout.add(item);
		}
		return layout;
	}

	public MetaBaseScript getFinish() {
		return finish;
	}

	public void setFinish(MetaBaseScript finish) {
		this.finish = finish;
	}

	public int getWizardPosition() {
		return wizardPosition;
	}

	public void setWizardPosition(int wizardPosition) {
		this.wizardPosition = wizardPosition;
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
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Finish comes after the entries MetaPanel adds.
		addAll2(list, finish);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("Finish".equals(tagName)) {
			// A repeated Finish tag replaces the earlier script.
			finish = new MetaBaseScript(tagName);
			return finish;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWizardPanel newObject = (MetaWizardPanel) super.clone();
		// Cloned when present, so the copy owns its own script.
		newObject.setFinish(finish == null ? null : (MetaBaseScript) finish.clone());
		newObject.setWizardPosition(wizardPosition);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardPanel();
	}
}
