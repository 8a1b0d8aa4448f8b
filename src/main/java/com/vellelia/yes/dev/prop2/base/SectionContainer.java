/*
 * Holds one section of a property table: its key and title, a header made of a grey label between
 * two horizontal separators, and its rows stored twice. The lists are parallel, so index j in
 * properties, titles, editors and editorNodes is one row; these lists are what layout and the
 * refresh methods walk. The maps, keyed by property key with propertyKeys giving their order, let
 * the table cache and reuse labels and editors across rebuilds. The class only stores these; the
 * owning table fills and clears them.
 */
package com.vellelia.yes.dev.prop2.base;

import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.paint.Color;

/****
 * 属性表、将属性表拆成多个sectionContainer
 */
public class SectionContainer {
	private String key = "";
	private String title = "";

	// 以list的形式，依次存储容器的各类元素
	private ArrayList<PropertyCluster> properties = null;
	private ArrayList<Label> titles = null;
	private ArrayList<AbstractPropEditor> editors = null;
	private ArrayList<Node> editorNodes = null;

	// 以map的形式，依次存储容器的各类元素
	private HashMap<String, PropertyCluster> propertyMap = null;
	private HashMap<String, Label> titleMap = null;
	private HashMap<String, AbstractPropEditor> editorMap = null;
	private HashMap<String, Node> editorNodeMap = null;

	// 存储propertyMap中的key
	private ArrayList<String> propertyKeys = null;

	public void setNull() {

	}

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

		// The 15-pixel side padding is part of the label's preferred width, which the table uses
		// to size the header, leaving space between text and separators.
		center.setPadding(new Insets(0, 15, 0, 15));
		center.setTextFill(Color.web("#a3a3a3"));
	}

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
	 * Counts visible clusters in the built properties list, not in propertyMap; returns 0 for an
	 * empty section.
	 */
	public int getVisibleCount() {
		int count = 0;
		for (Iterator it = properties.iterator(); it.hasNext();) {
			PropertyCluster ps = (PropertyCluster) it.next();
			if (ps.isVisible()) {
				count++;
			}
		}
		return count;
	}

	private Separator leftSeperator = new Separator(Orientation.HORIZONTAL);
	private Separator rightSeperator = new Separator(Orientation.HORIZONTAL);
	private Label center = new Label();
	private boolean isShowHead = true;

	public Separator getLeftSeperator() {
		return leftSeperator;
	}

	public Separator getRightSeperator() {
		return rightSeperator;
	}

	public Label getCenter() {
		// Text is reset from the title on each call, so the header always shows the title given at
		// construction.
		center.setText(title);
		return center;
	}

	/**
	 * Also sets isShowHead, which the table's sizing and layout read; hiding removes the header's
	 * 40 pixels before the rows and 10 after.
	 */
	public void setVisible(boolean visible) {
		isShowHead = visible;
		leftSeperator.setVisible(visible);
		rightSeperator.setVisible(visible);
		center.setVisible(visible);
	}

	public boolean isShowHead() {
		return isShowHead;
	}

	public void clear() {
		// Resets each editor's content with null context, object and property; lists and maps keep
		// their entries, so the editors stay cached.
		for (int i = 0; i < editors.size(); i++) {
			editors.get(i).updateEditorContent(null, null, null);
		}
	}
}
