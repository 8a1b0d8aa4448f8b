/*
 * Builds a two-column pane of labels and editors for properties, grouped into sections in the
 * order their keys were first added. Callers add clusters per section, then buildProperties
 * creates a label and an editor node for each cluster. These are stored in parallel lists that
 * every later pass reads by the same position. showProperties and refreshVisible update values and
 * visibility on those existing nodes. The layout methods size rows from editor heights and skip
 * hidden rows. The property table supplies the edited objects and the evaluator for visibility
 * expressions.
 */
package com.vellelia.yes.design.property;

import com.vellelia.yes.design.property.editor.AbstractPropEditor;
import com.vellelia.yes.design.property.eval.IPropertyEval;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class PropertyList extends Pane {

	/**
	 * Holds one section's clusters with their labels, editors and editor nodes in four lists.
	 * addProperty fills the first list and buildProperties fills the rest, so entry j in each
	 * refers to the same row.
	 */
	class SectionContainer {

		private String key = "";

		private String title = "";

		private ArrayList<PropertyCluster> properties = null;

		private ArrayList<Label> titles = null;

		private ArrayList<AbstractPropEditor> editors = null;

		private ArrayList<Node> editorNodes = null;

		public SectionContainer(String key, String title) {
			this.key = key;
			this.title = title;
			this.properties = new ArrayList<PropertyCluster>();
			this.titles = new ArrayList<Label>();
			this.editors = new ArrayList<AbstractPropEditor>();
			this.editorNodes = new ArrayList<Node>();
		}

		public ArrayList<PropertyCluster> getProperties() {
			return this.properties;
		}

		public ArrayList<Label> getTitles() {
			return this.titles;
		}

		public ArrayList<AbstractPropEditor> getEditors() {
			return this.editors;
		}

		public ArrayList<Node> getEditorNodes() {
			return this.editorNodes;
		}

		public String getKey() {
			return this.key;
		}

		public String getTitle() {
			return this.title;
		}

		/**
		 * Counts clusters whose visible flag is set, whether or not their nodes exist yet.
		 */
		public int getVisibleCount() {
			int count = 0;
			Iterator<PropertyCluster> it = this.properties.iterator();
			PropertyCluster ps = null;
			while(it.hasNext()) {
				ps = it.next();
				if (ps.isVisible()) {
					count++;
				}
			}
			return count;
		}

	}

	private IPropertyTable propertyTable = null;

	private ArrayList<SectionContainer> sections = null;

	private String group = "";

	/**
	 * Added to the widest title to size the label column; HGap separates the columns, VGap follows
	 * every row, and MinHeight is the least height a row takes.
	 */
	private static final double TitlePadding = 20.0;

	private static final double VGap = 3.0;

	private static final double HGap = 5.0;

	private static final double MinHeight = 30.0;

	public PropertyList(String group, IPropertyTable propertyTable) {
		this.group = group;
		this.propertyTable = propertyTable;
		this.sections = new ArrayList<SectionContainer>();
		this.setPadding(new Insets(5.0, 5.0, 5.0, 5.0));
	}

	public String getGroup() {
		return this.group;
	}

	/**
	 * Linear search by key that returns the first match, or null when no section has that key.
	 */
	private SectionContainer getSection(String sectionKey) {
		SectionContainer section = null;
		Iterator<SectionContainer> it = this.sections.iterator();
		SectionContainer s = null;
		while(it.hasNext()) {
			s = it.next();
			if (sectionKey.equals(s.getKey())) {
				section = s;
				break;
			}
		}
		return section;
	}

	/**
	 * The title is used only when the section is first created; later calls with the same key keep
	 * the original title.
	 */
	private SectionContainer ensureSection(String sectionKey, String sectionTitle) {
		SectionContainer s = this.getSection(sectionKey);
		if (s == null) {
			s = new SectionContainer(sectionKey, sectionTitle);
			this.sections.add(s);
		}
		return s;
	}

	public void addProperty(String sectionKey, String sectionTitle, PropertyCluster property) {
		this.ensureSection(sectionKey, sectionTitle).getProperties().add(property);
	}

	/**
	 * The section must already exist and index must be within its list. Only the cluster is
	 * replaced; built editors are rebound to it by showProperties.
	 */
	public void setProperty(String sectionKey, int index, PropertyCluster property) {
		getSection(sectionKey).getProperties().set(index, property);
	}

	/**
	 * Removes every section and child node, so clusters must be added and built again afterwards.
	 */
	public void clear() {
		this.sections.clear();
		this.getChildren().clear();
	}

	/**
	 * Call once, after all clusters are added, because it appends to the parallel lists. The table
	 * must hold at least one object, and the first object is the one passed to every editor.
	 */
	public void buildProperties(IConfigEnv env, boolean showValue) {
		List<IConfigObject> objects = this.propertyTable.getObjects();
		IConfigObject refObject = objects.get(0);

		SectionContainer section = null;
		int size = this.sections.size();
		for(int i = 0;i < size;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			IProperty p = null;
			PropertyCluster ps = null;

			PropertyDescriptor d = null;
			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				ps = properties.get(j);
				// The cluster's first slot stands in for the whole cluster when picking the title,
				// editor factory and visibility expression.
				p = ps.get(0);

				d = p.getDescriptor();

				Label l = new Label(d.getTitle());

				titles.add(l);

				this.getChildren().add(l);

				IPropertyEditorFactory factory = p.getEditorFactory();
				AbstractPropEditor editor = factory.newEditor(env, refObject, p);
				// The editor is given the table and the cluster it works with before its node is
				// requested.
				editor.setPropertyTable(this.propertyTable);
				editor.setCluster(ps);

				editors.add(editor);

				Node editorNode = editor.getEditorNode(env, refObject, p);
				editorNodes.add(editorNode);

				// Label and editor share the cluster's flag; the layout methods read the editor
				// node's flag to decide whether a row takes space.
				if (ps.isVisible()) {
					editorNode.setVisible(true);
					l.setVisible(true);
				} else {
					editorNode.setVisible(false);
					l.setVisible(false);
				}

				// sameValue is null when the cluster's values differ, or if calcAllSame has not
				// been run.
				if (showValue) {
					editor.setValue(ps.getSameValue());
				}

				// Each label is added before its editor, so the children alternate label, editor.
				this.getChildren().add(editorNode);
			}
		}
	}

	/**
	 * Reuses the nodes made by buildProperties, which must have run first, since it reads labels
	 * and editors by the same index as clusters. It always pushes each cluster's sameValue.
	 */
	public void showProperties() {
		SectionContainer section = null;
		int size = this.sections.size();
		for(int i = 0;i < size;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			PropertyCluster ps = null;
			Node titleNode = null;
			Node editorNode = null;

			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				ps = properties.get(j);

				titleNode = titles.get(j);
				editorNode = editorNodes.get(j);

				AbstractPropEditor editor = editors.get(j);
				editor.setPropertyTable(this.propertyTable);
				editor.setCluster(ps);
				editor.setValue(ps.getSameValue());

				if (ps.isVisible()) {
					editorNode.setVisible(true);
					titleNode.setVisible(true);
				} else {
					editorNode.setVisible(false);
					titleNode.setVisible(false);
				}
			}
		}
	}

	/**
	 * Counts hidden rows too. Example: widest title 80, widest editor 150 gives 80 + 20 + 150 + 5
	 * = 255, plus 5 + 5 insets = 265.
	 */
	protected double computePrefWidth(double height) {
		Insets insets = this.getInsets();

		double w = 0.0;
		double maxFirst = 0.0;
		double maxSecond = 0.0;

		SectionContainer section = null;
		int size = this.sections.size();
		for(int i = 0;i < size;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				Node title = titles.get(j);
				Node editor = editorNodes.get(j);

				double first = title.prefWidth(-1.0);
				double second = editor.prefWidth(-1.0);

				maxFirst = Math.max(first, maxFirst);
				maxSecond = Math.max(second, maxSecond);
			}
		}

		w = maxFirst + PropertyList.TitlePadding + maxSecond + PropertyList.HGap;

		return w + insets.getLeft() + insets.getRight();
	}

	/**
	 * Only visible rows count, each at least MinHeight plus VGap, including after the last row.
	 * Example: editors preferring 24 and 40 give 30 + 3 + 40 + 3 = 76, plus 10 insets = 86.
	 */
	protected double computePrefHeight(double width) {
		Insets insets = this.getInsets();

		double h = 0.0;

		SectionContainer section = null;
		int size = this.sections.size();
		for(int i = 0;i < size;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				Node editorNode = editorNodes.get(j);
				if (editorNode.isVisible()) {
					double ch = Math.max(editorNode.prefHeight(-1.0), PropertyList.MinHeight);
					h += ch;
					h += PropertyList.VGap;
				}
			}
		}

		return h + insets.getTop() + insets.getBottom();
	}

	/**
	 * The first pass measures titles of all rows, hidden ones included, so the label column keeps
	 * its width when visibility changes. Example: width 300 with 5 insets gives an inside width of
	 * 285. A widest title of 80 becomes 100, leaving the editor column 185 wide, starting at x
	 * 110.
	 */
	public void layoutChildren() {
		Insets insets = this.getInsets();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();

		double width = this.getWidth();
		double insideWidth = width - left - right - HGap;
		double secondWidth = 0.0;

		double maxFirst = 0.0;

		SectionContainer section = null;
		int size = this.sections.size();
		for(int i = 0;i < size;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				Node title = titles.get(j);

				maxFirst = Math.max(maxFirst, title.prefWidth(-1.0));
			}
		}

		maxFirst += PropertyList.TitlePadding;
		secondWidth = insideWidth - maxFirst;

		double vPos = top;
		double secondHPos = left + maxFirst + HGap;
		double ch = 0.0;
		int size1 = this.sections.size();
		for(int i = 0;i < size1;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				Node title = titles.get(j);
				Node editor = editorNodes.get(j);

				// Hidden rows are not moved or resized and add no height, so the visible rows
				// close up.
				if (editor.isVisible()) {
					ch = Math.max(editor.prefHeight(-1.0), MinHeight);

					title.resizeRelocate(left, vPos, maxFirst, ch);
					editor.resizeRelocate(secondHPos, vPos, secondWidth, ch);

					vPos += ch + VGap;
				}
			}
		}
	}

	/**
	 * Re-evaluates each cluster's visibility expression with the table's evaluator. Clusters with
	 * a null or empty expression keep their current flag.
	 */
	public void refreshVisible(String key) {
		IPropertyEval eval = this.propertyTable.getEval();

		SectionContainer section = null;
		int size = this.sections.size();
		for(int i = 0;i < size;i++) {
			section = this.sections.get(i);

			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			PropertyCluster ps = null;
			Node titleNode = null;
			Node editorNode = null;

			int propertyCount = properties.size();
			for(int j = 0;j < propertyCount;j++) {
				ps = properties.get(j);

				titleNode = titles.get(j);
				editorNode = editorNodes.get(j);

				// re-evaluate the visibility expression, if the property has one
				IProperty p = ps.get(0);
				PropertyDescriptor d = p.getDescriptor();
				String visibleWhen = d.getVisible();
				if (visibleWhen != null && !visibleWhen.isEmpty()) {
					ps.setVisible(eval.evalBoolean(visibleWhen));
				}

				if (ps.isVisible()) {
					titleNode.setVisible(true);
					editorNode.setVisible(true);
				} else {
					titleNode.setVisible(false);
					editorNode.setVisible(false);
				}
			}
		}
		// Needed because the preferred height and row positions depend on which editor nodes are
		// visible.
		this.requestLayout();
	}
}
