package com.vellelia.yes.meta.json;

import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.dependency.RelationTree;
import com.vellelia.yigo.common.def.GroupKeyTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.UIExprManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes a form as the JSON the web client loads: the form tree through MetaFormJSONHandler, with
 * this serializer as the hook that localizes texts and gathers what the components report (sub-detail
 * components per grid, buddy keys, field relations), added to the form JSON afterwards together with
 * the form's dependency.
 */
public class MetaFormJsonSerializer implements IJSONSerializeHook {

	private MetaForm metaForm;

	private IVEHost veHost;

	/**
	 * Grids are kept in the order they were first reported, and each grid's keys in report order.
	 * A component reported twice is listed twice.
	 */
	private Map<String, List<String>> subDetailMap = new LinkedHashMap<String, List<String>>();

	private RelationTree relationTree = new RelationTree();

	/**
	 * Buddy keys are kept in report order, without removing duplicates.
	 */
	private JSONArray buddyKeys = new JSONArray();

	public MetaFormJsonSerializer(MetaForm metaForm, IVEHost veHost) {
		this.metaForm = metaForm;
		this.veHost = veHost;
	}

	public JSONObject serialize() throws Throwable {
		VE ve = veHost.getVE();
		// The form tree must be written first. The handlers fill subDetailMap, relationTree and
		// buddyKeys through this hook during this call, and the keys added below read them.
		JSONObject json = new MetaFormJSONHandler().toJSON(ve, metaForm, metaForm, this);
		JSONObject subDetails = new JSONObject();
		for (Map.Entry<String, List<String>> entry : subDetailMap.entrySet()) {
			subDetails.put(entry.getKey(), new JSONArray(entry.getValue()));
		}
		json.put("subDetailInfo", subDetails);
		UIExprManager uiExprManager = new UIExprManager(metaForm, ve);
		// Dynamic cell relations join the ones reported by components before the tree is written
		// out. A null list adds none.
		List<Relation> relations = uiExprManager.buildDynamicCellRelations();
		if (relations != null) {
			relationTree.addRelations(relations);
		}
		json.put("dependency", uiExprManager.build().toJSON());
		json.put("relations", relationTree.toJSONArray());
		json.put("buddyKeys", buddyKeys);
		return json;
	}

	@Override
	public void addSubDetail(String gridKey, String componentKey) {
		List<String> keys = subDetailMap.get(gridKey);
		if (keys == null) {
			keys = new ArrayList<String>();
			subDetailMap.put(gridKey, keys);
		}
		keys.add(componentKey);
	}

	@Override
	public void addBuddyKey(String buddyKey) {
		buddyKeys.put(buddyKey);
	}

	/**
	 * key depends on dependedKey: a change of dependedKey makes key be worked out again.
	 */
	@Override
	public void addRelation(String key, String dependedKey) {
		// The argument order flips here: Relation takes the depended key first and the dependent
		// key second.
		relationTree.addRelation(new Relation(dependedKey, key));
	}

	@Override
	public void addRelations(String key, List<String> dependedKeys) {
		// A null list adds nothing, and so does an empty one.
		if (dependedKeys == null) {
			return;
		}
		for (String dependedKey : dependedKeys) {
			addRelation(key, dependedKey);
		}
	}

	/**
	 * The text of the section "type-prop" (or "type" when prop is empty) and key bindKey in the
	 * VE's locale: for UI texts the form's own captions first, then the form's, the project's and
	 * the solution's string tables; value when none has it or multi-language is off.
	 */
	@Override
	public String getString(String type, String prop, String bindKey, String value) throws Throwable {
		VE ve = veHost.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		// With multi-language off, value is returned without any table lookup.
		if (!factory.getSolution().isEnableMultiLang()) {
			return value;
		}
		String locale = ve.getEnv().getLocale();
		// For example, type "Grid" and prop "Caption" give the section "Grid-Caption". A null or
		// empty prop leaves just "Grid".
		String section = type;
		if (prop != null && !prop.isEmpty()) {
			section += "-" + prop;
		}
		String label = null;
		// Only types that GroupKeyTable parses as 2 try the form's own captions. Those captions
		// are keyed by locale and section alone, without bindKey.
		if (GroupKeyTable.parse(type) == 2) {
			label = metaForm.getUILangCaption(locale, section);
			if (label != null) {
				return label;
			}
		}
		// The form-key table may be missing for this locale; the project's and solution's tables
		// are then tried in turn. The first non-null text wins.
		MetaStringTable table = factory.getMetaStringTable(metaForm.getKey(), locale);
		if (table != null) {
			label = table.getString(locale, section, bindKey);
		}
		if (label == null) {
			label = metaForm.getProject().getStrings().getString(locale, section, bindKey);
		}
		if (label == null) {
			label = factory.getSolution().getStrings().getString(locale, section, bindKey);
		}
		return label == null ? value : label;
	}
}
