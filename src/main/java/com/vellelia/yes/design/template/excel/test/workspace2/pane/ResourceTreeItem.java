/*
 * Provides a JavaFX tree node whose shown text is a resource caption. It holds the resource's type
 * and sub-type codes, key, caption, resource string and tag name, plus a solution and project
 * profile that can be attached. Every field is a plain property; only setCaption also touches the
 * tree item's own value.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import javafx.scene.control.TreeItem;

public class ResourceTreeItem extends TreeItem<String> {

    /**
     * Starts as an empty string rather than null, so getTagName returns non-null until it is set
     * to null.
     */
    private String tagName = "";
    private int type = -1;
    private int subType = -1;
    private String key = null;
    private String caption = null;
    private String resource = null;
    
    /**
     * Both stay null unless attached through their setters; the constructor does not set them.
     */
    private MetaSolution solution = null;
    private MetaProjectProfile projectProfile = null;
    
    public ResourceTreeItem(int type, int subType, String key, String caption, String resource) {
        // The caption becomes the item's displayed value from the start.
        super(caption);
        // The resource string has no setter, so it keeps its construction value.
        this.resource = resource;
        this.type = type;
        this.subType = subType;
        this.key = key;
        this.caption = caption;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return this.subType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        // Updating the tree value as well keeps the shown text and getCaption in step.
        this.setValue(caption);
    }

    public String getCaption() {
        return this.caption;
    }
    
    public String getResource(){
        
        return this.resource;
    }

    public void setSolution(MetaSolution solution) {
        this.solution = solution;
    }

    public MetaSolution getSolution() {
        return this.solution;
    }

    public void setProjectProfile(MetaProjectProfile projectProfile) {
        this.projectProfile = projectProfile;
    }

    public MetaProjectProfile getProjectProfile() {
        return this.projectProfile;
    }

}
