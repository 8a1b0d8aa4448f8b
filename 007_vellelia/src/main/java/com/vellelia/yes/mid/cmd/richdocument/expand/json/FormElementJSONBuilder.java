/*
 * Turns form metadata objects into JSON by choosing a builder from each object's tag name: "Grid"
 * goes to a single shared GridJSONBuilderEx, and every other tag goes to whatever UIJSONBuilderMap
 * registers for it. A null object, or a tag with no builder, yields null. This instance is handed
 * to each delegate as the root builder, but its match view, theme, sub-detail, buddy and relation
 * hooks do nothing. getString supplies localized text by looking through the form's captions, then
 * the form, project and solution string tables.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.json;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.UIJSONBuilderMap;
import com.vellelia.yigo.common.def.GroupKeyTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONObject;

public class FormElementJSONBuilder implements IRootJSONBuilder<AbstractMetaObject> {
	
	private MetaForm metaForm = null;
	
	private VE ve = null;
	
	/**
	 * Static, so one grid builder instance is shared by every FormElementJSONBuilder.
	 */
	private static AbstractJSONBuilder gridJSONBuilderEx = new GridJSONBuilderEx();
	
	public FormElementJSONBuilder(MetaForm metaForm, VE ve) {
		this.metaForm = metaForm;
		this.ve = ve;
	}
	
	public JSONObject build(AbstractMetaObject abstractMetaObject) throws Throwable {
		if (abstractMetaObject == null) {
			return null;
		} else {
			// Uses the VE and form given at construction and passes this instance as the root
			// builder.
			return build(ve, this, metaForm, abstractMetaObject);
		}
	}
	
	@Override
	public JSONObject build(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, MetaForm metaForm,
			AbstractMetaObject abstractMetaObject) throws Throwable {
		if (abstractMetaObject == null) {
			return null;
		}
		String tagName = abstractMetaObject.getTagName();
		AbstractJSONBuilder builder = null;
		if ("Grid".equals(tagName)) {
			builder = gridJSONBuilderEx;
		} else {
			builder = UIJSONBuilderMap.getBuilder(tagName);
		}
		JSONObject rst = null;
		if (builder != null) {
			// Passes this instance as the root, not the rootJSONBuilder argument.
			rst = builder.build(ve, this, metaForm, abstractMetaObject);
		}
		return rst;
	}
	
	public MetaView getMatchView() {
		return null;
	}
	
	public MetaTheme getMatchTheme() {
		return null;
	}
	
	public void addSubDetail(String key, String value) {}
	
	public void addBuddyKey(String key) {}
	
	public void addRelation(String key, String relationKey) {}
	
	@Override
	public void addRelations(String key, List<String> relationKeys) {}
	
	public String getString(String key, String suffix, String defaultText, String nullText) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaProject metaProject;
		// With multi-language switched off, nullText comes back without any lookup, even when
		// defaultText is set.
		if (!factory.getSolution().isEnableMultiLang()) {
			return nullText;
		}
		String translatedText = null;
		String locale = ve.getEnv().getLocale();
		String stringKey = key;
		if ((suffix != null) && (!suffix.isEmpty())) {
			// For example, key "Caption" with suffix "Tip" is looked up as "Caption-Tip"; a null
			// or empty suffix keeps the bare key.
			stringKey = key + "-" + suffix;
		}
		// The group is parsed from the bare key, not from the suffixed one.
		int group = GroupKeyTable.parse(key);
		switch (group) {
		case 2:
			// The form's UI captions are tried only for group 2; other groups, or a null caption,
			// fall through to the string tables.
			translatedText = this.metaForm.getUILangCaption(locale, stringKey);
			if (translatedText != null) {
				return translatedText;
			}
		}
		MetaStringTable metaStringTable = factory.getMetaStringTable(this.metaForm.getKey(), locale);
		if (metaStringTable != null) {
			translatedText = metaStringTable.getString(locale, stringKey, defaultText);
		}
		// Falls back first to the project's strings and then to the solution's, each with the same
		// key and default.
		if (translatedText == null) {
			metaProject = (MetaProject) this.metaForm.getProject();
			translatedText = metaProject.getStrings().getString(locale, stringKey, defaultText);
			if (translatedText == null) {
				translatedText = ve.getMetaFactory().getSolution().getStrings().getString(locale, stringKey,
						defaultText);
			}
		}
		if (translatedText == null) {
			return nullText;
		}
		return translatedText;
	}
	
}
