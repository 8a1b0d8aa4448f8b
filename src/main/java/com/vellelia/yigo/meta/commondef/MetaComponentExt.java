package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.util.compext.evaluator.Evaluator;
import com.vellelia.yigo.meta.util.compext.evaluator.QueryParser;

import java.util.LinkedList;

/**
 * A component extension (element ComponentExt of a CommonDef): the components, grid rows, grid cells
 * and list view columns its MatchRule selects get the attributes and children of its Properties.
 */
public class MetaComponentExt extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ComponentExt";

	private String description = "";
	private String matchRule = "";
	private MetaPropertiesExt properties = null;
	/**
	 * Transient, so it is null again after deserialization and getEval parses the rule anew.
	 */
	private transient Evaluator eval = null;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMatchRule() {
		return matchRule;
	}

	public void setMatchRule(String matchRule) {
		this.matchRule = matchRule;
		// Drops the parsed rule so that the next getEval parses the new text rather than returning
		// the old result.
		this.eval = null;
	}

	/**
	 * The match rule parsed once, on first use.
	 */
	public Evaluator getEval() {
		if (eval == null) {
			eval = QueryParser.parse(matchRule);
		}
		return eval;
	}

	/**
	 * The properties to apply; an empty set when the element has none.
	 */
	public MetaPropertiesExt getProperties() {
		if (properties == null) {
			// Kept in the field, so attributes set on the returned set stay with this extension.
			properties = new MetaPropertiesExt();
		}
		return properties;
	}

	public void setProperties(MetaPropertiesExt properties) {
		this.properties = properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, properties);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaPropertiesExt.TAG_NAME.equals(tagName)) {
			// A second Properties element replaces the first.
			properties = new MetaPropertiesExt();
			return properties;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComponentExt newObject = new MetaComponentExt();
		newObject.description = description;
		// The parsed rule is not carried over; the copy parses the same text on its first getEval.
		newObject.matchRule = matchRule;
		newObject.properties = properties == null ? null : (MetaPropertiesExt) properties.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComponentExt();
	}
}
