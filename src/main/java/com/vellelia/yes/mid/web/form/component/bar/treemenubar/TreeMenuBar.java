/*
 * Models a tree menu whose root entry holds nested entries and leaf items, where clicking a leaf
 * opens the form it names. On event 0 the clicked key, passed as extParas, is searched depth-first
 * from the root entry. A leaf's form is then built through WebProxyUIBuilder into the form's
 * default container. The root entry must be set through setRootEntryModel before events arrive or
 * the model tree is walked, since both read it. The component holds no value and takes no focus.
 */
package com.vellelia.yes.mid.web.form.component.bar.treemenubar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.ui.WebProxyUIBuilder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class TreeMenuBar extends BaseComponent {

	public TreeMenuBar(IComponentSite owner, AbstractModelObject parent) {
		super(owner, parent);
	}

	@Override
	public String getTagName() {
		// The tag name follows the default flag: true gives Tree, false gives TreeMenuBar.
		return this.isDefault ? "Tree" : "TreeMenuBar";
	}
	private int style = -1;
	private String source = "";
	private String tag = "";
	private boolean isDefault = false;
	private TreeMenuEntry rootEntryModel;
	private int menuType = 1;
	
	public int getMenuType() {
		return menuType;
	}

	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}
	
	public void setRootEntryModel(TreeMenuEntry rootModel) {
		this.rootEntryModel = rootModel;
		// Fixes the root's name in its parent as rootEntry, in place of the tag-based fallback in
		// TreeMenuEntryItem.
		rootEntryModel.setNameInParent("rootEntry");
	}
	
	public TreeMenuEntry getRootEntryModel() {
		return this.rootEntryModel;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public int getStyle() {
		return this.style;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getSource() {
		return this.source;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getTag() {
		return this.tag;
	}
	
	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> para) throws Throwable {
        switch (eventType) {
            // 点击菜单项：在默认容器中打开对应表单
            case 0:
            	String frmKey = "";
            	// A null result, when no leaf key matches, leaves the event without effect.
            	TreeMenuEntryItem subItem = getEntryItem(rootEntryModel, (String)para.get("extParas"));
            	if (subItem != null) {
					switch (subItem.getType()) {
					case TreeMenuEntryItem.TREEMENUENTRYITEM:
						Container defaultContainer = (Container) form.getDefaultContainer(); 
						// Falls back to the form's own container when no default container is set.
						if(defaultContainer==null){
							defaultContainer = (Container) form.getContainer(); 
						}
						frmKey = subItem.getFormKey();
						String subItemParameters = subItem.getParameters();
						
		        		IVEHost veHost = form.getVEHost();
		    			IMetaFactory metaFactory = veHost.getVE().getMetaFactory();
		    			MetaForm metaForm = metaFactory.getMetaForm(frmKey);
		    			WebProxyUIBuilder b = new WebProxyUIBuilder();
						b.setVEHost(veHost);
						b.setFormSite(form.getFormSite());
						b.setMetaForm(metaForm);
						b.setContainer(defaultContainer);
						b.setParentForm(form);
						// Parameters are put on the empty form between newEmpty and build, so they
						// are in place when build runs.
						Form newForm = b.newEmpty();
		    			if (subItemParameters != null && !subItemParameters.isEmpty()) {
			    			String[] parameterArray = subItemParameters.split(";");
			    			for (String s : parameterArray) {
								// Each segment must contain an equals sign, and the split is at
								// the first one, so a=b=c gives key a and value b=c.
								int index = s.indexOf('=');
								String k = s.substring(0, index);
								String v = s.substring(index + 1);
								newForm.setParameter(k, v);
							}
		    			}
		    			b.build(newForm);
						break;
					// Clicking an entry rather than a leaf does nothing here.
					case TreeMenuEntryItem.TREEMENUENTRY:
						break;
					}
            	}
            	break;
        }
	}
	
	/**
	 * Searches depth-first in child order, going down into entries and comparing leaf keys without
	 * regard to case. The first match wins: key ORDER finds an item keyed order inside a nested
	 * entry before any later sibling is checked. Returns null when nothing matches.
	 */
	private TreeMenuEntryItem getEntryItem(TreeMenuEntry rootEntry, String subNodeKey) {
		TreeMenuEntryItem resultItem = null;
		for (int i = 0; i < rootEntry.getChildItems().size(); i++) {
			AbstractModelObject subItem = rootEntry.getChildItems().get(i);
			if (subItem instanceof TreeMenuEntry) {
				resultItem = getEntryItem((TreeMenuEntry) subItem, subNodeKey);
				if (resultItem != null) {
					return resultItem; 
				}
			} else {
				if (((TreeMenuEntryItem) subItem).getKey().equalsIgnoreCase(subNodeKey)) {
					return (TreeMenuEntryItem) subItem; 
				}
			}
		}
		return resultItem;
	}

	@Override
	public int getComponentType() {
		return 222;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {

	}
	
	public void requestFocus() {
		
	}
	
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		super.getChildMetaObjects(metaObjectList);
		// Adds the root entry after the base class's objects, so the menu tree is included when
		// meta objects are gathered.
		metaObjectList.add(rootEntryModel);
	}
	
	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

}
