/*
 * Shows the properties shared by the selected objects as a JavaFX accordion, one titled pane per
 * property group. showProperty intersects the objects' properties with PropertyTableUtil and sorts
 * the clusters into PropertyTables cached per group. It evaluates each description's visible and
 * rely expressions with a PropertyParser built on this pane, and adds only tables that end up with
 * visible properties. The pane also answers property lookups from the current clusters, falling
 * back to the IConfigEnv. Value changes are forwarded to the IPropertyTreeListener.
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

public class RightPane extends StackPane implements IPropertyTable, IPropertyEval {

	private Accordion accordion = null;
	private PropertyParser parser = null;
	private IPropertyTreeListener listener = null;

	public RightPane(IPropertyTreeListener listener) {
		this.listener = listener;
		getStyleClass().add("right_pane");
		accordion = new Accordion();
		VBox.setVgrow(this, Priority.ALWAYS);
		VBox.setVgrow(accordion, Priority.ALWAYS);
		getChildren().add(accordion);
		parser = new PropertyParser(this);
	}

	/**
	 * When empty, showProperty expands the first pane; otherwise it expands the pane whose group
	 * matches case-insensitively.
	 */
	private String oldGroup = "";
	private List<IPropertyObject> objects = null;
	/**
	 * Holds the current selection's clusters by key and is rebuilt on each showProperty;
	 * getPropertyValue and getPropertyCluster read it.
	 */
	private HashMap<String, PropertyCluster> clusterMap = new HashMap<String, PropertyCluster>();
	private ArrayList<PropertyTable> listArray = new ArrayList<PropertyTable>();
	private IConfigEnv env = null;
	/**
	 * Tables persist across calls, so a group seen before reuses its table after clearSection.
	 * groupKeys holds only the current groups, in first-seen order.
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
		// Each pane's content is expected to be a ScrollPane wrapping a PropertyTable; the table's
		// children are cleared before the panes are dropped.
		int titleSize = accordion.getPanes().size();
		for(int i = 0 ; i < titleSize ; i++){
			TitledPane titlePane = accordion.getPanes().get(i);
			ScrollPane scrollPane = (ScrollPane)titlePane.getContent();
			PropertyTable pt = (PropertyTable)scrollPane.getContent();
			pt.getChildren().clear();
		}
		accordion.getPanes().clear();
		// An empty selection leaves an empty accordion and never reaches getIntersection, which
		// reads objects.get(0).
		if (objects.size() == 0) {
			return;
		}
		PropertyTableUtil util = new PropertyTableUtil(objects);
		ArrayList<PropertyCluster> intersection = util.getIntersection();
		int size = intersection.size();
		for (int i=0;i<intersection.size();i++){
			Property prop = intersection.get(i).get(0);
			PropertyDescription d = prop.getDescription();
			String group = d.getGroup();
			if (!groupKeys.contains(group)) {
				groupKeys.add(group);
			}
		}
		for(int i=0;i<groupKeys.size();i++){
			String groupKey = groupKeys.get(i);
			PropertyTable table = groupMap.get(groupKey);
			if (table == null) {
				table = new PropertyTable(groupKey, this);
				groupMap.put(groupKey, table);
			}else{
				table.clearSection();
			}
			listArray.add(table);
		}
		String visibleWhen = "";
		String relyKey = "";
		// clusterMap is filled in cluster order. Any expression that reads values through
		// getPropertyValue sees only keys stored earlier in this loop; later keys fall through to
		// env.
		for (int i = 0; i < size; i++) {
			PropertyCluster ps = intersection.get(i);
			ps.calcAllSame();
			Property p = ps.get(0);
			PropertyDescription d = p.getDescription();						
			clusterMap.put(d.getKey(), ps);
			visibleWhen = d.getVisible();
			// A null or empty visible expression means the property is shown.
			if (visibleWhen != null && !visibleWhen.isEmpty()) {
				ps.setVisible(evalBoolean(visibleWhen));
			} else {
				ps.setVisible(true);
			}
			relyKey = d.getRely();
			if (relyKey != null && !relyKey.isEmpty()) {
				ps.setRelyValue(evalString(relyKey));
			}
			String groupKey = d.getGroup();
			String sectionKey = d.getSection();
			PropertyTable table = groupMap.get(groupKey);
			table.addProperty(sectionKey, ps);
		}
		// Tables are built in groupKeys order, and a group whose properties are all hidden gets no
		// pane.
		for (int i = 0; i < groupKeys.size(); i++) {
			String groupKey = groupKeys.get(i);
			PropertyTable table = groupMap.get(groupKey);
			table.buildProperties(env, true);
			if(table.getCountVisibleProp()>0){
				accordion.getPanes().add(table.getTitlePane());
			}		
		}
		if (!accordion.getPanes().isEmpty()) {
			if (oldGroup == null || oldGroup.isEmpty()) {
				accordion.setExpandedPane(accordion.getPanes().get(0));
			} else {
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
		Object result = null;
		// Parser failures are printed, and a null result is passed to TypeConvertor.toBoolean.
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
		// A failed or null evaluation yields "".
		return result == null ? "" : result.toString();
	}

	@Override
	public List<IPropertyObject> getObjects() {
		return objects;
	}

	@Override
	public Object getPropertyValue(String key) {
		// Keys outside the current intersection are resolved by env against the first selected
		// object. This requires a prior showProperty with a non-empty list.
		PropertyCluster ps = clusterMap.get(key);
		if (ps == null) {
			return env.getPropertyValue(key, objects.get(0));
		}
		return ps != null ? ps.getSameValue() : null;
	}

	@Override
	public void setPropertyValue(String key, Object value) {
	}

	@Override
	public void refreshVisible(String key) {
		Iterator<PropertyTable> it = listArray.iterator();
		PropertyTable l = null;
		while (it.hasNext()) {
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
	public void fireValueChanged(AbstractPropEditor editor, PropertyDescription descriptor, List<IPropertyObject> objects, ArrayList<Property> properties,
			Object value) {
		// Without a listener, changes are not forwarded.
		if(listener!=null){
		    listener.fireValueChanged(descriptor, editor, objects, properties, value);
		}
	}

	@Override
	public PropertyCluster getPropertyCluster(String key) {
		return clusterMap.get(key);
	}

	/**
	 * Removes the panes and forgets the objects, then clears every cached table. groupMap keeps
	 * the tables for reuse, and clusterMap and groupKeys keep their contents until the next
	 * showProperty.
	 */
	public void clear() {
		accordion.getPanes().clear();
		this.objects = null;
		Set<Map.Entry<String, PropertyTable>> set = this.groupMap.entrySet();
		Iterator<Map.Entry<String, PropertyTable>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, PropertyTable> entry = it.next();
			entry.getValue().clear();
		}
	}
}
