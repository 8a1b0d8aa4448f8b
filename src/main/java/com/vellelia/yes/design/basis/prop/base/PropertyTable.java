/*
 * Lays out one group's properties as a two-column grid, with a title label on the left and an
 * editor node on the right, split into sections that can have a separator header. addProperty
 * records clusters by section key, and buildProperties turns those records into the index-aligned
 * lists of each SectionContainer, creating an editor or reusing a cached one. The layout, sizing,
 * refresh and showProperties methods all walk those aligned lists. The expected order is
 * clearSection, then addProperty for each cluster, then buildProperties, with refreshVisible and
 * refreshItemList afterwards.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.design.basis.prop.eval.IPropertyEval;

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

/**
 * 属性列表容器
 */
public class PropertyTable extends Pane {
	
	/**
	 * The owning pane. It supplies the selected objects and the evaluator, and every editor is
	 * bound to it.
	 */
	private IPropertyTable propertyTable = null;
	/**
	 * 小节分段集合
	 */
	private ArrayList<SectionContainer> sections = null;

	/**
	 * 属性所属的分组KEY
	 */
	private String group = "";
	/**
	 * 以小节KEY作为索引的小节分段映射表
	 */
	private HashMap<String,SectionContainer> sectionMap = null;
	/**
	 * 以小节KEY为内容的列表，用于给分组做KEY索引
	 */
	private ArrayList<String> sectionKeys = null;
	
	
	/**
	 * Number of visible clusters added since the last clearSection, counted at add time; the
	 * owning pane uses it to decide whether this group gets a pane.
	 */
	private int countVisibleProp = 0;
	
	private static final double TitlePadding = 20d;	//标题和编辑器的间距
	private static final double VGap = 3d;			//纵向间距
	private static final double HGap = 5d;			//横向间距
	private static final double MinHeight = 30d;	//最小高度
	private static final double firstPrefWidth = 80d;//第一列首选宽度
	private static final double sectionTopGap = 40d;//每个小节的头上的间隔空间
	private static final double sectionBottomGap = 10d;//每个小节底部的间隔空间
	
	public PropertyTable(String group,IPropertyTable propertyTable) {
		this.group = group;
		this.propertyTable = propertyTable;
		this.sections = new ArrayList<SectionContainer>();
		this.sectionMap = new HashMap<String,SectionContainer>();
		this.sectionKeys = new ArrayList<String>();
		this.setPadding(new Insets(5.0, 5.0, 5.0, 5.0));
	}
	
	public String getGroup() {
		return group;
	}
	
	/**
	 * Searches only the sections list, which holds the sections placed by the last buildProperties
	 * or by ensureSection. It returns null when the key is absent.
	 */
	private SectionContainer getSection(String sectionKey) {
		SectionContainer section = null;
		Iterator<SectionContainer> it = sections.iterator();
		SectionContainer s = null;
		while(it.hasNext()){
			s = it.next();
			if(sectionKey.equals(s.getKey())){
				section = s;
				break;
			}
		}
		return section;
	}
	
	private SectionContainer ensureSection(String sectionKey,String sectionTitle){
		SectionContainer s = getSection(sectionKey);
		if(s==null){
			s = new SectionContainer(sectionKey, sectionTitle);
			sections.add(s);
		}
		return s;
	}
	
	public void addProperty(String sectionKey,String sectionTitle,PropertyCluster property){
		ensureSection(sectionKey, sectionTitle).getProperties().add(property);
	}
	
	/**
	 * The section must already be in sections, because getSection returns null for an unknown key.
	 */
	public void setProperty(String sectionKey,int index,PropertyCluster property){
		getSection(sectionKey).getProperties().set(index,property);
	}

	/**
	 * This overload fills sectionMap and sectionKeys, which are what buildProperties reads. The
	 * other overload fills the sections list, which buildProperties clears.
	 */
	public void addProperty(String sectionKey, PropertyCluster property) {
		
		//小节section在映射表中找不到的话，就新建一个小节
		SectionContainer s = sectionMap.get(sectionKey);
		if (s == null) {
			String title = StringTable.getString("PropertyGroup", sectionKey);
			s = new SectionContainer(sectionKey, title);
			sectionMap.put(sectionKey, s);
		}
		
		//序列中没有该小节的key的时，添加该key到序列中
		if (!sectionKeys.contains(sectionKey)) {
			sectionKeys.add(sectionKey);
		}
		// Adding the same property key twice appends it twice to the key list, while the map keeps
		// only the last cluster.
		s.getPropertyKeys().add(property.getKey());
		
		s.getPropertyMap().put(property.getKey(), property);
		
		if(property.isVisible()) countVisibleProp++;
	}
	
	/**
	 * The section map and each section's property, editor, title and node maps are kept, so
	 * buildProperties can reuse the editor of a key that is added again.
	 */
	public void clearSection(){
		for(int i=0;i<sectionKeys.size();i++){
			String sectionKey = sectionKeys.get(i);
			SectionContainer s = sectionMap.get(sectionKey);
			s.getPropertyKeys().clear(); //只清除属性的key
		}
		sectionKeys.clear(); //清除属性分组的key
		countVisibleProp = 0;
	}
	
	public ArrayList<String> getSectionKeys() {
		return sectionKeys;
	}
	
	/**
	 * Calls clear on each built section and removes all laid-out nodes.
	 */
	public void clear() {
		for (int i = 0; i < sections.size(); i++) {
			sections.get(i).clear();
		}
		this.getChildren().clear();
	}
	
	/**
	 * 根据已存在的小节以及属性，构造出相应的页面控件并加入到布局Pane
	 */
	public void buildProperties(IConfigEnv env,boolean showValue){
		List<IPropertyObject> objects = propertyTable.getObjects();
		// The first selected object is the reference for creating and updating editors, so the
		// selection must be non-empty.
		IPropertyObject refObject = objects.get(0);
		SectionContainer section = null;
		// Sections and children are rebuilt from sectionKeys in insertion order, so only sections
		// that received properties since clearSection appear.
		this.sections.clear();
		this.getChildren().clear();
		int size = sectionKeys.size();
		for (int i = 0; i < size; i++) {
			String sectionKey = sectionKeys.get(i);
			section = sectionMap.get(sectionKey);
			this.sections.add(section);
			Property p = null;
			PropertyCluster ps = null;
			PropertyDescription d = null;
			
			getChildren().add(section.getLeftSeperator());
			getChildren().add(section.getCenter());
			getChildren().add(section.getRightSeperator());
			// The header nodes are added for every section, and the section is marked visible
			// until its properties are counted.
			section.setVisible(true);
			
			int countVisible = 0;
			
			// These four lists are refilled in step below, so index j refers to the same property
			// in every list; the layout and refresh methods depend on that alignment.
			section.getProperties().clear();
			section.getTitles().clear();
			section.getEditors().clear();
			section.getEditorNodes().clear();

			ArrayList<String> propertyKeys = section.getPropertyKeys();
			
			//遍历分段的属性
			int p_size = propertyKeys.size();
			for (int j = 0; j < p_size; j++) {
				String propertyKey = propertyKeys.get(j);
				ps = section.getPropertyMap().get(propertyKey);
				AbstractPropEditor editor = section.getEditorMap().get(propertyKey);
				Label titleNode = section.getTitleMap().get(propertyKey);
				Node editorNode = section.getEditorNodeMap().get(propertyKey);
				p = ps.get(0);
				d = p.getDescription();

				// A missing editor means this key was never built in this section. The label, the
				// editor (from the factory of the first property's value) and its node are then
				// created and cached by property key.
				if (editor == null) {
					titleNode = new Label(d.getTitle());
					titleNode.setTooltip(new Tooltip(d.getTitle()));
					titleNode.setWrapText(true);
					section.getTitleMap().put(propertyKey, titleNode);
					IPropertyEditorFactory factory = p.getPropertyValue().getEditorFactory();
					editor = factory.newEditor(refObject, p);
					editor.setPropertyTable(propertyTable);
					editor.setCluster(ps);
					section.getEditorMap().put(propertyKey, editor);
					
					editorNode = editor.getEditorNode(env,refObject, p);
					section.getEditorNodeMap().put(propertyKey, editorNode);
				} else {
					// A cached editor is bound again and its content and item list refreshed for
					// the current reference object, and its cached label and node are reused.
					editor.setPropertyTable(propertyTable);
					editor.updateEditorContent(env,refObject, p);
					editor.updateItemList();
					editor.setCluster(ps);
				}
System.out.println(ps.getKey());
				getChildren().add(editorNode);
				getChildren().add(titleNode);
				section.getTitles().add(titleNode);
				section.getEditors().add(editor);
				section.getEditorNodes().add(editorNode);
				section.getProperties().add(ps);

				if (showValue) {
					// The editor shows the cluster's shared value, as computed by calcAllSame.
					editor.setValue(ps.getSameValue());
				}

				if (ps.isVisible()) {
					editorNode.setVisible(true);
					titleNode.setVisible(true);
					countVisible++;
				} else {
					editorNode.setVisible(false);
					titleNode.setVisible(false);
				}
			}
			// A section whose properties are all hidden is itself set invisible.
			if (countVisible == 0) {
				section.setVisible(false);
			}
		}
	}
	
	/**
	 * Re-applies cluster, value and visibility to the editors already built, without creating
	 * nodes.
	 */
	public void showProperties() {
		SectionContainer section = null;
		int size = sections.size();
		for (int i = 0; i < size; i++) {
			section = sections.get(i);
			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();
			PropertyCluster ps = null;
			Node titleNode = null;
			Node editorNode = null;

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
	
	@Override
	protected double computePrefWidth(double height) {
		Insets insets = getInsets();
		double w = 0d;
		double maxFirst = 0d;
		double maxSecond = 0d;
		/**
		 * 两个属性之间的空隙，使用的是HGap常量值
		 */
		
		SectionContainer section = null;
		int size = sections.size();
		
		//遍历每个小节
		for(int i=0;i<size;i++){
			section = sections.get(i);
			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();

			Node title = null;
			Node editorNode = null;
			
			//遍历小节中的每个属性
			int p_size = properties.size();
			for(int j=0;j<p_size;j++){
				title = titles.get(j);
				editorNode = editorNodes.get(j);
				double first = title.prefWidth(-1);
				double second = editorNode.prefWidth(-1);
				maxFirst = Math.max(first, maxFirst);
				maxSecond = Math.max(second, maxSecond);
			}
		}
		
		w = maxFirst + TitlePadding + maxSecond + HGap;
		
		return w + insets.getLeft() + insets.getRight();
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets insets = getInsets();
		double h = 0d;
		SectionContainer section = null;
		
		double minFirst = 100d;
		//遍历每个小节
		int size = sections.size();
		for(int i=0;i<size;i++){
			section = sections.get(i);
			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();
			double ch = 0d;	//组件高度(component height)
			if(section.isShowHead()) h += sectionTopGap;//每个小节有抬头时，高度固定增加40像素
			
			Label titleNode = null;
			Node editorNode = null;
			
			//遍历小节中的每个属性
			int p_size = properties.size();
			for(int j=0;j<p_size;j++){
				titleNode = titles.get(j);
				editorNode = editorNodes.get(j);
				if (titleNode.isVisible()) {
					double titleHeight = Math.max(titleNode.prefHeight(minFirst), MinHeight); // 标题的高度
					double editorHeight = Math.max(editorNode.prefHeight(-1), MinHeight); // 编辑器的高度

					ch = Math.max(titleHeight, editorHeight);
					h += ch;
					h += VGap;//纵向间距
				}
			}
			
			if(section.isShowHead()) h += sectionBottomGap;//每个小节有抬头时，高度固定增加10像素
		}
		
		h = h + insets.getTop() + insets.getBottom();
		
		

		return h;
	}

	@Override
	public void layoutChildren() {
		Insets insets = getInsets();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		
		double width = getWidth();
		double insideWidth = width-left-right-5d;
		double maxFirst = Math.max(100d, insideWidth*2d/5d);
			
		SectionContainer section = null;
		double secondWidth = insideWidth-maxFirst;
		double vPos = top;
		
		//遍历每个小节
		int size = sections.size();
		for(int i=0;i<size;i++){
			section = sections.get(i);
			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();
			
			if(section.isShowHead()){
				Node leftS = section.getLeftSeperator();
				Node rightS = section.getRightSeperator();
				Node center = section.getCenter();
				double textWidth = center.prefWidth(-1d);
				double hpadding = 4d;//两边的缩进
				double hgap = 6d;//标题两边的间隙
				double sHeight = 30d;//高度
				// Each separator gets the space left beside the centred header text. For width 300
				// and text width 60, each is 110 wide: left at 4, text at 120, right at 186.
				double sWidth = (width-textWidth)/2d-hpadding-hgap;
				leftS.resizeRelocate(hpadding, vPos, sWidth, sHeight);
				center.resizeRelocate(hpadding+sWidth+hgap, vPos, textWidth, sHeight);
				rightS.resizeRelocate(hpadding+sWidth+hgap*2d+textWidth, vPos, sWidth, sHeight);
				vPos += sectionTopGap;
			}
			
			double secondHPos = left+maxFirst+HGap;
			
			Label title = null;
			Node editorNode = null;
			//遍历小节中的每个属性
			int p_size = properties.size();
			for(int j=0;j<p_size;j++){
				title = titles.get(j);
				editorNode = editorNodes.get(j);
				
				// Hidden rows take no vertical space. computePrefHeight checks the title instead,
				// but both nodes are always hidden or shown together.
				if (editorNode.isVisible()) {
					double titleHeight = Math.max(title.prefHeight(maxFirst), MinHeight); // 标题的高度
					double editorHeight = Math.max(editorNode.prefHeight(-1), MinHeight); // 编辑器的高度
					title.resizeRelocate(left, vPos, maxFirst, titleHeight);
					editorNode.resizeRelocate(secondHPos, vPos, secondWidth, editorHeight);
					vPos += Math.max(titleHeight, editorHeight) + VGap;
				}
				
				
			}
			if(section.isShowHead()) vPos += sectionBottomGap;//小节底部的间隔
		}
	}

	/**
	 * 控件的显示 小节 属性 值 每个值对应者一个编辑器和标题，而一个属性对应者多个值，获取显示的值就是获取对应的编辑器和标题
	 * @param key 关键字
	 */
	public void refreshVisible(String key) {
		IPropertyEval eval = propertyTable.getEval();
		SectionContainer section = null;
		
		//遍历每个小节
		int size = sections.size();
		for(int i=0;i<size;i++){
			section = sections.get(i);
			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<Label> titles = section.getTitles();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			ArrayList<Node> editorNodes = section.getEditorNodes();
			
			PropertyCluster ps = null;
			Node titleNode = null;
			Node editorNode = null;
			
			//遍历小节中的每个属性
			int p_size = properties.size();
			for(int j=0;j<p_size;j++){
				ps = properties.get(j);
				titleNode = titles.get(j);
				editorNode = editorNodes.get(j);
				Property p = ps.get(0);
				PropertyDescription d = p.getDescription();
				// 计算visible之后，应该去遍历所有的控件，来控制它们的visible状态
				String visibleWhen = d.getVisible();
				// A cluster without a visibility expression keeps its current visibility; the key
				// argument is not used to narrow the pass.
				if(visibleWhen != null && !visibleWhen.isEmpty()){
					ps.setVisible(eval.evalBoolean(visibleWhen));
				}
				
				if(ps.isVisible()){
					titleNode.setVisible(true);
					editorNode.setVisible(true);
				}else{
					titleNode.setVisible(false);
					editorNode.setVisible(false);
				}
			}
		}
		this.requestLayout();
	}
	
	public void refreshItemList() {
		IPropertyEval eval = propertyTable.getEval();
		SectionContainer section = null;
		
		//遍历每个小节
		int size = sections.size();
		for(int i=0;i<size;i++){
			section = sections.get(i);
			ArrayList<PropertyCluster> properties = section.getProperties();
			ArrayList<AbstractPropEditor> editors = section.getEditors();
			
			PropertyCluster ps = null;
			AbstractPropEditor editor = null;
			
			//遍历小节中的每个属性
			int p_size = properties.size();
			for(int j=0;j<p_size;j++){
				ps = properties.get(j);
				editor = editors.get(j);
				
				Property p = ps.get(0);
				PropertyDescription d = p.getDescription();
				String relyKey = d.getRely();
				// The rely value is re-evaluated before the item list is refreshed, so the
				// editor's choices can follow the property it depends on. The shared value is then
				// recomputed and shown.
				if(relyKey != null && !relyKey.isEmpty()) {
					ps.setRelyValue(eval.evalString(relyKey));
				}
				
				editor.updateItemList();
				
				ps.calcAllSame();
				editor.setValue(ps.getSameValue());
			}
		}
		this.requestLayout();
	}

	private ScrollPane scrollPane = null;
	
	/**
	 * Created once. There is no horizontal scroll bar, and the content fits the viewport width, so
	 * rows wrap to the pane width.
	 */
	public ScrollPane getScrollPane(){
		if(scrollPane==null){
			scrollPane = new ScrollPane();
			scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scrollPane.setFitToWidth(true);
			scrollPane.setContent(this);
		}
		return scrollPane;
	}
	
	private TitledPane p = null;
	/**
	 * The pane and its scroll wrapper are created once, titled by looking up the group key in
	 * StringTable. Animation is switched off on every call.
	 */
	public TitledPane getTitlePane(){
		if(p==null){
			p = new TitledPane();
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
	
	public int getCountVisibleProp() {
		return countVisibleProp;
	}
}
