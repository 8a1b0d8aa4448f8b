/*
 * Maps a MetaForm's top-level settings to and from the attributes of one DOM element. load reads
 * every attribute with a default and turns enum-like strings into values through each type's
 * parse. save converts them back with the matching toString or format and mostly passes the same
 * default string that load used. FullscreenType and DisableKeyboard are applied on load only when
 * present, so otherwise the instance keeps its existing value for them.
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
	public void load(Document document, Element element, MetaForm instance, int runType) {
		instance.setKey(DomHelper.readAttr(element, "Key", ""));
		instance.setAliasKey(DomHelper.readAttr(element, "AliasKey", ""));
		instance.setCaption(DomHelper.readAttr(element, "Caption", ""));

		// FormType, InitState, Platform and ScreenOrientation fall back to "Normal", "Edit", "All"
		// and "unspecified", and save uses those same strings as its defaults.
		instance.setFormType(FormType.parse(DomHelper.readAttr(element, "FormType", "Normal")));
		instance.setExtend(DomHelper.readAttr(element, "Extend", ""));
		instance.setAuthenticate(DomHelper.readAttr(element, "Authenticate", true));
		instance.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", ""));
		instance.setAbbrCaption(DomHelper.readAttr(element, "AbbrCaption", ""));
		instance.setFormulaAbbrCaption(DomHelper.readAttr(element, "FormulaAbbrCaption", ""));
		instance.setFormDisplay(DomHelper.readAttr(element, "FormDisplay", false));
		instance.setInitState(OperationState.parse(DomHelper.readAttr(element, "InitState", "Edit")));
		
		instance.setViewKey(DomHelper.readAttr(element, "ViewKey", ""));
		instance.setLinkedFormKey(DomHelper.readAttr(element, "LinkedFormKey", ""));
		instance.setDescription(DomHelper.readAttr(element, "Description", ""));

		instance.setPlatform(PlatformType.parse(DomHelper.readAttr(element, "Platform", "All")));
		instance.setScreenOrientation(ScreenOrientation.parse(DomHelper.readAttr(element, "ScreenOrientation", "unspecified")));
		// HasNavigationBar is kept as a raw string with an empty default rather than parsed to a
		// boolean. save writes it back through isHasNavigationBar with the same empty default.
		instance.setHasNavigationBar(DomHelper.readAttr(element, "HasNavigationBar", ""));
		instance.setConfirmClose(DomHelper.readAttr(element, "ConfirmClose", true));
		instance.setAnimationType(DomHelper.readAttr(element, "TransitionAnim", ""));
		// The null default lets an absent FullscreenType be told apart from a present one. Only a
		// present value is parsed and set, so a form without the attribute keeps the instance's
		// prior full-screen type.
		String fullScreeTypeStr = DomHelper.readAttr(element, "FullscreenType", (String)null);
		if(fullScreeTypeStr != null){
			instance.setFullScreenType(FullscreenType.parse(fullScreeTypeStr));
		}
		
		// DisableKeyboard is three-valued. An empty or absent attribute leaves the property
		// untouched, and only a non-empty value is converted, e.g. "true" becomes true via
		// TypeConvertor.toBoolean. save mirrors this by writing "" when the property is null.
		String disableKeyboard = DomHelper.readAttr(element, "DisableKeyboard", "");
		if(disableKeyboard != null && disableKeyboard.length() > 0){
			instance.setDisableKeyboard(TypeConvertor.toBoolean(disableKeyboard));
		}
		// Version is read as an int with 0 as the fallback, and save writes
		// getVersion().intValue() against the same 0 default.
		instance.setVersion(DomHelper.readAttr(element, "Version", 0));
		instance.setUseVariant(DomHelper.readAttr(element, "UseVariant", false));
		instance.setUserData(DomHelper.readAttr(element, "UserData",""));
		// MergeToSource is read with readBool and a false default, unlike its neighbours, which
		// use the typed readAttr overload.
		instance.setMergeToSource(DomHelper.readBool(element, "MergeToSource", false));
		
		instance.setStatusBarColor(DomHelper.readAttr(element, "StatusBarColor", (String)null));
		instance.setOffLine(DomHelper.readAttr(element, "OffLine", false));
		instance.setSourceForm(DomHelper.readAttr(element, "SourceForm", (String)null));
	}

	@Override
	public void save(Document document, Element element, MetaForm instance, int runType) {
		DomHelper.writeAttr(element, "Key", instance.getKey(), "");
		DomHelper.writeAttr(element, "AliasKey", instance.getAliasKey(), "");
		DomHelper.writeAttr(element, "Caption", instance.getCaption(), "");
		DomHelper.writeAttr(element, "FormType", FormType.toString(instance.getFormType()), "Normal");
		DomHelper.writeAttr(element, "Extend", instance.getExtend(), "");
		DomHelper.writeAttr(element, "Authenticate", instance.isAuthenticate(), true);
		DomHelper.writeAttr(element, "FormulaCaption", instance.getFormulaCaption(), "");
		DomHelper.writeAttr(element, "AbbrCaption", instance.getAbbrCaption(), "");
		DomHelper.writeAttr(element, "FormulaAbbrCaption", instance.getFormulaAbbrCaption(), "");
		DomHelper.writeAttr(element, "FormDisplay", instance.isFormDisplay(), false);
		DomHelper.writeAttr(element, "InitState", OperationState.toString(instance.getInitState()), "Edit");
		DomHelper.writeAttr(element, "ViewKey", instance.getViewKey(), "");
		DomHelper.writeAttr(element, "LinkedFormKey", instance.getLinkedFormKey(), "");
		DomHelper.writeAttr(element, "Description", instance.getDescription(), "");
		DomHelper.writeAttr(element, "Platform", PlatformType.toString(instance.getPlatform()), "All");
		DomHelper.writeAttr(element, "ScreenOrientation", ScreenOrientation.toString(instance.getScreenOrientation()), "unspecified");
		DomHelper.writeAttr(element, "HasNavigationBar", instance.isHasNavigationBar(), "");
		DomHelper.writeAttr(element, "ConfirmClose", instance.isConfirmClose(), true);
		DomHelper.writeAttr(element, "TransitionAnim", instance.getAnimationType(), "");
		// FullscreenType is formatted with FullscreenType.format and written against an empty
		// default, not the null that load uses as its fallback.
		DomHelper.writeAttr(element, "FullscreenType", FullscreenType.format(instance.getFullScreenType()), "");
		DomHelper.writeAttr(element, "DisableKeyboard", instance.isDisableKeyboard() == null ? "" : instance.isDisableKeyboard().toString(), "");
		DomHelper.writeAttr(element, "Version", instance.getVersion().intValue(), 0);
		DomHelper.writeAttr(element, "UseVariant",instance.isUseVariant(),false);
		DomHelper.writeAttr(element, "UserData",instance.getUserData(),"");
		// StatusBarColor and SourceForm use a null default on both sides, matching their reads in
		// load.
		DomHelper.writeAttr(element, "StatusBarColor",instance.getStatusBarColor(), (String)null);
		DomHelper.writeAttr(element, "OffLine",instance.isOffLine(), false);
		DomHelper.writeAttr(element, "MergeToSource",instance.getMergeToSource(), false);
		DomHelper.writeAttr(element, "SourceForm",instance.getSourceForm(), (String)null);
	}

}
