/*
 * Maps the attributes of a form XML element onto a MetaForm and back. Load reads keys, captions,
 * form type, display flags, platform and screen settings with DomHelper.readAttr, turning
 * enumerated values into types through their parse methods. Save writes the same properties with
 * DomHelper.writeAttr, passing the default that load uses for each attribute, such as "Normal" for
 * FormType and "Edit" for InitState. FullscreenType and DisableKeyboard are set by load only when
 * a usable string comes back; otherwise the MetaForm keeps the values it already had.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.FullscreenType;
import com.vellelia.yigo.common.def.OperationState;
import com.vellelia.yigo.common.def.PlatformType;
import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFormAction extends BaseDomAction<MetaForm> {

	@Override
	public void load(Document document, Element element, MetaForm meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setAliasKey(DomHelper.readAttr(element, "AliasKey", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// FormType falls back to Normal, InitState to Edit and Platform to All, and save passes
		// the same strings as its defaults.
		meta.setFormType(FormType.parse(DomHelper.readAttr(element, "FormType", "Normal")));
		meta.setExtend(DomHelper.readAttr(element, "Extend", ""));
		meta.setAuthenticate(DomHelper.readAttr(element, "Authenticate", true));
		
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", ""));
		meta.setAbbrCaption(DomHelper.readAttr(element, "AbbrCaption", ""));
		meta.setFormulaAbbrCaption(DomHelper.readAttr(element, "FormulaAbbrCaption", ""));
		
		meta.setFormDisplay(DomHelper.readAttr(element, "FormDisplay", false));
		meta.setInitState(OperationState.parse(DomHelper.readAttr(element, "InitState", "Edit")));
		meta.setViewKey(DomHelper.readAttr(element, "ViewKey", ""));
		meta.setLinkedFormKey(DomHelper.readAttr(element, "LinkedFormKey", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setPlatform(PlatformType.parse(DomHelper.readAttr(element, "Platform", "All")));
		// The ScreenOrientation default is the lower-case string unspecified, and save uses that
		// exact string as well.
		meta.setScreenOrientation(ScreenOrientation.parse(DomHelper.readAttr(element, "ScreenOrientation", "unspecified")));
		// HasNavigationBar is kept as a string with an empty default, not parsed to a boolean.
		meta.setHasNavigationBar(DomHelper.readAttr(element, "HasNavigationBar", ""));
		meta.setConfirmClose(DomHelper.readAttr(element, "ConfirmClose", true));
		// The XML attribute is TransitionAnim, while the MetaForm property is animationType. Save
		// writes the property back under the same attribute name.
		meta.setAnimationType(DomHelper.readAttr(element, "TransitionAnim", ""));
		
		// The default is null, and a null result skips setFullScreenType. Save formats the value
		// through FullscreenType.format, with an empty default.
		String fullScreeTypeStr = DomHelper.readAttr(element, "FullscreenType", null);
		if (fullScreeTypeStr != null) {
			meta.setFullScreenType(FullscreenType.parse(fullScreeTypeStr));
		}
		
		// TypeConvertor.toBoolean runs only when a non-empty string comes back, so an empty result
		// leaves the property unset.
		String disableKeyboard = DomHelper.readAttr(element, "DisableKeyboard", "");
		if (disableKeyboard != null && disableKeyboard.length() > 0) {
			meta.setDisableKeyboard(TypeConvertor.toBoolean(disableKeyboard));
		}
		
		// Version uses the int overload of readAttr, with 0 as its default.
		meta.setVersion(DomHelper.readAttr(element, "Version", 0));
		
		meta.setUseVariant(DomHelper.readAttr(element, "UseVariant", false));
		
		meta.setUserData(DomHelper.readAttr(element, "UserData", ""));
		// StatusBarColor uses null as its default in both load and save, unlike the other string
		// attributes.
		meta.setStatusBarColor(DomHelper.readAttr(element, "StatusBarColor", null));
		
		meta.setOffLine(DomHelper.readAttr(element, "OffLine", false));
	}
	
	@Override
	public void save(Document document, Element element, MetaForm meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "AliasKey", meta.getAliasKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "FormType", FormType.toString(meta.getFormType()), "Normal");
		DomHelper.writeAttr(element, "Extend", meta.getExtend(), "");
		DomHelper.writeAttr(element, "Authenticate", meta.isAuthenticate(), true);
		
		DomHelper.writeAttr(element, "FormulaCaption", meta.getFormulaCaption(), "");
		DomHelper.writeAttr(element, "AbbrCaption", meta.getAbbrCaption(), "");
		DomHelper.writeAttr(element, "FormulaAbbrCaption", meta.getFormulaAbbrCaption(), "");
		
		DomHelper.writeAttr(element, "FormDisplay", meta.isFormDisplay(), false);
		DomHelper.writeAttr(element, "InitState", OperationState.toString(meta.getInitState()), "Edit");
		DomHelper.writeAttr(element, "ViewKey", meta.getViewKey(), "");
		DomHelper.writeAttr(element, "LinkedFormKey", meta.getLinkedFormKey(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Platform", PlatformType.toString(meta.getPlatform()), "All");
		DomHelper.writeAttr(element, "ScreenOrientation", ScreenOrientation.toString(meta.getScreenOrientation()), "unspecified");
		// HasNavigationBar is written with the same empty default that load uses.
		DomHelper.writeAttr(element, "HasNavigationBar", meta.isHasNavigationBar(), "");
		DomHelper.writeAttr(element, "ConfirmClose", meta.isConfirmClose(), true);
		DomHelper.writeAttr(element, "TransitionAnim", meta.getAnimationType(), "");
		DomHelper.writeAttr(element, "FullscreenType", FullscreenType.format(meta.getFullScreenType()), "");
		// A null DisableKeyboard is written as an empty string, which matches the default. A set
		// value is written as its toString result.
		DomHelper.writeAttr(element, "DisableKeyboard", meta.isDisableKeyboard() == null ? "" : meta.isDisableKeyboard().toString(), "");
		DomHelper.writeAttr(element, "Version", meta.getVersion(), 0);
		DomHelper.writeAttr(element, "UseVariant", meta.isUseVariant(), false);
		DomHelper.writeAttr(element, "UserData", meta.getUserData(), "");
		DomHelper.writeAttr(element, "StatusBarColor", meta.getStatusBarColor(), null);
		DomHelper.writeAttr(element, "OffLine", meta.isOffLine(), false);
	}

}
