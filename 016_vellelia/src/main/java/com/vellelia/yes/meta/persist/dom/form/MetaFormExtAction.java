/*
 * Reads a form element into a MetaForm with mostly null or empty defaults, in contrast to
 * MetaFormAction. Captions, ViewKey, LinkedFormKey and Description default to null, and FormType,
 * InitState and Platform default to an empty string. Authenticate, ConfirmClose, UseVariant and
 * OffLine go through DomHelper.readBool with a null Boolean default. Version, TransitionAnim,
 * FullscreenType, DisableKeyboard and UserData are not read here.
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
	public void load(Document document, Element element, MetaForm meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setAliasKey(DomHelper.readAttr(element, "AliasKey", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", (String)null));
		// FormType, InitState and Platform pass an empty string to their parse methods by default,
		// instead of Normal, Edit and All.
		meta.setFormType(FormType.parse(DomHelper.readAttr(element, "FormType", "")));
		meta.setExtend(DomHelper.readAttr(element, "Extend", ""));
		// readBool with a null Boolean default takes the place of the boolean readAttr, which
		// MetaFormAction calls with a primitive true.
		meta.setAuthenticate(DomHelper.readBool(element, "Authenticate", (Boolean)null));
		
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", (String)null));
		meta.setAbbrCaption(DomHelper.readAttr(element, "AbbrCaption", (String)null));
		meta.setFormulaAbbrCaption(DomHelper.readAttr(element, "FormulaAbbrCaption", (String)null));
		
		// FormDisplay is still read with a primitive false default, and ScreenOrientation keeps
		// unspecified as its default.
		meta.setFormDisplay(DomHelper.readAttr(element, "FormDisplay", false));
		meta.setInitState(OperationState.parse(DomHelper.readAttr(element, "InitState", "")));
		meta.setViewKey(DomHelper.readAttr(element, "ViewKey", (String)null));
		meta.setLinkedFormKey(DomHelper.readAttr(element, "LinkedFormKey", (String)null));
		meta.setDescription(DomHelper.readAttr(element, "Description", (String)null));
		meta.setPlatform(PlatformType.parse(DomHelper.readAttr(element, "Platform", "")));
		meta.setScreenOrientation(ScreenOrientation.parse(DomHelper.readAttr(element, "ScreenOrientation", "unspecified")));
		meta.setHasNavigationBar(DomHelper.readAttr(element, "HasNavigationBar", ""));
		meta.setConfirmClose(DomHelper.readBool(element, "ConfirmClose", (Boolean)null));
		
		meta.setUseVariant(DomHelper.readBool(element, "UseVariant", (Boolean)null));
		meta.setStatusBarColor(DomHelper.readAttr(element, "StatusBarColor", null));
		meta.setOffLine(DomHelper.readBool(element, "OffLine", (Boolean)null));
	}

	@Override
	public void save(Document document, Element element, MetaForm meta, int runType) {
	}

}
