/*
 * Loads a MetaForm from a DOM element with fallbacks that mostly leave properties unset. Text
 * attributes such as Caption and Description default to null, and Authenticate, ConfirmClose,
 * UseVariant and OffLine go through readBool with a null default. FormType, InitState and Platform
 * are parsed from an empty string rather than the named values MetaFormAction uses. Key, AliasKey
 * and Extend still default to empty strings, and ScreenOrientation still falls back to
 * "unspecified".
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.OperationState;
import com.vellelia.yigo.common.def.PlatformType;
import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaForm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFormExtAction extends BaseDomAction<MetaForm> {

	@Override
	public void load(Document document, Element element, MetaForm instance, int runType) {
		// Only the attributes below are read. FullscreenType, DisableKeyboard, Version, UserData
		// and SourceForm are not, so those properties keep whatever value the instance held before
		// load.
		instance.setKey(DomHelper.readAttr(element, "Key", ""));
		instance.setAliasKey(DomHelper.readAttr(element, "AliasKey", ""));
		
		instance.setCaption(DomHelper.readAttr(element, "Caption", (String)null));
		instance.setFormType(FormType.parse(DomHelper.readAttr(element, "FormType", "")));
		instance.setExtend(DomHelper.readAttr(element, "Extend", ""));
		instance.setAuthenticate(DomHelper.readBool(element, "Authenticate", null));
		instance.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", (String)null));
		instance.setAbbrCaption(DomHelper.readAttr(element, "AbbrCaption", (String)null));
		instance.setFormulaAbbrCaption(DomHelper.readAttr(element, "FormulaAbbrCaption", (String)null));
		// FormDisplay and MergeToSource keep a fixed false fallback, so an absent value loads as
		// false, unlike the readBool properties.
		instance.setFormDisplay(DomHelper.readAttr(element, "FormDisplay", false));
		instance.setInitState(OperationState.parse(DomHelper.readAttr(element, "InitState", "")));
		
		instance.setViewKey(DomHelper.readAttr(element, "ViewKey", (String)null));
		instance.setLinkedFormKey(DomHelper.readAttr(element, "LinkedFormKey", (String)null));
		instance.setDescription(DomHelper.readAttr(element, "Description", (String)null));

		instance.setPlatform(PlatformType.parse(DomHelper.readAttr(element, "Platform", "")));
		instance.setScreenOrientation(ScreenOrientation.parse(DomHelper.readAttr(element, "ScreenOrientation", "unspecified")));
		instance.setHasNavigationBar(DomHelper.readAttr(element, "HasNavigationBar", ""));
		instance.setConfirmClose(DomHelper.readBool(element, "ConfirmClose", null));
		instance.setUseVariant(DomHelper.readBool(element, "UseVariant", null));
		instance.setMergeToSource(DomHelper.readAttr(element, "MergeToSource", false));
		instance.setStatusBarColor(DomHelper.readAttr(element, "StatusBarColor", (String)null));
		instance.setOffLine(DomHelper.readBool(element, "OffLine", null));
	}

	@Override
	public void save(Document document, Element element, MetaForm instance, int runType) {

	}

}
