/*
 * Vertical stack of group titles that acts as an accordion. Each added title gets a click handler
 * that expands it, collapses the previously selected title and records the new selection here.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.VBox;

public class GroupTreeMenu extends VBox {

    /**
     * Title currently expanded, or null when every title is collapsed.
     */
    GroupTreeTitle selectedGroupTree = null;

    private ObservableList<GroupTreeTitle> groups = null;

    public GroupTreeMenu() {
        super();

        this.groups = FXCollections.observableArrayList();

        // Lets the menu grow to the height its parent offers, so an expanded title can fill it.
        this.setMaxHeight(Double.MAX_VALUE);
    }

    public void addGroup(GroupTreeTitle group) {
        group.setOnMouseClicked(new GroupTitleClickHandler(this, group));
        this.getChildren().add(group);
        this.groups.add(group);
    }

    public GroupTreeTitle getTitle(int index) {
        // Indices follow the order of addGroup calls.
        return this.groups.get(index);
    }

    public int size() {
        return this.groups.size();
    }

    public GroupTreeTitle getSelectedGroupTree() {
        return this.selectedGroupTree;
    }

    public void setSelectedGroupTree(GroupTreeTitle groupTree) {
        this.selectedGroupTree = groupTree;
    }

}
