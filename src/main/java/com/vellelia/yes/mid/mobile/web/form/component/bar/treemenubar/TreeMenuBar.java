/*
 * Tree menu bar component that holds a root TreeMenuEntry and opens forms when a menu item is
 * chosen. On event type 0, the item key from the "extParas" parameter is found by a depth-first
 * search of the entry tree. An item of type 0 has its form built into the form's default
 * container, or into the form's container when no default exists. The item's parameters are parsed
 * and set on the new empty form before the build. The component holds no value, takes no focus and
 * does not bind data.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.Container;
import com.vellelia.yes.mid.mobile.web.ui.WebProxyUIBuilder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class TreeMenuBar extends BaseComponent {
    public TreeMenuBar(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

    @Override
    public String getTagName() {
        // A default bar reports the tag "Tree" instead of its own TAGNAME.
        if (isDefault)
            return "Tree";
        return TAGNAME;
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
        // The root is always named "rootEntry" under this bar. A null rootModel throws
        // NullPointerException here, because the name is set through it.
        this.rootEntryModel.setNameInParent("rootEntry");
    }

    public TreeMenuEntry getRootEntryModel() {
        return rootEntryModel;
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

    public void setDefault(boolean bDefault) {
        isDefault = bDefault;
    }

    @Override
    public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
        switch (eventType) {
            case 0:
                // The chosen item's key arrives in "extParas". A key that matches no item leaves
                // subItem null, and the event then does nothing.
                String key = (String) paras.get("extParas");
                TreeMenuEntryItem subItem = getEntryItem(rootEntryModel, key);
                if (subItem != null) {
                    // Only item type 0 opens a form; any other type falls through with no action.
                    switch (subItem.getType()) {
                        case 0:
                            Container container = (Container) form.getDefaultContainer();
                            // Falls back to the form's own container when no default container is
                            // set.
                            if (container == null)
                                container = (Container) form.getContainer();
                            String parameters = subItem.getParameters();
                            IVEHost veHost = form.getVEHost();
                            IMetaFactory factory = veHost.getVE().getMetaFactory();

                            MetaForm metaForm = factory.getMetaForm(subItem.getFormKey());
                            WebProxyUIBuilder uiBuilder = new WebProxyUIBuilder();

                            uiBuilder.setVEHost(veHost);
                            uiBuilder.setFormSite(form.getFormSite());
                            uiBuilder.setMetaForm(metaForm);
                            uiBuilder.setContainer(container);
                            uiBuilder.setParentForm(form);

                            // Parameters are applied between newEmpty and build, so the sub-form
                            // exists before any parameter is set on it.
                            Form subForm = uiBuilder.newEmpty();
                            // parameters are "name=value" pairs separated by ';'
                            if (parameters != null && !parameters.isEmpty()) {
                                String[] paraArray = parameters.split(";");
                                for (String para : paraArray) {
                                    int index = para.indexOf('=');
                                    // Only the first '=' splits a pair, so "a=1;b=x=y" sets a to
                                    // "1" and b to "x=y". A pair with no '=' gives index -1, and
                                    // substring(0, -1) then throws
                                    // StringIndexOutOfBoundsException.
                                    subForm.setParameter(para.substring(0, index), para.substring(index + 1));
                                }
                            }
                            uiBuilder.build(subForm);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Searches depth-first, so each sub-entry is searched fully before its later siblings. The
     * first item whose key equals subNodeKey, ignoring case, wins, and duplicate keys resolve to
     * the earliest one in tree order. Children that are not TreeMenuEntry are cast to
     * TreeMenuEntryItem. Returns null when nothing matches.
     */
    private TreeMenuEntryItem getEntryItem(TreeMenuEntry rootEntry, String subNodeKey) {
        TreeMenuEntryItem resultItem = null;
        for (int i = 0; i < rootEntry.getChildItems().size(); i++) {
            AbstractModelObject subItem = rootEntry.getChildItems().get(i);
            if (subItem instanceof TreeMenuEntry) {
                resultItem = getEntryItem((TreeMenuEntry) subItem, subNodeKey);
                if (resultItem != null)
                    return resultItem;
            } else {
                if (((TreeMenuEntryItem) subItem).getKey().equalsIgnoreCase(subNodeKey))
                    return (TreeMenuEntryItem) subItem;
            }
        }
        return resultItem;
    }

    @Override
    public int getComponentType() {
        return 222;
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
    public void setRequiredMark(boolean rm) {
    }

    public void requestFocus() {
    }

    @Override
    public boolean canReceiveFocus() {
        return false;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
        super.getChildMetaObjects(metaObjectList);
        // Adds the root entry after the base component's meta objects, so the entry tree follows
        // them in the list.
        metaObjectList.add(rootEntryModel);
    }

    public static final String TAGNAME = "TreeMenuBar";


    public Object getOldValue() {
        return null;
    }

    @Override
    public boolean isSupportDataBinding() {
        return false;
    }

}
