/*
 * Holds one section of a property group. The section's clusters, title labels, editors and editor
 * nodes are kept both as ordered lists and as maps, alongside a list of property keys. Its header
 * is two horizontal separators around a grey label showing the section title. The collections are
 * handed out directly, so callers fill and read them. getVisibleCount counts the clusters that are
 * shown, setVisible shows or hides the header, and clear resets every editor's content.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.paint.Color;

public class SectionContainer {
	private String key = "";
	private String title = "";
	private ArrayList<PropertyCluster> properties = null;
	private ArrayList<Label> titles = null;
	private ArrayList<AbstractPropEditor> editors = null;
	private ArrayList<Node> editorNodes = null;
	private HashMap<String, PropertyCluster> propertyMap = null;
	private HashMap<String, Label> titleMap = null;
	private HashMap<String, AbstractPropEditor> editorMap = null;
	private HashMap<String, Node> editorNodeMap = null;
	private ArrayList<String> propertyKeys = null;

	public SectionContainer(String key, String title) {
		this.key = key;
		this.title = title;
		properties = new ArrayList<PropertyCluster>();
		titles = new ArrayList<Label>();
		editors = new ArrayList<AbstractPropEditor>();
		editorNodes = new ArrayList<Node>();
		propertyMap = new HashMap<String, PropertyCluster>();
		titleMap = new HashMap<String, Label>();
		editorMap = new HashMap<String, AbstractPropEditor>();
		editorNodeMap = new HashMap<String, Node>();
		propertyKeys = new ArrayList<String>();

		// Field initializers such as center run before this body, so the label already exists here
		// even though it is declared further down.
		center.setPadding(new Insets(0,15,0,15));
		center.setTextFill(Color.web("#a3a3a3"));
	}

	public void setNull() {

	}

	/**
	 * The getters return the live collections rather than copies, so changes made by callers
	 * change this container.
	 */
	public ArrayList<PropertyCluster> getProperties() {
		return properties;
	}

	public ArrayList<Label> getTitles() {
		return titles;
	}

	public ArrayList<AbstractPropEditor> getEditors() {
		return editors;
	}

	public ArrayList<Node> getEditorNodes() {
		return editorNodes;
	}

	public HashMap<String, PropertyCluster> getPropertyMap() {
		return propertyMap;
	}

	public HashMap<String, Label> getTitleMap() {
		return titleMap;
	}

	public HashMap<String, AbstractPropEditor> getEditorMap() {
		return editorMap;
	}

	public HashMap<String, Node> getEditorNodeMap() {
		return editorNodeMap;
	}

	public ArrayList<String> getPropertyKeys() {
		return propertyKeys;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Counts clusters whose isVisible is true; three clusters with one hidden give 2.
	 */
	public int getVisibleCount() {
		int count = 0;
		Iterator<PropertyCluster> it = properties.iterator();
		PropertyCluster ps = null;
		while (it.hasNext()) {
			ps = it.next();
			if (ps.isVisible()) {
				count++;
			}
		}
		return count;
	}
	
	
	private Separator leftSeperator =  new Separator(Orientation.HORIZONTAL);
	private Separator rightSeperator =  new Separator(Orientation.HORIZONTAL);
	private Label center =   new Label();	
	private boolean isShowHead = true;
	
	public Separator getLeftSeperator() {
		return leftSeperator;
	}

	public Separator getRightSeperator() {
		return rightSeperator;
	}
	
	/**
	 * The text is reset from title on every call before the label is returned.
	 */
	public Label getCenter(){
		center.setText(title);
		return center;
	}
	
	/**
	 * Only the header is affected; the property rows and editors keep their own visibility, and
	 * isShowHead records the state.
	 */
	public void setVisible(boolean visible){
		isShowHead = visible;
		leftSeperator.setVisible(visible);
		rightSeperator.setVisible(visible);
		center.setVisible(visible);
	}
	public boolean isShowHead(){
		return isShowHead;
	}	
	/**
	 * Each editor is passed nulls to drop its content, while the lists and maps keep their
	 * entries.
	 */
	public void clear(){
		for(int i=0;i<editors.size();i++){
			editors.get(i).updateEditorContent(null, null, null);
		}		
	}
}
