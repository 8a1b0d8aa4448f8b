/*
 * Keeps a list of dependency relations without duplicates and turns it into a JSON array that
 * gives each relation's depended field and target field.
 */
package com.vellelia.yes.view.dependency;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationTree {
	
	/**
	 * getRelations hands out this same list, so changes made through it skip the duplicate check
	 * in addRelation.
	 */
	private List<Relation> relations = null;
	
	public RelationTree() {
		relations = new ArrayList<Relation>();
	}
	
	public List<Relation> getRelations() {
		return relations;
	}
	
	/**
	 * Duplicates are found with contains, so Relation's equals decides them, and each add scans
	 * the whole list.
	 */
	public void addRelation(Relation relation) {
		if (!this.relations.contains(relation)) {
			this.relations.add(relation);
		}
	}
	
	public void addRelations(List<Relation> relations) {
		for (Relation relation : relations) {
			this.addRelation(relation);
		}
	}
	
	public void removeRelation(Relation relation) {
		this.relations.remove(relation);
	}
	
	/**
	 * Each relation becomes an object with keys "depend" and "target", kept in list order.
	 */
	public JSONArray toJSONArray() {
		JSONArray array = new JSONArray();
		for (Relation relation : this.relations) {
			JSONObject json = new JSONObject();
			json.put("depend", relation.getDependedField());
			json.put("target", relation.getTargetField());
			array.put(json);
		}
		return array;
	}

}
