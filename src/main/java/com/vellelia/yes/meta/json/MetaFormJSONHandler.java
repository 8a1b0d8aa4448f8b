/*
 * Converts a form's metadata (MetaForm) to and from a JSON object. fromJSONImpl reads each
 * property from an incoming JSONObject and hands nested objects and arrays to
 * JSONHandlerUtil.unbuild, then stores the results through setters. toJSONImpl walks the same
 * properties in much the same order, builds nested parts with JSONHandlerUtil.build or the
 * key/no-key collection builders, and writes them with JSONHelper.writeToJSON. Both directions
 * share the JSON key names, so a key renamed in one method must be renamed in the other.
 * newInstance supplies the empty form that the reader fills.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaKeyHandler;
import com.vellelia.yigo.meta.common.MetaKeyHandlerCollection;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaEventHandler;
import com.vellelia.yigo.meta.form.MetaEventHandlerCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;
import com.vellelia.yigo.meta.form.MetaUICalcExprCollection;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.MetaVariant;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaFormJSONHandler extends AbstractJSONHandler<MetaForm> {

	/**
	 * Fills an existing MetaForm from JSON. Scalar fields use org.json's opt* getters, so a
	 * missing key gives "" for strings, 0 for ints and false for booleans, and the setter is still
	 * called with that default. Nested objects and arrays are only set when present; an absent
	 * "body" or "dataSource" leaves the form's current value untouched.
	 */
	@Override
	public void fromJSONImpl(MetaForm meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// 设置别名信息
		meta.setAliasKey(json.optString("aliasKey"));
		// 通过标准模版创建时的模版Key
		meta.setTemplateKey(json.optString("templateKey"));
		// 工程Key
		meta.setProjectKey(json.optString("projectKey"));
		meta.setFormulaCaption(json.optString("formulaCaption"));
		meta.setFormulaAbbrCaption(json.optString("formulaAbbrCaption"));
		meta.setAbbrCaption(json.optString("abbrCaption"));
		// "initState", "type" and "platform" are plain ints here; a missing key yields 0 for each.
		meta.setInitState(json.optInt("initState"));
		meta.setFormType(json.optInt("type"));
		meta.setPlatform(json.optInt("platform"));

		// The same variable o is reused for every nested object, and each optJSONObject call
		// replaces it, so each block only sees its own key.
		JSONObject o = json.optJSONObject("dataSource");
		if (o != null) {
			MetaDataSource dataSource = JSONHandlerUtil.unbuild(MetaDataSource.class, o);
			meta.setDataSource(dataSource);
		}
		o = json.optJSONObject("operationCollection");
		if (o != null) {
			MetaOperationCollection operationCollection = JSONHandlerUtil.unbuild(MetaOperationCollection.class, o);
			meta.setOperationCollection(operationCollection);
		}
		o = json.optJSONObject("scriptCollection");
		if (o != null) {
			MetaScriptCollection scriptCollection = JSONHandlerUtil.unbuild(MetaScriptCollection.class, o);
			meta.setScriptCollection(scriptCollection);
		}

		// Array-valued collections are built new and filled with the unbuilt elements, in array
		// order. addAll(0, ...) on a freshly created collection puts the elements at the front,
		// which is the same as appending since it starts empty.
		JSONArray array = json.optJSONArray("keyHandlerCollection");
		if (array != null) {
			MetaKeyHandlerCollection keyHandlerCollection = new MetaKeyHandlerCollection();
			keyHandlerCollection.addAll(0, JSONHandlerUtil.unbuild(MetaKeyHandler.class, array));
			meta.setKeyHandlerCollection(keyHandlerCollection);
		}

		array = json.optJSONArray("uiCheckRuleCollection");
		if (array != null) {
			MetaUICheckRuleCollection uiCheckRuleCollection = new MetaUICheckRuleCollection();
			uiCheckRuleCollection.addAll(0, JSONHandlerUtil.unbuild(MetaUICheckRule.class, array));
			meta.setUICheckRuleCollection(uiCheckRuleCollection);
		}

		array = json.optJSONArray("paraCollection");
		if (array != null) {
			MetaFormParaCollection paraCollection = new MetaFormParaCollection();
			paraCollection.addAll(0, JSONHandlerUtil.unbuild(MetaFormPara.class, array));
			meta.setFormParaCollection(paraCollection);
		}

		o = json.optJSONObject("body");
		if (o != null) {
			MetaBody metaBody = JSONHandlerUtil.unbuild(MetaBody.class, o);
			meta.setMetaBody(metaBody);
		}
		// Script fields arrive as plain text and are wrapped in a MetaBaseScript with a fixed
		// name. The JSON key "postShow" maps to the script named "OnPostShow". The text is stored
		// as given here; the writer trims it.
		String s = json.optString("onLoad");
		if (s != null) {
			MetaBaseScript onLoad = new MetaBaseScript("OnLoad");
			onLoad.setContent(s);
			meta.setOnLoad(onLoad);
		}
		s = json.optString("onClose");
		if (s != null) {
			MetaBaseScript onClose = new MetaBaseScript("OnClose");
			onClose.setContent(s);
			meta.setOnClose(onClose);
		}
		s = json.optString("postShow");
		if (s != null) {
			MetaBaseScript postShow = new MetaBaseScript("OnPostShow");
			postShow.setContent(s);
			meta.setOnPostShow(postShow);
		}

		// These three flags default to false when absent, and "useVariant" is read independently
		// of whether a "variant" object is present.
		meta.setAuthenticate(json.optBoolean("authenticate"));
		meta.setInitFocus(json.optBoolean("initFocus"));
		meta.setUseVariant(json.optBoolean("useVariant"));
		o = json.optJSONObject("variant");
		if (o != null) {
			MetaVariant variant = JSONHandlerUtil.unbuild(MetaVariant.class, o);
			meta.setVariant(variant);
		}

		array = json.optJSONArray("extendCollection");
		if (array != null) {
			MetaExtendCollection extendCollection = new MetaExtendCollection();
			extendCollection.addAll(0, JSONHandlerUtil.unbuild(MetaExtend.class, array));
			meta.setExtendCollection(extendCollection);
		}

		// Macros, event handlers and animations are added with addAll without an index; the writer
		// emits these three through buildKeyCollection rather than buildNoKeyCollection.
		array = json.optJSONArray("macroCollection");
		if (array != null) {
			MetaMacroCollection macroCollection = new MetaMacroCollection();
			macroCollection.addAll(JSONHandlerUtil.unbuild(MetaMacro.class, array));
			meta.setMacroCollection(macroCollection);
		}

		array = json.optJSONArray("timerTaskCollection");
		if (array != null) {
			MetaTimerTaskCollection taskCollection = new MetaTimerTaskCollection();
			taskCollection.addAll(0, JSONHandlerUtil.unbuild(MetaTimerTask.class, array));
			meta.setTimerTaskCollection(taskCollection);
		}

		meta.setResource(json.optString("resource"));
		meta.setExtend(json.optString("extend"));
		meta.setViewKey(json.optString("viewKey"));
		meta.setLinkedFormKey(json.optString("linkedFormKey"));
		meta.setDescription(json.optString("description"));
		meta.setScreenOrientation(json.optInt("screenOrientation"));
		meta.setConfirmClose(json.optBoolean("confirmClose"));
		o = json.optJSONObject("navigation");
		if (o != null) {
			MetaNavigationBar navigationBar = JSONHandlerUtil.unbuild(MetaNavigationBar.class, o);
			meta.setNavigation(navigationBar);
		}

		array = json.optJSONArray("eventHandlerCollection");
		if (array != null) {
			MetaEventHandlerCollection eHandlerCollection = new MetaEventHandlerCollection();
			eHandlerCollection.addAll(JSONHandlerUtil.unbuild(MetaEventHandler.class, array));
			meta.setEventHandlerCollection(eHandlerCollection);
		}

		array = json.optJSONArray("calcExprCollection");
		if (array != null) {
			MetaUICalcExprCollection exprCollection = new MetaUICalcExprCollection();
			exprCollection.addAll(0, JSONHandlerUtil.unbuild(MetaUICalcExpr.class, array));
			meta.setCalcExprCollection(exprCollection);
		}

		// Read as a string (for example "true") and passed to the setter as text; the writer emits
		// the value of isHasNavigationBar under the same key.
		meta.setHasNavigationBar(json.optString("hasNavigationBar"));

		// opt returns the raw value, so both a number 2 and a string "2" become the int 2 through
		// toString and parseInt. A non-numeric string such as "full" makes parseInt throw
		// NumberFormatException, which leaves fromJSONImpl. When the key is absent, the form's
		// existing value is kept.
		Object fullScreenType = json.opt("fullscreenType");
		if (fullScreenType != null) {
			// 取出的fullscreen类型可能为字符串
			meta.setFullScreenType(Integer.parseInt(fullScreenType.toString()));
		}

		meta.setAnimationType(json.optString("transitionAnim"));

		// The value must be a JSON boolean, because it is cast straight to Boolean. Only a present
		// key changes the form, so an absent key keeps the existing setting instead of forcing
		// false.
		Boolean disableKeyboard = (Boolean) json.opt("disableKeyboard");
		if (disableKeyboard != null) {
			meta.setDisableKeyboard(disableKeyboard);
		}
		
		array = json.optJSONArray("animCollection");
		if (array != null) {
			MetaAnimCollection animCollection = new MetaAnimCollection();
			animCollection.addAll(JSONHandlerUtil.unbuild(MetaAnimItem.class, array));
			meta.setAnimCollection(animCollection);
		}
		meta.setVersion(json.optInt("version"));
		meta.setUserData(json.optString("userData"));
		meta.setStatusBarColor(json.optString("statusBarColor"));
		meta.setOffLine(json.optBoolean("offLine"));
		
		// Each array element is read with optString, so a non-string element is stored as its text
		// form, and the list keeps the array's order and any duplicates.
		array = json.optJSONArray("promptImages");
		if (array != null) {
			ArrayList<String> promptImages = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				String promptImage = array.optString(i);
				promptImages.add(promptImage);
			}
			meta.setPromptImages(promptImages);
		}
	}

	/**
	 * Writes the form into json. Most values come from meta, but extend, viewKey, linkedFormKey,
	 * description, screenOrientation and the cell-type-group lookup read from metaForm. metaForm
	 * is also the form passed to every nested build call. Captions go through hook.getString, and
	 * nested parts are written only when non-null.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaForm meta, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "aliasKey", meta.getAliasKey());
		JSONHelper.writeToJSON(json, "templateKey", meta.getTemplateKey());
		// The caption is passed to the hook under group "UI" with the form key as the lookup key,
		// and the hook's result is what gets written.
		String caption = hook.getString("UI", "", meta.getKey(), meta.getCaption());
		JSONHelper.writeToJSON(json, "caption", caption);
		// Written from the form's project object rather than a stored project key, so getProject
		// must return non-null here. The reader stores this same value with setProjectKey.
		JSONHelper.writeToJSON(json, "projectKey", meta.getProject().getKey());
		JSONHelper.writeToJSON(json, "formulaCaption", meta.getFormulaCaption());
		JSONHelper.writeToJSON(json, "formulaAbbrCaption", meta.getFormulaAbbrCaption());
		// The abbreviated caption uses the form key plus "-Abbr" as its hook key; a form keyed
		// "Order" is looked up as "Order-Abbr", so it never collides with the full caption's key.
		String abbrCaption = hook.getString("UI", "", meta.getKey() + "-Abbr", meta.getAbbrCaption());
		JSONHelper.writeToJSON(json, "abbrCaption", abbrCaption);
		JSONHelper.writeToJSON(json, "initState", meta.getInitState());
		JSONHelper.writeToJSON(json, "type", meta.getFormType());
		JSONHelper.writeToJSON(json, "platform", meta.getPlatform());
		MetaDataSource dataSource = meta.getDataSource();
		if (dataSource != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, dataSource);
			JSONHelper.writeToJSON(json, "dataSource", o);
		}
		MetaOperationCollection operationCollection = meta.getOperationCollection();
		if (operationCollection != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, operationCollection);
			JSONHelper.writeToJSON(json, "operationCollection", o);
		}
		// The script collection is obtained through MetaUtil with the meta factory rather than
		// read directly from the form, so what is written may differ from what fromJSONImpl stored
		// with setScriptCollection.
		MetaScriptCollection scriptCollection = MetaUtil.getScriptCollection(ve.getMetaFactory(), meta);
		if (scriptCollection != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, scriptCollection);
			JSONHelper.writeToJSON(json, "scriptCollection", o);
		}
		MetaKeyHandlerCollection keyHandlerCollection = meta.getKeyHandlerCollection();
		if (keyHandlerCollection != null) {
			// Collections without per-item keys go through buildNoKeyCollection. The cast selects
			// that overload and matches the element type that fromJSONImpl unbuilds for the same
			// JSON key.
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					(GenericNoKeyCollection<MetaKeyHandler>) keyHandlerCollection);
			JSONHelper.writeToJSON(json, "keyHandlerCollection", array);
		}
		MetaUICheckRuleCollection uiCheckRuleCollection = meta.getUICheckRuleCollection();
		if (uiCheckRuleCollection != null) {
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					(GenericNoKeyCollection<MetaUICheckRule>) uiCheckRuleCollection);
			JSONHelper.writeToJSON(json, "uiCheckRuleCollection", array);
		}
		MetaFormParaCollection formParaCollection = meta.getFormParaCollection();
		if (formParaCollection != null) {
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					(GenericNoKeyCollection<MetaFormPara>) formParaCollection);
			JSONHelper.writeToJSON(json, "paraCollection", array);
		}
		MetaBody metaBody = meta.getMetaBody();
		if (metaBody != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, metaBody);
			JSONHelper.writeToJSON(json, "body", o);
		}
		MetaBaseScript onLoad = meta.getOnLoad();
		if (onLoad != null) {
			// Script text is trimmed before writing, so "  x=1;\n" is emitted as "x=1;".
			// getContent must be non-null for any script that is present.
			JSONHelper.writeToJSON(json, "onLoad", onLoad.getContent().trim());
		}
		MetaBaseScript onClose = meta.getOnClose();
		if (onClose != null) {
			JSONHelper.writeToJSON(json, "onClose", onClose.getContent().trim());
		}
		MetaBaseScript onPostShow = meta.getOnPostShow();
		if (onPostShow != null) {
			JSONHelper.writeToJSON(json, "postShow", onPostShow.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "authenticate", meta.isAuthenticate());
		JSONHelper.writeToJSON(json, "initFocus", meta.initFocus());
		JSONHelper.writeToJSON(json, "useVariant", meta.isUseVariant());
		MetaVariant variant = meta.getVariant();
		if (variant != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, variant);
			JSONHelper.writeToJSON(json, "variant", o);
		}
		MetaExtendCollection extendCollection = meta.getExtendCollection();
		if (extendCollection != null) {
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					(GenericNoKeyCollection<MetaExtend>) extendCollection);
			JSONHelper.writeToJSON(json, "extendCollection", array);
		}
		MetaMacroCollection macroCollection = meta.getMacroCollection();
		if (macroCollection != null) {
			// Macros, event handlers and animations are written with buildKeyCollection, which
			// takes GenericKeyCollection, unlike the other collections.
			JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm,
					(GenericKeyCollection<MetaMacro>) macroCollection);
			JSONHelper.writeToJSON(json, "macroCollection", array);
		}
		MetaTimerTaskCollection timerTaskCollection = meta.getTimerTaskCollection();
		if (timerTaskCollection != null) {
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					(GenericNoKeyCollection<MetaTimerTask>) timerTaskCollection);
			JSONHelper.writeToJSON(json, "timerTaskCollection", array);
		}

		JSONHelper.writeToJSON(json, "resource", meta.getResource());
		// These five values come from metaForm, not meta, and are written even when they hold
		// defaults.
		JSONHelper.writeToJSON(json, "extend", metaForm.getExtend());
		JSONHelper.writeToJSON(json, "viewKey", metaForm.getViewKey());
		JSONHelper.writeToJSON(json, "linkedFormKey", metaForm.getLinkedFormKey());
		JSONHelper.writeToJSON(json, "description", metaForm.getDescription());
		JSONHelper.writeToJSON(json, "screenOrientation", metaForm.getScreenOrientation());
		JSONHelper.writeToJSON(json, "confirmClose", meta.isConfirmClose());
		MetaNavigationBar navigation = meta.getMetaNavigation();
		if (navigation != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, navigation);
			JSONHelper.writeToJSON(json, "navigation", o);
		}

		MetaEventHandlerCollection eventHandlerCollection = meta.getEventHandlerCollection();
		if (eventHandlerCollection != null) {
			JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm,
					(GenericKeyCollection<MetaEventHandler>) eventHandlerCollection);
			JSONHelper.writeToJSON(json, "eventHandlerCollection", array);
		}

		MetaUICalcExprCollection calcExprCollection = meta.getCalcExprCollection();
		if (calcExprCollection != null) {
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					(GenericNoKeyCollection<MetaUICalcExpr>) calcExprCollection);
			JSONHelper.writeToJSON(json, "calcExprCollection", array);
		}

		// Written under the same key that fromJSONImpl reads as a string.
		JSONHelper.writeToJSON(json, "hasNavigationBar", meta.isHasNavigationBar());
		// Written as the form's int value; the reader accepts this either as a number or as
		// numeric text.
		JSONHelper.writeToJSON(json, "fullscreenType", meta.getFullScreenType());
		JSONHelper.writeToJSON(json, "transitionAnim", meta.getAnimationType());
		// Only a non-null value is written, so a form that never had the flag set produces no
		// "disableKeyboard" key, and reading that output back leaves the flag untouched.
		Boolean disableKeyboard = meta.isDisableKeyboard();

		if (disableKeyboard != null) {
			JSONHelper.writeToJSON(json, "disableKeyboard", disableKeyboard);
		}
		MetaAnimCollection animCollection = meta.getAnimCollection();
		if (animCollection != null) {
			// animCollection is passed without a cast, unlike the other collections.
			JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm,
					animCollection);
			JSONHelper.writeToJSON(json, "animCollection", array);
		}
		
		JSONHelper.writeToJSON(json, "version", meta.getVersion());
		JSONHelper.writeToJSON(json, "userData", meta.getUserData());
		JSONHelper.writeToJSON(json, "statusBarColor", meta.getStatusBarColor());
		JSONHelper.writeToJSON(json, "offLine", meta.isOffLine());
		
		// The cell type group is looked up by the form key through the meta factory and written as
		// "cellTypeGroup". fromJSONImpl never reads this key, so it only flows outward.
		MetaCellTypeGroup typeGroup = MetaUtil.getTypeGroup(ve.getMetaFactory(), metaForm.getKey());
		if (typeGroup != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, typeGroup);
			JSONHelper.writeToJSON(json, "cellTypeGroup", o);
		}
		
		// promptImages is always written, as an empty array when the list is empty, and it uses
		// json.put directly rather than JSONHelper. getPromptImages must return a non-null list.
		JSONArray promptImageArray = new JSONArray();
		for(int i = 0; i < meta.getPromptImages().size(); i++)
		{
			promptImageArray.put(meta.getPromptImages().get(i));
		}
		json.put("promptImages", promptImageArray);
	}

	/**
	 * Supplies a fresh, empty MetaForm for the handler to fill.
	 */
	@Override
	public MetaForm newInstance() {
		return new MetaForm();
	}
}
