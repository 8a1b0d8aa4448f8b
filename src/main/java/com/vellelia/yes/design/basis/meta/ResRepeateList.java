/*
 * Records resources with duplicate keys in eleven separate lists, one per resource kind, each
 * filled through its own add method. getRepeateTips later turns the non-empty lists into captioned
 * groups for display. cleanRepeate empties all the lists so the same object can collect a fresh
 * round. The lists are state shared by these steps: the returned groups hold the same list objects
 * that this instance keeps filling and clearing.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.i18n.StringTable;

import java.util.ArrayList;

/**
 * Collects resources whose keys were found to be duplicates, one list per resource kind, so they
 * can be shown to the user grouped by kind.
 */
public class ResRepeateList {
	/**
	 * The null initializers are replaced in the constructor, so each list is non-null for the life
	 * of the object.
	 */
	private ArrayList<ResRepeateItem> repeateProjectList = null;
	private ArrayList<ResRepeateItem> repeateFormList = null;
	private ArrayList<ResRepeateItem> repeateDataObjectList = null;
	/**
	 * Filled by addRepeateDataMigration and shown under the "RepeateDataMigration" caption, even
	 * though the field name is shorter.
	 */
	private ArrayList<ResRepeateItem> repeateMigrationList = null;
	private ArrayList<ResRepeateItem> repeateDataMapList = null;
	private ArrayList<ResRepeateItem> repeateProcessList = null;
	private ArrayList<ResRepeateItem> repeateReportList = null;
	private ArrayList<ResRepeateItem> repeateExcelList = null;
	private ArrayList<ResRepeateItem> repeateRelationList = null;
	/**
	 * Shown under the "RepeateCanvas" caption key in getRepeateTips.
	 */
	private ArrayList<ResRepeateItem> repeateFlatCanvasList = null;
	private ArrayList<ResRepeateItem> repeateBusinessDiagramList = null;
	
	/**
	 * Every list is created up front, so the add, get and clean methods never need a null check.
	 */
	public ResRepeateList(){
		this.repeateProjectList = new ArrayList<ResRepeateItem>();
		this.repeateFormList = new ArrayList<ResRepeateItem>();
		this.repeateDataObjectList = new ArrayList<ResRepeateItem>();
		this.repeateMigrationList = new ArrayList<ResRepeateItem>();
		this.repeateDataMapList = new ArrayList<ResRepeateItem>();
		this.repeateProcessList = new ArrayList<ResRepeateItem>();
		this.repeateReportList = new ArrayList<ResRepeateItem>();
		this.repeateExcelList = new ArrayList<ResRepeateItem>();
		this.repeateRelationList = new ArrayList<ResRepeateItem>();
		this.repeateFlatCanvasList = new ArrayList<ResRepeateItem>();
		this.repeateBusinessDiagramList = new ArrayList<ResRepeateItem>();
	}
	
	/**
	 * Items are appended in call order with no duplicate check, so adding the same item twice
	 * makes it appear twice in its group. Every add method below behaves the same way for its own
	 * list.
	 */
	public void addRepeateProject(ResRepeateItem item){
		this.repeateProjectList.add(item);
	}
	
	public void addRepeateForm(ResRepeateItem item){
		this.repeateFormList.add(item);
	}
	
	public void addRepeateDataObject(ResRepeateItem item){
		this.repeateDataObjectList.add(item);
	}
	
	public void addRepeateDataMigration(ResRepeateItem item){
		this.repeateMigrationList.add(item);
	}
	
	public void addRepeateDataMap(ResRepeateItem item){
		this.repeateDataMapList.add(item);
	}
	
	public void addRepeateProcess(ResRepeateItem item){
		this.repeateProcessList.add(item);
	}
	
	public void addRepeateReport(ResRepeateItem item){
		this.repeateReportList.add(item);
	}
	
	public void addRepeateExcel(ResRepeateItem item){
		this.repeateExcelList.add(item);
	}
	
	public void addRepeateRelation(ResRepeateItem item){
		this.repeateRelationList.add(item);
	}
	
	public void addRepeateFlatCanvas(ResRepeateItem item){
		this.repeateFlatCanvasList.add(item);
	}

	public void addRepeateBusinessDiagram(ResRepeateItem item){
		this.repeateBusinessDiagramList.add(item);
	}

	/**
	 * Builds one group per non-empty list, in a fixed order, with a localized caption taken from
	 * the "Common" string table. If nothing was recorded, the result is an empty list, not null.
	 */
	public ArrayList<ResRepeateGroup> getRepeateTips(){
		// A new result list and new group objects are built on each call, and each caption is read
		// from the string table on every call.
		ArrayList<ResRepeateGroup> groups = new ArrayList<ResRepeateGroup>();
		// The kinds are checked in a fixed order, and that order sets the order of the groups. For
		// example, if only forms and reports have duplicates, the result is two groups, form first
		// and then report, even if the report items were added first.
		if(this.repeateProjectList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateProject");
			// The group is handed the live list, not a copy, so a later cleanRepeate() also
			// empties the groups already returned.
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateProjectList);
			groups.add(group);
		}
		// Empty kinds are skipped, so the result holds between zero and eleven groups.
		if(this.repeateFormList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateForm");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateFormList);
			groups.add(group);
		}
		if(this.repeateDataObjectList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateDataObject");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateDataObjectList);
			groups.add(group);
		}
		if(this.repeateMigrationList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateDataMigration");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateMigrationList);
			groups.add(group);
		}
		if(this.repeateDataMapList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateDataMap");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateDataMapList);
			groups.add(group);
		}
		if(this.repeateProcessList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateProcess");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateProcessList);
			groups.add(group);
		}
		if(this.repeateReportList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateReport");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateReportList);
			groups.add(group);
		}
		if(this.repeateExcelList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateExcel");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateExcelList);
			groups.add(group);
		}
		if(this.repeateRelationList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateRelation");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateRelationList);
			groups.add(group);
		}
		if(this.repeateFlatCanvasList.size() > 0){
			// The caption key here is the literal "RepeateCanvas", not a key built from the field
			// name, so any change to that key in the string table must be matched here.
			String caption = StringTable.getString("Common", "RepeateCanvas");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateFlatCanvasList);
			groups.add(group);
		}
		if(this.repeateBusinessDiagramList.size() > 0){
			String caption = StringTable.getString("Common", "RepeateBusinessDiagram");
			ResRepeateGroup group = new ResRepeateGroup(caption, this.repeateBusinessDiagramList);
			groups.add(group);
		}
		// Callers get a fresh list on each call, so reordering or removing groups in it does not
		// touch this object's lists.
		return groups;
	}
	
	/**
	 * Empties every list in place without replacing it, so any references held elsewhere see the
	 * cleared state.
	 */
	public void cleanRepeate(){
		// After this runs, getRepeateTips returns an empty list until an add method is called
		// again. The list objects themselves are kept, and ArrayList.clear keeps their backing
		// capacity for reuse.
		this.repeateProjectList.clear();
		this.repeateFormList.clear();
		this.repeateDataObjectList.clear();
		this.repeateMigrationList.clear();
		this.repeateDataMapList.clear();
		this.repeateProcessList.clear();
		this.repeateReportList.clear();
		this.repeateExcelList.clear();
		this.repeateRelationList.clear();
		this.repeateFlatCanvasList.clear();
		this.repeateBusinessDiagramList.clear();
	}
}
