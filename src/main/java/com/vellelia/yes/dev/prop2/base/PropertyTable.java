/*
 * Lays out one group of properties as a JavaFX form: a wrapping title label on the left and an
 * editor node on the right, split into sections that each have a centred header. Properties are
 * registered in one of two ways. One is addProperty with a section title, which goes straight into
 * the sections list and is rendered by buildProperties. The other is addProperty by section key
 * into sectionMap and sectionKeys, which buildProperties1 turns into sections while reusing
 * editors cached per property key. Both build methods fill each section's parallel lists of
 * clusters, labels, editors and nodes, which showProperties, the two refresh methods, sizing and
 * layoutChildren then walk by the same index. Editors are made against the first object of
 * propertyTable.getObjects(), so a build needs at least one object.
 */
package com.vellelia.yes.dev.prop2.base;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop2.eval.IPropertyEval;
import com.vellelia.yes.dev.prop2.util.LayoutChildrenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

// 属性表，按照分组维护属性
public class PropertyTable extends Pane {
	/**
	 * Owner that supplies the edited objects and the expression evaluator; every editor is handed
	 * this reference.
	 */
	private IPropertyTable propertyTable = null;

	/**
	 * Sections in display order; sizing, layout, showProperties and both refresh methods iterate
	 * only this list, so a section not in it is never drawn.
	 */
	private ArrayList<SectionContainer> sections = null;
	private String group = "";
	/**
	 * Sections created by the keyed addProperty; unlike sectionKeys, clearSection keeps them, so
	 * their cached labels and editors survive between rounds.
	 */
	private HashMap<String, SectionContainer> sectionMap = null;
	/**
	 * Order in which section keys were first added since the last clearSection; buildProperties1
	 * rebuilds sections in this order.
	 */
	private ArrayList<String> sectionKeys = null;
	/**
	 * Clusters flagged visible, counted by the keyed addProperty and recounted by buildProperties;
	 * buildProperties1 and refreshVisible leave it unchanged.
	 */
	private int countVisibleProp = 0;

	public PropertyTable(String group, IPropertyTable propertyTable) {
		this.group = group;
		this.propertyTable = propertyTable;
		sections = new ArrayList<SectionContainer>();

		sectionMap = new HashMap<String, SectionContainer>();
		sectionKeys = new ArrayList<String>();

		setPadding(new Insets(5, 5, 5, 5));
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Linear search by key; returns null when no section matches, and sectionKey must not be null
	 * because equals is called on it.
	 */
	private SectionContainer getSection(String sectionKey) {
		SectionContainer section = null, s = null;
		for (Iterator it = sections.iterator(); it.hasNext();) {
			s = (SectionContainer) it.next();
			if (sectionKey.equals(s.getKey())) {
				section = s;
				break;
			}
		}
		return section;
	}

	/**
	 * Returns the existing section for the key or appends a new one; the title is used only on
	 * creation, so a later call with another title keeps the first.
	 */
	private SectionContainer ensureSection(String sectionKey, String sectionTitle) {
		SectionContainer s = getSection(sectionKey);
		if (s == null) {
			s = new SectionContainer(sectionKey, sectionTitle);
			sections.add(s);
		}
		return s;
	}

	/**
	 * Appends the cluster to the section's properties list without a duplicate check; this path is
	 * rendered only by buildProperties.
	 */
	public void addProperty(String sectionKey, String sectionTitle, PropertyCluster property) {
		ensureSection(sectionKey, sectionTitle).getProperties().add(property);
	}

	/**
	 * Replaces the cluster at index in a section found in sections; the key must name such a
	 * section and the index must already exist in its list.
	 */
	public void setProperty(String sectionKey, int index, PropertyCluster property) {
		SectionContainer c = null;
		System.out.println(sectionKey);
		System.out.println(property.get(0).getDescription().getKey());
		c = getSection(sectionKey);
		c.getProperties().set(index, property);
	}

	/**
	 * Keyed path: the section title comes from StringTable's "PropertyGroup" table on first use of
	 * the key. A repeated property key is listed again in propertyKeys, while the map keeps only
	 * the latest cluster.
	 */
	public void addProperty(String sectionKey, PropertyCluster property) {

		SectionContainer s = sectionMap.get(sectionKey);
		if (s == null) {
			String title = StringTable.getString("PropertyGroup", sectionKey);
			s = new SectionContainer(sectionKey, title);
			sectionMap.put(sectionKey, s);
		}

		// sectionKeys is emptied by clearSection but sectionMap is not, so a section re-listed
		// here after a clear comes back with its cached editors.
		if (!sectionKeys.contains(sectionKey)) {
			sectionKeys.add(sectionKey);
		}

		s.getPropertyKeys().add(property.getKey());
		s.getPropertyMap().put(property.getKey(), property);

		if (property.isVisible()) {
			countVisibleProp++;
		}
	}

	/**
	 * Starts a new round on the keyed path: empties each listed section's key list and the order
	 * list. sectionMap, each section's property map and its cached labels and editors are kept for
	 * buildProperties1 to reuse.
	 */
	public void clearSection() {
		String sectionKey = "";
		SectionContainer s = null;
		for (int i = 0; i < sectionKeys.size(); i++) {
			sectionKey = sectionKeys.get(i);
			s = sectionMap.get(sectionKey);
			s.getPropertyKeys().clear();
		}
		sectionKeys.clear();
		countVisibleProp = 0;
	}

	public ArrayList<String> getSectionKeys() {
		return sectionKeys;
	}

	// 完全清空
	public void clear() {
		// Each section's clear resets its editors' content; the section lists and maps themselves
		// are left as they are, only the pane's children are removed.
		for (int i = 0; i < sections.size(); i++) {
			sections.get(i).clear();
		}
		getChildren().clear();
	}

	// 为所有属性重新创建标题与编辑器组件
	public void buildProperties(IPropContext context, boolean showValue) {
		// The first object is the reference for every editor; get(0) requires a non-empty list.
		List<IPropertyObject> objects = propertyTable.getObjects();
		IPropertyObject refObject = objects.get(0);

		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<Label> titles = null;
		ArrayList<AbstractPropEditor> editors = null;
		ArrayList<Node> editorNodes = null;

		AbstractPropEditor editor = null;
		Node editorNode = null;
		PropertyCluster ps = null;
		Property p = null;
		PropertyDescription d = null;

		countVisibleProp = 0;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);

			properties = section.getProperties();
			// Labels, editors and nodes are appended in step with properties, so index j in each
			// list names the same cluster only if these lists were empty before the build.
			titles = section.getTitles();
			editors = section.getEditors();
			editorNodes = section.getEditorNodes();

			p = null;
			ps = null;
			d = null;

			// Header nodes are added for every section, including ones hidden below when none of
			// their properties is visible.
			getChildren().add(section.getLeftSeperator());
			getChildren().add(section.getCenter());
			getChildren().add(section.getRightSeperator());

			// Also resets isShowHead, so a section hidden by an earlier build can show its header
			// again.
			section.setVisible(true);

			int countVisible = 0;
			int p_size = properties.size();
			for (int j = 0; j < p_size; j++) {
				ps = properties.get(j);
				p = ps.get(0); // 代表属性
				d = p.getDescription(); // 描述

				Label l = new Label(d.getTitle());
				// 给标题增加提示，考虑到长标题在标题栏显示了一部分的问题
				l.setTooltip(new Tooltip(d.getTitle()));
				l.setWrapText(true);
				titles.add(l);
				getChildren().add(l);

				// The editor type comes from the representative property's value factory; the
				// editor is bound to the whole cluster, not only p.
				IPropertyEditorFactory factory = p.getPropertyValue().getEditorFactory();
				editor = factory.newEditor(refObject, p);
				editor.setPropertyTable(propertyTable);
				editor.setCluster(ps);
				editors.add(editor);

				editorNode = editor.getEditorNode(context, refObject, p);
				editorNodes.add(editorNode);

				// Hidden properties still get a label and a node in the pane, only invisible, so
				// refreshVisible can show them without a rebuild.
				if (ps.isVisible()) {
					editorNode.setVisible(true);
					l.setVisible(true);
					countVisible++;
					countVisibleProp++;
				} else {
					editorNode.setVisible(false);
					l.setVisible(false);
				}
				// Without showValue the editor keeps whatever state getEditorNode gave it.
				if (showValue) {
					editor.setValue(ps.getSameValue()); // 设值
				}
				getChildren().add(editorNode);
			}
			// With no visible row the header is hidden, which also clears isShowHead and drops the
			// header's space from sizing and layout.
			if (countVisible == 0) {
				section.setVisible(false);
			}
		}
	}

	// 清空Pane，按sectionKeys重建分组，已创建的编辑器会被复用
	public void buildProperties1(IPropContext context, boolean showValue) {
		// Same reference-object rule as buildProperties: the object list must not be empty.
		List<IPropertyObject> objects = propertyTable.getObjects();
		IPropertyObject refObject = objects.get(0);
		SectionContainer section = null;
		// sections is rebuilt from sectionKeys, so a section not re-listed since clearSection
		// leaves the layout, though its cached editors remain in sectionMap.
		sections.clear();
		getChildren().clear();

		int size = sectionKeys.size();
		for (int i = 0; i < size; i++) {
			String sectionKey = sectionKeys.get(i);
			section = sectionMap.get(sectionKey);
			sections.add(section);

			AbstractPropEditor editor = null;
			Label titleNode = null;
			Node editorNode = null;
			PropertyCluster ps = null;
			Property p = null;
			PropertyDescription d = null;

			getChildren().add(section.getLeftSeperator());
			getChildren().add(section.getCenter());
			getChildren().add(section.getRightSeperator());

			section.setVisible(true);

			int countVisible = 0;

			// The per-build lists are emptied and refilled from propertyKeys in order, which keeps
			// their indexes aligned for the layout and refresh methods.
			section.getProperties().clear();
			section.getTitles().clear();
			section.getEditors().clear();
			section.getEditorNodes().clear();

			ArrayList<String> propertyKeys = section.getPropertyKeys();
			int p_size = propertyKeys.size();
			for (int j = 0; j < p_size; j++) {
				String propertyKey = propertyKeys.get(j);

				ps = section.getPropertyMap().get(propertyKey);
				// Label, editor and node are cached together per property key; a null editor means
				// the key has not been shown in this section yet, so all three are created and
				// stored.
				editor = section.getEditorMap().get(propertyKey);
				titleNode = section.getTitleMap().get(propertyKey);
				editorNode = section.getEditorNodeMap().get(propertyKey);

				p = ps.get(0); // 代表属性
				d = p.getDescription(); // 描述

				if (editor == null) {
					titleNode = new Label(d.getTitle());
					// 给标题增加提示，考虑到长标题在标题栏显示了一部分的问题
					titleNode.setTooltip(new Tooltip(d.getTitle()));
					titleNode.setWrapText(true);
					section.getTitleMap().put(propertyKey, titleNode);

					IPropertyEditorFactory factory = p.getPropertyValue().getEditorFactory();
					editor = factory.newEditor(refObject, p);
					editor.setPropertyTable(propertyTable);
					editor.setCluster(ps);
					section.getEditorMap().put(propertyKey, editor);

					editorNode = editor.getEditorNode(context, refObject, p);
					section.getEditorNodeMap().put(propertyKey, editorNode);

				} else {
					// A reused editor is refreshed against the current reference object and
					// property, gets its item list rebuilt and is rebound to the new cluster; the
					// cached label keeps the title text from when it was created.
					editor.setPropertyTable(propertyTable);
					editor.updateEditorContent(context, refObject, p);
					editor.updateItemList();
					editor.setCluster(ps);
				}

				getChildren().add(editorNode);
				getChildren().add(titleNode);

				section.getTitles().add(titleNode);
				section.getEditors().add(editor);
				section.getEditorNodes().add(editorNode);
				section.getProperties().add(ps);

				if (showValue) {
					editor.setValue(ps.getSameValue()); // 设值
				}

				// countVisibleProp is not touched here; it keeps the count made by addProperty.
				if (ps.isVisible()) {
					editorNode.setVisible(true);
					titleNode.setVisible(true);
					countVisible++;
				} else {
					editorNode.setVisible(false);
					titleNode.setVisible(false);
				}
			}
			if (countVisible == 0) {
				section.setVisible(false);
			}
		}
	}

	// 不清所有成员变量，对所有属性重新设值
	public void showProperties() {
		// Walks the lists from the last build by the same index, rebinds each editor, always
		// pushes the cluster's common value and applies its current visible flag; section headers
		// are not re-evaluated.
		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<Label> titles = null;
		ArrayList<AbstractPropEditor> editors = null;
		ArrayList<Node> editorNodes = null;
		PropertyCluster ps = null;
		Node titleNode = null;
		Node editorNode = null;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			properties = section.getProperties();
			titles = section.getTitles();
			editors = section.getEditors();
			editorNodes = section.getEditorNodes();

			ps = null;
			titleNode = null;
			editorNode = null;
			int p_size = properties.size();
			for (int j = 0; j < p_size; j++) {
				ps = properties.get(j);
				titleNode = titles.get(j);
				editorNode = editorNodes.get(j);

				AbstractPropEditor editor = editors.get(j);
				editor.setPropertyTable(propertyTable);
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
	 * Pixel constants. TitlePadding is the gap between the two columns in preferred width, and
	 * doubled it gives 40 for a header. VGap follows every visible row, HGap is taken off the
	 * inner width, and MinHeight is the lowest row height.
	 */
	private static final double TitlePadding = 20;
	private static final double VGap = 3;
	private static final double HGap = 5;
	private static final double MinHeight = 30;

	@Override
	protected double computePrefWidth(double height) {
		Insets insets = getInsets();
		double w = 0;

		double maxFirst = 0;
		double maxSecond = 0;
		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<Label> titles = null;
		ArrayList<AbstractPropEditor> editors = null;
		ArrayList<Node> editorNodes = null;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			properties = section.getProperties();
			titles = section.getTitles();
			editors = section.getEditors();
			editorNodes = section.getEditorNodes();

			int p_size = properties.size();
			for (int j = 0; j < p_size; j++) {
				Node title = titles.get(j);
				Node editorNode = editorNodes.get(j);

				double first = title.prefWidth(-1);
				double second = editorNode.prefWidth(-1);

				maxFirst = Math.max(first, maxFirst);
				maxSecond = Math.max(second, maxSecond);
			}
		}
		w = maxFirst + TitlePadding + maxSecond + HGap;

		return w + insets.getLeft() + insets.getRight();
	}

	/**
	 * Ignores the width argument. A shown header adds 40 before its rows and 10 after. Each
	 * visible row adds max(label height measured at 100 px, 30) + 3. Example: one shown section
	 * with two single-line rows gives 40 + 33 + 33 + 10 = 116, plus 10 padding.
	 */
	protected double computePrefHeight(double width) {
		Insets insets = getInsets();
		double h = 0;

		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<Label> titles = null;
		ArrayList<AbstractPropEditor> editors = null;
		ArrayList<Node> editorNodes = null;

		double minFirst = 100;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			properties = section.getProperties();
			titles = section.getTitles();
			editors = section.getEditors();
			editorNodes = section.getEditorNodes();

			if (section.isShowHead()) {
				h += TitlePadding * 2;
			}

			int p_size = properties.size();
			for (int j = 0; j < p_size; j++) {

				Label titleNode = titles.get(j);
				if (titleNode.isVisible()) {
					double ch = Math.max(titleNode.prefHeight(minFirst), MinHeight);

					h += ch;
					h += VGap;
				}
			}

			if (section.isShowHead()) {
				h += 10;
			}
		}

		return h + (insets.getTop() + insets.getBottom());
	}

	private static final double firstPrefWidth = 80;

	@Override
	public void layoutChildren() {

		Insets insets = getInsets();

		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();

		double width = getWidth();
		double insideWidth = width - left - right - HGap;

		double maxFirst = Math.max(100, insideWidth * 2 / 5);
		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<Label> titles = null;
		ArrayList<AbstractPropEditor> editors = null;
		ArrayList<Node> editorNodes = null;

		double secondWidth = insideWidth - maxFirst;
		double vPos = top;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			properties = section.getProperties();
			titles = section.getTitles();
			editors = section.getEditors();
			editorNodes = section.getEditorNodes();

			if (section.isShowHead()) {
				Node leftS = section.getLeftSeperator();
				Node rightS = section.getRightSeperator();
				Node center = section.getCenter();

				double textWidth = center.prefWidth(-1);
				double hpadding = 4;
				double hgap = 6;
				double sHeight = 30;
				// Header spans the full width, ignoring insets. Example: width 400, text 60 gives
				// sWidth 170 − 4 − 6 = 160, with the left separator at x 4, the label at 170, and
				// the right separator from 236 to 396.
				double sWidth = ((width - textWidth) / 2) - hpadding - hgap;
				leftS.resizeRelocate(hpadding, vPos, sWidth, sHeight);
				center.resizeRelocate(hpadding + sWidth + hgap, vPos, textWidth, sHeight);
				rightS.resizeRelocate((hpadding + sWidth + hgap * 2 + textWidth), vPos, sWidth, sHeight);
				vPos += TitlePadding * 2;
			}

			// Row placement is delegated; the returned y after the section's last row becomes the
			// start of the next section.
			vPos = LayoutChildrenUtil.normalSectionLayout(properties, section, insideWidth, maxFirst, secondWidth, left,
					vPos, VGap, HGap, MinHeight);

			// Adds the same 10 that computePrefHeight adds after a shown section.
			if (section.isShowHead()) {
				vPos += 10;
			}
		}
	}

	// 根据条件表达式修改控件是否显示
	public void refreshVisible(String key) {
		// Clusters with a non-empty visible expression get the evaluated flag; others keep theirs.
		// Section headers and countVisibleProp are not recomputed, so a section whose rows all
		// turn hidden keeps its header.
		IPropertyEval eval = propertyTable.getEval();

		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<Label> titles = null;
		ArrayList<AbstractPropEditor> editors = null;
		ArrayList<Node> editorNodes = null;
		PropertyCluster ps = null;
		Property p = null;
		PropertyDescription d = null;
		Node titleNode = null;
		Node editorNode = null;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			properties = section.getProperties();
			titles = section.getTitles();
			editors = section.getEditors();
			editorNodes = section.getEditorNodes();

			ps = null;
			titleNode = null;
			editorNode = null;
			int p_size = properties.size();
			for (int j = 0; j < p_size; j++) {
				ps = properties.get(j);
				titleNode = titles.get(j);
				editorNode = editorNodes.get(j);

				p = ps.get(0); // 代表属性
				d = p.getDescription(); // 描述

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

		// Row heights and positions depend on label visibility, so layout has to run again.
		requestLayout();
	}

	// 根据条件表达式修改项列表
	public void refreshItemList() {
		// For each cluster, a non-empty rely expression is evaluated and stored as its rely value
		// before the editor rebuilds its item list. The cluster's common value is then recomputed
		// and pushed to the editor.
		IPropertyEval eval = propertyTable.getEval();

		SectionContainer section = null;
		ArrayList<PropertyCluster> properties = null;
		ArrayList<AbstractPropEditor> editors = null;
		PropertyCluster ps = null;
		AbstractPropEditor editor = null;
		Property p = null;
		PropertyDescription d = null;

		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			properties = section.getProperties();
			editors = section.getEditors();

			ps = null;
			editor = null;
			p = null;
			d = null;

			int p_size = properties.size();
			for (int j = 0; j < p_size; j++) {
				ps = properties.get(j);
				editor = editors.get(j);

				// 条件
				p = ps.get(0); // 代表属性
				d = p.getDescription(); // 描述

				String relyKey = d.getRely();
				if (relyKey != null && !relyKey.isEmpty()) {
					ps.setRelyValue(eval.evalString(relyKey));
				}

				editor.updateItemList();

				ps.calcAllSame(); // 刷新值
				editor.setValue(ps.getSameValue()); // 设值
			}
		}

		requestLayout();
	}

	private ScrollPane scrollPane = null;

	/**
	 * Created once and reused: no horizontal bar, and width fitted so layoutChildren receives the
	 * viewport width. getTitlePane wraps this pane in a separate ScrollPane, and a JavaFX node has
	 * only one parent, so a table belongs to whichever set it as content last.
	 */
	public ScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new ScrollPane();
			scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scrollPane.setFitToWidth(true);

			scrollPane.setContent(this);
		}
		return scrollPane;
	}

	private TitledPane p = null;

	public TitledPane getTitlePane() {
		if (p == null) {
			p = new TitledPane();
			// Group title comes from the same "PropertyGroup" string table as section titles;
			// animation is switched off on every call, not only on creation.
			String groupTitle = StringTable.getString("PropertyGroup", group);
			p.setText(groupTitle);

			ScrollPane scrollPane = new ScrollPane();
			scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scrollPane.setFitToWidth(true);

			scrollPane.setContent(this);
			p.setContent(scrollPane);
		}
		p.setAnimated(false);
		return p;
	}
	
	/**
	 * Value comes from the keyed addProperty or the last buildProperties, whichever ran later.
	 */
	public int getCountVisibleProp() {
		return countVisibleProp;
	}
}
