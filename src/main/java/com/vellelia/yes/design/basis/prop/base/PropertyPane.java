/*
 * Shows the editable properties shared by a list of selected objects as an accordion with one
 * titled pane per property group. showProperty drives the whole pass: it asks PropertyTableUtil
 * for the property clusters common to all objects and groups them into one PropertyTable per
 * group. It then evaluates each cluster's visibility and rely expressions through this pane, has
 * each table build its editors, and adds only the groups that have something visible. The tables
 * call back into this class for objects, values, expression evaluation and change notification,
 * and groupMap keeps those tables alive across selections.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.eval.IPropertyEval;
import com.vellelia.yes.design.basis.prop.eval.PropertyParser;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.scene.control.Accordion;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class PropertyPane extends StackPane implements IPropertyTable, IPropertyEval {
	
	/**
	 * Holds one TitledPane per group that has at least one visible property, in group order.
	 */
	private Accordion accordion = null;
	
	/**
	 * 表达式语法实现
	 */
	private PropertyParser parser = null;
	
	private IPropertyTreeListener listener = null;
	
	public PropertyPane(IPropertyTreeListener listener) {
		this.listener = listener;
		getStyleClass().add("right_pane");
		accordion = new Accordion();
		VBox.setVgrow(this, Priority.ALWAYS);
		VBox.setVgrow(accordion, Priority.ALWAYS);
		this.getChildren().add(accordion);
		parser = new PropertyParser(this);
	}
	
	/**
	 * Name of the group whose pane should be expanded after a rebuild; when it is empty, the first
	 * pane is expanded.
	 */
	private String oldGroup = "";
	private List<IPropertyObject> objects = null;
	/**
	 * Maps each property key of the current selection to its cluster. It is rebuilt on every
	 * showProperty and read by getPropertyValue and getPropertyCluster.
	 */
	private HashMap<String, PropertyCluster> clusterMap = new HashMap<String, PropertyCluster>();
	/**
	 * Tables of the groups in the current selection, in first-seen order; the refresh methods
	 * iterate only these.
	 */
	private ArrayList<PropertyTable> listArray = new ArrayList<PropertyTable>();
	private IConfigEnv env = null;
	/**
	 * Kept across calls, so a group seen again reuses its table together with that table's cached
	 * labels and editors.
	 */
	private HashMap<String, PropertyTable> groupMap = new HashMap<String, PropertyTable>();
	private ArrayList<String> groupKeys = new ArrayList<String>();
	
	@Override
	public void showProperty(IConfigEnv env, List<IPropertyObject> objects) {
		this.env = env;
		clusterMap.clear();
		groupKeys.clear();
		this.objects = objects;
		listArray.clear();
		
		// Each old table's children are emptied before its pane is detached from the accordion.
		int titleSize = accordion.getPanes().size();
		TitledPane titlePane = null;
		ScrollPane scrollPane = null;
		PropertyTable pt = null;
		for (int i = 0; i < titleSize; i++) {
			titlePane = accordion.getPanes().get(i);
			scrollPane = (ScrollPane) titlePane.getContent();
			pt = (PropertyTable) scrollPane.getContent();
			pt.getChildren().clear();
		}
		accordion.getPanes().clear();
		
		// An empty selection leaves the accordion empty, but env and objects are still replaced.
		if (objects.size() == 0) return;
		
		PropertyTableUtil util = new PropertyTableUtil(objects);
		ArrayList<PropertyCluster> intersection = util.getIntersection();
		
		int size = intersection.size();
		{
			// Group order follows first appearance in the intersection: clusters in groups A, B, A
			// give the tables A and then B.
			for (int i = 0; i < intersection.size(); i++) {
				Property prop = intersection.get(i).get(0);
				PropertyDescription d = prop.getDescription();
				String group = d.getGroup();
				if (!groupKeys.contains(group)) {
					groupKeys.add(group);
				}
			}
		}
		
		for (int i = 0; i < groupKeys.size(); i++) {
			String groupKey = groupKeys.get(i);
			PropertyTable table = groupMap.get(groupKey);
			// A reused table only drops its section and property keys, so its editors stay cached
			// for keys that come back.
			if (table == null) {
				table = new PropertyTable(groupKey, this);
				groupMap.put(groupKey, table);
			} else {
				table.clearSection();
			}
			listArray.add(table);
		}
		
		String visibleWhen = "";
		String relyKey = "";
		for (int i = 0; i < size; i++) {
			PropertyCluster ps = intersection.get(i);
			ps.calcAllSame();
			Property p = ps.get(0);
			PropertyDescription d = p.getDescription();
			// clusterMap is filled while this loop runs, so a visibility or rely expression sees
			// only clusters earlier in the intersection; any other key falls through to env in
			// getPropertyValue.
			clusterMap.put(d.getKey(), ps);
			
			visibleWhen = d.getVisible();
			if (visibleWhen != null && !visibleWhen.isEmpty()) {
				// A cluster without a visibility expression is always shown.
				ps.setVisible(evalBoolean(visibleWhen));
			} else {
				ps.setVisible(true);
			}
			
			//设置依赖项的值
			relyKey = d.getRely();
			if (relyKey != null && !relyKey.isEmpty()) {
				ps.setRelyValue(evalString(relyKey));
			}
			
			String groupKey = d.getGroup();
			String sectionKey = d.getSection();
			
			// The table always exists here, because every group of the intersection was put into
			// groupMap by the loop above.
			PropertyTable table = groupMap.get(groupKey);
			table.addProperty(sectionKey, ps);
		}
		
		int groupSize = groupKeys.size();
		for(int i=0;i<groupSize;i++){
			String groupKey = groupKeys.get(i);
			PropertyTable table = groupMap.get(groupKey);
			// getCountVisibleProp was counted as clusters were added, so a group whose clusters
			// are all hidden gets no pane in the accordion.
			table.buildProperties(env, true);
			if (table.getCountVisibleProp() > 0) {
				accordion.getPanes().add(table.getTitlePane());
			}
		}
		
		if(!accordion.getPanes().isEmpty()){
			
			if (oldGroup == null || oldGroup.isEmpty()) {
				accordion.setExpandedPane(accordion.getPanes().get(0));
			} else {
				// The match is case-insensitive. If no pane matches, no pane is expanded.
				Iterator<TitledPane> it = accordion.getPanes().iterator();
				TitledPane tp = null;
				PropertyTable table = null;
				while (it.hasNext()) {
					tp = it.next();
					table = (PropertyTable) tp.getContent();
					if (oldGroup.equalsIgnoreCase(table.getGroup())) {
						accordion.setExpandedPane(tp);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public boolean evalBoolean(String s) {
		// Parser failures are printed, and a null result is handed to the converter.
		Object result = null;
		try {
			result = parser.eval(s);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return TypeConvertor.toBoolean(result);
	}

	@Override
	public String evalString(String s) {
		Object result = null;
		try {
			result = parser.eval(s);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// A failed or null evaluation yields an empty string.
		return result == null ? "" : result.toString();
	}

	@Override
	public List<IPropertyObject> getObjects() {
		return objects;
	}

	@Override
	public Object getPropertyValue(String key) {
		PropertyCluster ps = clusterMap.get(key);
		// Keys outside the current clusters are read through env from the first selected object,
		// which assumes a non-empty selection.
		if (ps == null) {
			return env.getPropertyValue(key,objects.get(0));
		}
		return ps != null ? ps.getSameValue() : null;
	}

	@Override
	public void setPropertyValue(String key, Object value) {}

	@Override
	public void refreshVisible(final String key) {
		Iterator<PropertyTable> it = listArray.iterator();
		PropertyTable l = null;
		while(it.hasNext()){
			l = it.next();
			l.refreshVisible(key);
		}
	}

	@Override
	public void refreshItemList() {
		Iterator<PropertyTable> it = listArray.iterator();
		PropertyTable l = null;
		while (it.hasNext()) {
			l = it.next();
			l.refreshItemList();
		}
	}
	
	@Override
	public IPropertyEval getEval() {
		return this;
	}
	
	@Override
	public IConfigEnv getConfigEnv() {
		return env;
	}

	@Override
	public boolean fireValueChanging(PropertyDescription descriptor, Object value) {
		return true;
	}
	
	@Override
	public void fireValueChanged(AbstractPropEditor editor, PropertyDescription descriptor, List<IPropertyObject> objects,
			ArrayList<Property> properties, Object value) {
		// Change events are only forwarded when a listener was given; fireValueChanging never
		// vetoes a change.
		if (listener != null) {
			listener.fireValueChanged(descriptor, editor, objects, properties, value);
		}
	}

	@Override
	public PropertyCluster getPropertyCluster(String key) {
		return clusterMap.get(key);
	}
	
	/**
	 * Tables stay in groupMap after this call; only their contents are cleared.
	 */
	public void clear() {
		accordion.getPanes().clear();
		objects = null;
		Set<Map.Entry<String, PropertyTable>> set = groupMap.entrySet();
		Iterator<Map.Entry<String, PropertyTable>> it = set.iterator();
		while(it.hasNext()){
			Map.Entry<String, PropertyTable> entry = it.next();
			entry.getValue().clear();
		}
	}
}
