/*
 * Collects one form's dependency trees, five of them supplied through setters, into a single
 * holder and serializes them as one JSON object. The relation tree is built here and only read
 * through its getter; it never goes into the JSON output.
 */
package com.vellelia.yes.view.uistruct;

import com.vellelia.yes.view.dependency.RelationTree;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTree;
import com.vellelia.yes.view.uistruct.enable.EnableTree;
import com.vellelia.yes.view.uistruct.para.ParaTree;
import com.vellelia.yes.view.uistruct.visible.VisibleTree;

import java.util.List;

import org.json.JSONObject;

public class FormDependency {
	
	/**
	 * The five trees start as null and stay so until their setters run, so their getters may
	 * return null before then.
	 */
	private CalcTree calcTree = null;
	
	private CheckRuleTree checkRuleTree = null;
	
	private EnableTree enableTree = null;
	
	private VisibleTree visibleTree = null;
	
	private ParaTree paraTree = null;
	
	/**
	 * Built eagerly with no setter, so getRelationTree never returns null and always returns this
	 * same instance.
	 */
	private RelationTree relationTree = new RelationTree();
	
	/**
	 * The keys of the columns a grid's column expansion hid; the visible tree keeps them hidden.
	 */
	public void setUnVisibleKeys(List<String> keys) {
		// Delegates to the visible tree, so setVisibleTree must run first; before that this throws
		// a NullPointerException.
		this.visibleTree.setUnVisibleKeys(keys);
	}
	
	public RelationTree getRelationTree() {
		return relationTree;
	}
	
	/**
	 * Each setter replaces the tree outright; nothing merges it with or checks the previous one.
	 */
	public void setCalcTree(CalcTree calcTree) {
		this.calcTree = calcTree;
	}
	
	public CalcTree getCalcTree() {
		return this.calcTree;
	}
	
	public void setCheckRuleTree(CheckRuleTree checkRuleTree) {
		this.checkRuleTree = checkRuleTree;
	}
	
	public CheckRuleTree getCheckRuleTree() {
		return this.checkRuleTree;
	}
	
	public void setEnableTree(EnableTree enableTree) {
		this.enableTree = enableTree;
	}
	
	public EnableTree getEnableTree() {
		return this.enableTree;
	}
	
	public void setVisibleTree(VisibleTree visibleTree) {
		this.visibleTree = visibleTree;
	}
	
	public VisibleTree getVisibleTree() {
		return this.visibleTree;
	}

	public ParaTree getParaTree() {
		return paraTree;
	}

	public void setParaTree(ParaTree paraTree) {
		this.paraTree = paraTree;
	}

	/**
	 * Every tree must be set before this is called; any tree left null makes its toJSON call throw
	 * a NullPointerException.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("calcTree", calcTree.toJSON());
		json.put("enableTree", enableTree.toJSON());
		json.put("visibleTree", visibleTree.toJSON());
		json.put("checkRuleTree", checkRuleTree.toJSON());
		json.put("paraTree", paraTree.toJSON());
		return json;
	}

}
