/*
 * Shows the properties of one or more selected config objects as an Accordion with one titled pane
 * per group that holds at least one shared property. showProperty asks PropertyTableUtil for the
 * clusters the objects share and evaluates each descriptor's visibility expression through the
 * PropertyParser. It then files each cluster under its group's PropertyList, using the lookups
 * built from groupInfo and sectionInfo, and finally builds each list and wraps it in a pane. The
 * table also serves as the IPropertyTable and IPropertyEval that editors call back into:
 * clusterMap, filled during showProperty, backs getPropertyValue, and value changes are passed on
 * to the registered listener.
 */
package com.vellelia.yes.design.property;

import com.vellelia.yes.design.property.eval.IPropertyEval;
import com.vellelia.yes.design.property.eval.PropertyParser;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.scene.control.Accordion;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.StackPane;

public class PropertyTable extends StackPane implements IPropertyTable, IPropertyEval {
	private Accordion accordion = null;
	private PropertyParser parser = null;
	
	public PropertyTable() {
		super();
		
		this.accordion = new Accordion();
		this.getChildren().add(this.accordion);
		this.parser = new PropertyParser(this);
	}
	
	/**
	 * Rows of groupInfo and sectionInfo hold a key at index 0 and a title at index 1. Every
	 * descriptor's group and section key must appear in them, because the indexes read back from
	 * the lookups are used without a null check.
	 */
	public void showProperty(IConfigEnv env, int type, Object[][] groupInfo, Object[][] sectionInfo, ArrayList<IConfigObject> objects) {
		// *** 定义过程变量 ***
		// oldGroup	  ：当前显示分组名称
		// type		  ：显示对象类型
		// groupInfo  ：分组信息
		// sectionInfo：分块信息
		// objects    ：对象列表
		// ***********************************************
		
		// 判断是否需要生成面板，如果type变化了，则需要重新生成面板，否则只作刷新
		// 初始类型不一致，表示需要重新生成面板
		boolean typeChanged = true;
		// Clearing first means an expression evaluated during the loop only sees clusters already
		// registered, in intersection order, including the current one.
		this.clusterMap.clear();
		
		// 更新过程变量
		this.type       = type;
		this.groupInfo  = groupInfo;
		this.sectionInfo= sectionInfo;
		this.objects    = objects;
		
		// 获取交集
		PropertyTableUtil util = new PropertyTableUtil(objects);
		ArrayList<PropertyCluster> intersection = util.getIntersection();
		int size = intersection.size();
		int groupSize = groupInfo.length;
		int sectionSize = sectionInfo.length;
		
		if(typeChanged) {
			// A rebuild discards the old lists and panes; groupCluster slot i will hold the
			// PropertyList for groupInfo[i], or stay null.
			this.listArray.clear();
			this.accordion.getPanes().clear();
			
			this.groupLookup.clear();
			groupCluster = new Object[groupSize];
			
			// Maps each group key to its row, e.g. {{"Base","Basic"},{"Layout","Layout"}} gives
			// Base→0 and Layout→1.
			for(int i=0; i<groupSize; i++) {
				Object[] vg = groupInfo[i];
				String groupKey = (String)vg[0];
				this.groupLookup.put(groupKey, i);
			}
			// *** 创建段的索引 ***
			for(int i=0; i<sectionSize; i++) {
				Object[] vs = sectionInfo[i];
				String sectionKey = (String)vs[0];
				this.sectionLookup.put(sectionKey, i);
			}
		} else {
			// *** 创建段的种子 ***
			sectionIndexSeed = new int[sectionSize];
			for(int i=0; i<sectionSize; i++) sectionIndexSeed[i] = 0;
		}
		
		// *** 复用段的索引变量 ***
		Integer groupIndex = null, sectionIndex = null;
		int propertyIndex = -1;
		String visibleWhen = "";
		// *** 显示交集 ***
		for(int i=0; i<size; i++) {
			PropertyCluster ps = intersection.get(i);
			ps.calcAllSame();
			IProperty p = ps.get(0);
			PropertyDescriptor d = p.getDescriptor();
			// Registered before the visibility check, so a descriptor's expression may refer to
			// its own key.
			this.clusterMap.put(d.getKey(), ps);
			
			visibleWhen = d.getVisible();
			// A null or empty expression means visible; a failing expression goes through
			// evalBoolean's error path instead of aborting the loop.
			if(visibleWhen != null && !visibleWhen.isEmpty()) {
				ps.setVisible(this.evalBoolean(visibleWhen));
			} else {
				ps.setVisible(true);
			}
			
			String groupKey = d.getGroup();
			String sectionKey = d.getSection();
			
			groupIndex = this.groupLookup.get(groupKey);
			sectionIndex = this.sectionLookup.get(sectionKey);
			
			// 在使用前创建对象，避免性能浪费
			PropertyList list = null;
			// Lists are created on first use, so a group with no shared property gets no list and
			// no pane.
			list = (PropertyList)groupCluster[groupIndex];
			if(list == null) {
				list = new PropertyList(groupKey, this);
				this.listArray.add(list);
				this.groupCluster[groupIndex] = list;
			}
			
			String sectionTitle = (String)sectionInfo[sectionIndex][1];
			
			if(typeChanged) {
				// Properties are added in the order PropertyTableUtil returns them, which is the
				// order in which their keys were first seen.
				list.addProperty(sectionKey, sectionTitle, ps);
			} else {
				propertyIndex = this.sectionIndexSeed[groupIndex];
				list.setProperty(sectionKey, propertyIndex, ps);
				this.sectionIndexSeed[groupIndex] = (propertyIndex + 1);
			}
		}
		
		if(typeChanged) {
			// 显示类型不同，表示需要重新生成面板
			for(int i=0; i<groupSize; i++) {
				PropertyList list = (PropertyList)groupCluster[i];
				if(list != null) {
					Object[] vg = groupInfo[i];
					String groupTitle = (String)vg[1];
					
					list.buildProperties(env, true);
					
					TitledPane p = new TitledPane();
					p.setText(groupTitle);
					p.setContent(list);
					this.accordion.getPanes().add(p);
				}
			}
			
			// 展开选中项的面板
			if(!this.accordion.getPanes().isEmpty()) {
				// With a non-empty oldGroup, the pane whose list group matches it
				// case-insensitively is expanded; if none matches, this code expands none.
				// Otherwise the first pane is expanded.
				if(this.oldGroup != null && !this.oldGroup.isEmpty()) {
					Iterator<TitledPane> it = this.accordion.getPanes().iterator();
					TitledPane tp = null;
					
					PropertyList list = null;
					while(it.hasNext()) {
						tp = it.next();
						list = (PropertyList)tp.getContent();
						
						if(this.oldGroup.equalsIgnoreCase(list.getGroup())) {
							this.accordion.setExpandedPane(tp);
							break;
						}
					}
				} else {
					this.accordion.setExpandedPane(this.accordion.getPanes().get(0));
				}
			}
		} else {
			// *** 刷新控件的显示 ***
			for(int i=0; i<groupSize; i++) {
				PropertyList list = (PropertyList)groupCluster[i];
				if(list != null) list.showProperties();
			}
		}
	}
	
	//**************************************
	//* 接口的实现部分
	//**************************************
	private String oldGroup = "";
	private int type = -1;
	private Object[][] groupInfo = null, sectionInfo = null;
	private ArrayList<IConfigObject> objects = null;
	private HashMap<String, PropertyCluster> clusterMap = new HashMap<String, PropertyCluster>();
	
	private HashMap<String, Integer> groupLookup = new HashMap<String, Integer>();
	private HashMap<String, Integer> sectionLookup = new HashMap<String, Integer>();
	
	/**
	 * Indexed like groupInfo; each slot holds a PropertyList or null.
	 */
	private Object[] groupCluster = null;
	private int[] sectionIndexSeed = null;
	
	/**
	 * Lists in creation order; refreshVisible walks them.
	 */
	private ArrayList<PropertyList> listArray = new ArrayList<PropertyList>();
	
	// 监听
	private IPropertyTableListener listener = null;
	public void setListener(IPropertyTableListener listener) {
		this.listener = listener;
	}
	
	@Override
	public ArrayList<IConfigObject> getObjects() {
		return this.objects;
	}

	@Override
	public Object getPropertyValue(String key) {
		PropertyCluster ps = this.clusterMap.get(key);
		// Returns the cluster's shared value, or null when the key is not in the current
		// intersection.
		return (ps != null ? ps.getSameValue() : null);
	}

	@Override
	public void setPropertyValue(String key, Object value) {
		// 暂时没用
	}

	@Override
	public void refreshVisible(String key) {
		// Passes the changed key to every list created by the last showProperty so each can
		// re-check its visibility expressions.
		Iterator<PropertyList> it = this.listArray.iterator();
		PropertyList l = null;
		while(it.hasNext()) {
			l = it.next();
			l.refreshVisible(key);
		}
	}
	
	@Override
	public boolean evalBoolean(String expression) {
		Object result = null;
		// Any Throwable from the parser is printed and leaves result null, so the caller still
		// gets a boolean converted by TypeConvertor instead of an exception.
		try {
			result = this.parser.eval(expression);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return TypeConvertor.toBoolean(result);
	}

	@Override
	public IPropertyEval getEval() {
		return this;
	}

	@Override
	public boolean fireValueChanging(PropertyDescriptor descriptor, Object value) {
		// Returning true lets every change reported through AbstractPropEditor.flush proceed.
		return true;
	}

	@Override
	public void fireValueChanged(PropertyDescriptor descriptor, ArrayList<IConfigObject> objects, ArrayList<IProperty> properties, Object value) {
		// Without a listener, changes are applied to the cluster but reported nowhere.
		if(this.listener != null) {
			this.listener.fireValueChanged(descriptor, objects, properties, value);
		}
	}
}
