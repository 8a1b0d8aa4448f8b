/*
 * Holds a hyperlink control's OnClick script, formula URL string, URL string, target show type and
 * authentication flag. The script is the only child object: createChildMetaObject builds it from
 * an OnClick element, getChildMetaObjects lists it and clone copies it deeply. merge compares each
 * field against a fresh instance's value.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaHyperLinkProperties extends AbstractMetaObject implements IPropertyMerger<MetaHyperLinkProperties> {
	private MetaBaseScript onClick = null;
	private String formulaURL = "";
	private String uRL = "";
	private int targetShowType = 0;
	private Boolean needAuthenticate = false;

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public String getFormulaURL() {
		return formulaURL;
	}

	public void setFormulaURL(String formulaURL) {
		this.formulaURL = formulaURL;
	}

	public String getURL() {
		return uRL;
	}

	public void setURL(String uRL) {
		this.uRL = uRL;
	}

	public int getTargetShowType() {
		return targetShowType;
	}

	public void setTargetShowType(int targetShowType) {
		this.targetShowType = targetShowType;
	}

	public Boolean isNeedAuthenticate() {
		return needAuthenticate;
	}

	public void setNeedAuthenticate(Boolean needAuthenticate) {
		this.needAuthenticate = needAuthenticate;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaHyperLinkProperties properties) {
		// Defaults come from a fresh instance. Objects.equals also handles nulls: if formulaURL
		// was set to null, it does not equal the default empty string, so null is kept rather than
		// replaced by the other value.
		MetaHyperLinkProperties defaults = new MetaHyperLinkProperties();
		if (onClick == null) {
			// The other instance's script object is shared, not cloned.
			onClick = properties.onClick;
		}
		if (Objects.equals(formulaURL, defaults.formulaURL)) {
			formulaURL = properties.formulaURL;
		}
		if (Objects.equals(uRL, defaults.uRL)) {
			uRL = properties.uRL;
		}
		if (Objects.equals(targetShowType, defaults.targetShowType)) {
			targetShowType = properties.targetShowType;
		}
		// needAuthenticate is a Boolean, so it is compared by value: a local false takes the
		// other's value, while a local true or null stays.
		if (Objects.equals(needAuthenticate, defaults.needAuthenticate)) {
			needAuthenticate = properties.needAuthenticate;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnClick".equals(tagName)) {
			// A repeated OnClick element replaces the earlier script.
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaHyperLinkProperties newObject = new MetaHyperLinkProperties();
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setFormulaURL(formulaURL);
		newObject.setURL(uRL);
		newObject.setTargetShowType(targetShowType);
		newObject.setNeedAuthenticate(needAuthenticate);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHyperLinkProperties();
	}
}
