/*
 * Applies component extensions to one form. process builds a list of extensions from two common
 * definitions: first the one fetched with an empty key, then the one for the form's project key.
 * It then walks every component in the form body depth-first. Each extension whose evaluator
 * matches a component has its attributes and child objects set onto that component, or onto the
 * component's properties object, through setters found by reflection. For grids, the same matching
 * also runs on each row and cell, and for list views on each column.
 */
package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaComponentExt;
import com.vellelia.yigo.meta.commondef.MetaComponentExtCollection;
import com.vellelia.yigo.meta.commondef.MetaPropertiesExt;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.compext.FieldAndMethodMap;
import com.vellelia.yigo.meta.util.compext.MethodParamTypeUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MetaComponentExtProcess{
	private IMetaFactory metaFactory;
	private MetaForm metaForm;
	/**
	 * Stays null until process runs initComponentExtCollection. Every merge helper iterates it, so
	 * none may be called before that.
	 */
	private ArrayList<MetaComponentExt> extList = null;

	public MetaComponentExtProcess(IMetaFactory metaFactory, MetaForm metaForm) {
		this.metaFactory = metaFactory;
		this.metaForm = metaForm;
	}

	public void process() throws Throwable {
		// 初始化MetaComponentExt
		this.initComponentExtCollection();
		// When no extension was found, the tree walk is skipped entirely.
		if (extList.size() > 0) {
			// 合并MetaComponentExt到MetaComponent
			this.mergeMetaComponentExt2MetaComponent();
		}
	}
	
	private void mergeMetaComponentExt2MetaComponent() {
		MetaBody metaBody = metaForm.getMetaBody();
		// Explicit stack instead of recursion. A component is merged before its children are
		// pushed, so a parent always receives its extensions before any of its descendants.
		// Siblings come off the stack in reverse index order.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int count = metaBody.size();
		for (int i = 0; i < count; i ++) {
			stack.push(metaBody.get(i));
		}
		MetaComponent metaComponent = null;
		while(!stack.isEmpty()){
			metaComponent = stack.pop();
			this.mergeMetaComponent(metaComponent);
			int size = metaComponent.getComponentCount();
			for (int i = 0; i < size; i++) {
				stack.add(metaComponent.getComponent(i));
			}
		}
	}

	private void mergeMetaComponent(MetaComponent component) {
		// 处理控件
		for (int i = 0; i < extList.size(); i++) {
			MetaComponentExt componentExt = extList.get(i);
			if (this.checkMetaComponent(component, componentExt)) {
				this.mergeComp(component, componentExt);
			}
		}
		
		// grid处理
		if(component.getControlType() == 217) {
			MetaGrid metaGrid = (MetaGrid) component;
			// 处理rows
			for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
				for (int j = 0; j < extList.size(); j ++) {
					if(this.checkMetaGridRow(metaGrid, metaGridRow, extList.get(j))) {
						this.mergeGridRow(metaGridRow, extList.get(j));
					}
				}
				// 处理每一行的cells
				for (int i = 0; i < metaGridRow.size(); i++) {
					MetaGridCell metaGridCell = metaGridRow.get(i);
					for (int j = 0; j < extList.size(); j ++) {
						if(this.checkMetaGridCell(metaGrid, metaGridCell, extList.get(j))) {
							this.mergeGridCell(metaGridCell, extList.get(j));
						}
					}
				}
			}
		}
		
		// listview处理
		if(component.getControlType() == 216) {
			MetaListView metaListView = (MetaListView) component;
			// 处理listViewColumn
			for (MetaListViewColumn metaListViewColumn : metaListView.getColumnCollection()) {
				for (int j = 0; j < extList.size(); j ++) {
					if(this.checkMetaListViewColumn(metaListView, metaListViewColumn, extList.get(j))) {
						this.mergeComp(metaListViewColumn, extList.get(j));
					}
				}
			}
		}

	}

	// 判断控件扩展是否匹配控件
	private boolean checkMetaComponent(MetaComponent component,
			MetaComponentExt componentExt) {
		// Matching is delegated entirely to the extension's evaluator, with the form passed in as
		// context.
		return componentExt.getEval().matches(metaForm, component);
	}

	// 判断控件扩展是否匹配grid row
	private boolean checkMetaGridRow(MetaGrid metaGrid,
			MetaGridRow metaGridRow, MetaComponentExt componentExt) {
		return componentExt.getEval().matches(metaForm, metaGrid, metaGridRow);
	}

	// 判断控件扩展是否匹配grid cell
	private boolean checkMetaGridCell(MetaGrid metaGrid,
			MetaGridCell metaGridCell, MetaComponentExt componentExt) {
		return componentExt.getEval().matches(metaForm, metaGrid, metaGridCell);
	}

	// 判断控件扩展是否匹配listview column
	private boolean checkMetaListViewColumn(MetaListView metaListView,
			MetaListViewColumn metaListViewColumn, MetaComponentExt componentExt) {
		return componentExt.getEval()
				.matches(metaForm, metaListView, metaListViewColumn);
	}

	private void mergeGridCell(MetaGridCell cell, MetaComponentExt metaComponentExt) {
		MetaPropertiesExt propExt = metaComponentExt.getProperties();
		String[] attrNames = propExt.getAttrNames();
		List<AbstractMetaObject> childs = propExt.getChilds();
		Method md = null;
		if (attrNames != null) {
			for (int i = 0; i < attrNames.length; ++i) {
				// Attribute names are lowercased before lookup. For example, "Caption" is looked
				// up as "caption", first as a setter on MetaGridCell.
				md = FieldAndMethodMap.getInstance().getSetMethod(MetaGridCell.class.getName(),	attrNames[i].toLowerCase());
				// The parse class is looked up on the cell's properties class even when the setter
				// found is on the cell itself.
				Class<?> pClass = FieldAndMethodMap.getInstance().getParseClass(cell.getProperties().getClass().getName(),	attrNames[i].toLowerCase());
				try {
					if (md != null) {
						if(pClass!=null){
							// A registered parse class converts the raw string through its
							// parse(String), called with a null receiver, i.e. as a static method.
							// Otherwise MethodParamTypeUtil converts the string to the setter's
							// parameter type.
							Method m = pClass.getMethod("parse", new Class[]{String.class});
							if(m!=null){
								Object pValue = m.invoke(null, propExt.getAttr(attrNames[i]));
								md.invoke(cell, pValue);
							}
						}else{
							Object value = MethodParamTypeUtil.parseMethodPara(md,propExt.getAttr(attrNames[i]));
							md.invoke(cell, value);	
						}
					}else{
						// Fallback: the attribute is set on the cell's properties object when the
						// cell itself has no matching setter.
						md = FieldAndMethodMap.getInstance().getSetMethod(cell.getProperties().getClass().getName(),	attrNames[i].toLowerCase());
						if (md != null) {
							if(pClass!=null){
								Method m = pClass.getMethod("parse", new Class[]{String.class});
								if(m!=null){
									Object pValue = m.invoke(null, propExt.getAttr(attrNames[i]));
									md.invoke(cell.getProperties(), pValue);
								}
							}else{
								Object value = MethodParamTypeUtil.parseMethodPara(md,propExt.getAttr(attrNames[i]));
								md.invoke(cell.getProperties(), value);	
							}
						}
					}
				} catch (Throwable e) {
					// Failures are printed per attribute, so one bad value does not stop the
					// remaining attributes or the children from being applied.
					e.printStackTrace();
				}
			}
		}
		for (int j = 0; j < childs.size(); ++j) {
			AbstractMetaObject child = childs.get(j);
			// Child objects are matched to a setter by their lowercased tag name. Each target
			// receives child.clone() rather than the shared instance held by the extension.
			md = FieldAndMethodMap.getInstance().getSetMethod(cell.getClass().getName(), child.getTagName().toLowerCase());
			try {
				if (md != null) {
					md.invoke(cell, child.clone());
				}else{
					md = FieldAndMethodMap.getInstance().getSetMethod(cell.getProperties().getClass().getName(), child.getTagName().toLowerCase());
					if (md != null) {
						md.invoke(cell.getProperties(), child.clone());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike cells and components, rows use only MetaGridRow setters: there is no properties
	 * fallback and no parse-class conversion.
	 */
	private void mergeGridRow(MetaGridRow row, MetaComponentExt metaComponentExt) {
		MetaPropertiesExt propExt = metaComponentExt.getProperties();
		String[] attrNames = propExt.getAttrNames();
		List<AbstractMetaObject> childs = propExt.getChilds();
		Method md = null;
		if (attrNames != null) {
			for (int i = 0; i < attrNames.length; ++i) {
				md = FieldAndMethodMap.getInstance().getSetMethod(MetaGridRow.class.getName(), attrNames[i].toLowerCase());
				try {
					if (md != null) {
						Object value = MethodParamTypeUtil.parseMethodPara(md,propExt.getAttr(attrNames[i]));
						md.invoke(row, value);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		for (int j = 0; j < childs.size(); ++j) {
			AbstractMetaObject child = childs.get(j);
			md = FieldAndMethodMap.getInstance().getSetMethod(row.getClass().getName(), child.getTagName().toLowerCase());
			try {
				if (md != null) {
					md.invoke(row, child.clone());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 合成效果
	 * 
	 * @param component
	 * @param metaComponentExt
	 */
	private void mergeComp(MetaComponent component, MetaComponentExt metaComponentExt) {
		// Sets each extension attribute through a setter on the component's class if one exists,
		// else through one on its properties object. The parse-class route and the per-attribute
		// error handling are the same as for grid cells.
		MetaPropertiesExt propExt = metaComponentExt.getProperties();
		String[] attrNames = propExt.getAttrNames();
		List<AbstractMetaObject> childs = propExt.getChilds();
		Method md = null;
		AbstractMetaObject properties = null;
		
		if (attrNames != null) {
			for (int i = 0; i < attrNames.length; ++i) {
				md = FieldAndMethodMap.getInstance().getSetMethod(component.getClass().getName(), attrNames[i].toLowerCase());
				// Re-read on every attribute; it may be null.
				properties = component.getProperties();
				Class<?> pClass = null;
				if(properties!=null)
					pClass = FieldAndMethodMap.getInstance().getParseClass(properties.getClass().getName(), attrNames[i].toLowerCase());
				try {
					if (md != null) {
						if(pClass!=null){
							Method m = pClass.getMethod("parse", new Class[]{String.class});
							if(m!=null){
								Object pValue = m.invoke(null, propExt.getAttr(attrNames[i]));
								md.invoke(component, pValue);
							}
						}else{
							Object value = MethodParamTypeUtil.parseMethodPara(md,propExt.getAttr(attrNames[i]));
							md.invoke(component, value);
						}
					}else{
						// When properties is null, md remains null, so an attribute with no
						// component setter is skipped without error.
						if(properties!=null)
							md = FieldAndMethodMap.getInstance().getSetMethod(properties.getClass().getName(), attrNames[i].toLowerCase());
						if (md != null) {
							if(pClass!=null){
								Method m = pClass.getMethod("parse", new Class[]{String.class});
								if(m!=null){
									Object pValue = m.invoke(null, propExt.getAttr(attrNames[i]));
									md.invoke(properties, pValue);
								}
							}else{
								Object value = MethodParamTypeUtil.parseMethodPara(md,propExt.getAttr(attrNames[i]));
								md.invoke(properties, value);	
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		for (int j = 0; j < childs.size(); ++j) {
			AbstractMetaObject child = childs.get(j);			
			// Children follow the same order: a component setter first, then a properties setter,
			// each given a clone.
			md = FieldAndMethodMap.getInstance().getSetMethod(component.getClass().getName(), child.getTagName().toLowerCase());
			try {
				if (md != null) {
					md.invoke(component, child.clone());
				}else{
					md = FieldAndMethodMap.getInstance().getSetMethod(
							component.getProperties().getClass().getName(),
							child.getTagName().toLowerCase());
					if (md != null) {
						md.invoke(component.getProperties(), child.clone());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private void initComponentExtCollection() throws Throwable {
		// Rebuilt on every call, so running process again does not accumulate duplicates. Entries
		// present in both definitions are kept twice.
		extList = new ArrayList<MetaComponentExt>();
		String projectKey = metaForm.getProjectKey();
		// A missing definition or a missing extension collection just contributes nothing.
		MetaCommonDef solutionComDef = metaFactory.getCommondDef(""); 
		if (solutionComDef != null) {
			MetaComponentExtCollection extCollection = solutionComDef.getComponentExtCollection();
			if (extCollection != null) {
				extList.addAll(extCollection.getList());
			}
		}
		MetaCommonDef projectComDef = metaFactory.getCommondDef(projectKey);
		if (projectComDef != null) {
			MetaComponentExtCollection extCollection = projectComDef.getComponentExtCollection();
			if (extCollection != null) {
				extList.addAll(extCollection.getList());
			}
		}

	}

}
