/*
 * Turns a MetaForm into the JSON a web client renders, and serves as the root builder that every
 * element builder receives. build() passes the form to FormJSONBuilder, whose walk sends each node
 * back through build(ve, parser, form, node) to the builder registered for its tag name. During
 * that walk, component builders record buddy keys and sub-detail entries in this object's fields.
 * Those fields are therefore serialized only after the walk. getString resolves localized captions
 * through a chain of string tables.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.ui.load.FormJSONBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.dependency.RelationTree;
import com.vellelia.yigo.common.def.GroupKeyTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.UIExprManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebJSONUIBuilderImpl implements IRootJSONBuilder<AbstractMetaObject> {
	private MetaForm metaForm = null;
	private IVEHost veHost = null;
	private MetaView matchView = null;
	private MetaTheme matchTheme = null;
	/**
	 * Maps a grid or binding-cell key to the keys of the components attached to it. Only
	 * addSubDetail fills it, and it is written out as "subDetailInfo".
	 */
	private Map<String, List<String>> subDetailMap = new HashMap<String, List<String>>();
	/**
	 * Relations and buddy keys gather here across the whole build and go into the result's
	 * "relations" and "buddyKeys" entries.
	 */
	private RelationTree relationTree = new RelationTree();
	private JSONArray buddyKeys = new JSONArray();

	public WebJSONUIBuilderImpl(MetaForm metaForm) {
		super();
		this.metaForm = metaForm;
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	public IVEHost getVeHost() {
		return veHost;
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public JSONObject build() throws Throwable {
		VE ve = this.veHost.getVE();
		FormJSONBuilder formJsonBuilder = new FormJSONBuilder();
		// The walk gets this object as the root builder, so the sub-detail and buddy-key state
		// read below is filled in by this call.
		JSONObject ret = formJsonBuilder.build(ve, this, this.metaForm, this.metaForm);
		ret.put("subDetailInfo", this.getSubDetails());
		ret.put("extend", this.metaForm.getExtend());
		ret.put("useVariant", this.metaForm.isUseVariant());
		UIExprManager uiExprManager = new UIExprManager(this.metaForm, ve);
		List<Relation> relations;
		// Dynamic cell relations are merged into the same tree as the relations added through
		// addRelation. A null result adds nothing.
		if ((relations = uiExprManager.buildDynamicCellRelations()) != null) {
			this.relationTree.addRelations(relations);
		}
		JSONObject dependency = uiExprManager.build().toJSON();
		ret.put("dependency", dependency);
		ret.put("relations", this.relationTree.toJSONArray());
		ret.put("buddyKeys", this.buddyKeys);
		return ret;
	}

	public void addRelation(String key, String targetKey) {
		// The Relation constructor takes targetKey first and key second, the reverse of this
		// method's parameters.
		Relation relation = new Relation(targetKey, key);
		this.relationTree.addRelation(relation);
	}

	public void addRelations(String key, List<String> targetKeys) {
		if (targetKeys == null || targetKeys.isEmpty()) {
			return;
		}
		for (String targetKey : targetKeys) {
			this.addRelation(key, targetKey);
		}
	}

	public void addBuddyKey(String buddyKey) {
		this.buddyKeys.put(buddyKey);
	}

	public void addSubDetail(String gridKey, String key) {
		// Each list is created here and gets a key at once, so every list in the map holds at
		// least one key.
		List<String> detail = this.subDetailMap.get(gridKey);
		if (detail == null) {
			detail = new ArrayList<String>();
			this.subDetailMap.put(gridKey, detail);
		}
		detail.add(key);
	}

	private JSONObject getSubDetails() {
		JSONObject json = new JSONObject();

		JSONArray arr = null;
		for (Map.Entry<String, List<String>> entry : this.subDetailMap.entrySet()) {
			String key = entry.getKey();
			List<String> keys = entry.getValue();
			if (!keys.isEmpty()) {
				arr = new JSONArray();
				for (String otherkey : keys) {
					arr.put(otherkey);
				}
			}
			json.put(key, arr);
		}
		return json;
	}

	/**
	 * Picks the builder by the node's tag name and passes this object, not the parser argument, as
	 * the root. Returns null for a null node or a tag with no registered builder.
	 */
	public JSONObject build(VE ve, IRootJSONBuilder<AbstractMetaObject> defaultVEJSONParser, MetaForm form, AbstractMetaObject node) throws Throwable {
		if (node == null) {
			return null;
		}
		JSONObject ret = null;
		AbstractJSONBuilder<AbstractMetaObject> jsonBuilder = UIJSONBuilderMap
				.getBuilder(node.getTagName());
		if (jsonBuilder != null) {
			ret = jsonBuilder.build(ve, this, form, node);
		}
		return ret;
	}

	public MetaView getMatchView() {
		return matchView;
	}

	public MetaTheme getMatchTheme() {
		return matchTheme;
	}

	public String getString(String formKey, String path, String subKey, String defaultValue) throws Throwable {
		VE ve = this.veHost.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		// When multi-language support is off, the default is returned without any lookup.
		if (!factory.getSolution().isEnableMultiLang()) {
			return defaultValue;
		}
		String label = null;
		String localeId = ve.getEnv().getLocale();
		String key = formKey;
		// The lookup key is formKey, with "-" and the path added when the path is non-empty. For
		// example, formKey "UI" with path "Grid1" gives "UI-Grid1", and an empty path leaves "UI".
		if (path != null && !path.isEmpty()) {
			key += "-" + path;
		}
		// Only when GroupKeyTable parses formKey to 2 is the form's own UI-language caption tried
		// first. A null caption falls through to the tables.
		switch (GroupKeyTable.parse(formKey)) {
		case 2:
			label = metaForm.getUILangCaption(localeId, key);
			if (label != null) {
				return label;
			}
			break;
		}
		MetaStringTable table = factory.getMetaStringTable(this.metaForm.getKey(), localeId);
		if (table != null) {
			label = table.getString(localeId, key, subKey);
		}

		// Fallback order: the form's string table, then the project's strings, then the solution's
		// strings, and last the supplied default.
		if (label == null) {
			MetaStringTable prjTable = this.metaForm.getProject().getStrings();
			label = prjTable.getString(localeId, key, subKey);
			if (label == null) {
				MetaStringTable solutionTable = ve.getMetaFactory().getSolution().getStrings();
				label = solutionTable.getString(localeId, key, subKey);
			}
		}

		if (label == null) {
			label = defaultValue;
		}
		return label;
	}
}
