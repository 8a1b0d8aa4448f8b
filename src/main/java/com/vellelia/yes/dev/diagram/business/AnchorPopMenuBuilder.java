/*
 * Fills the anchor context menu of a business diagram board with binding submenus for the single
 * selected element. The caller passes the menu and an anchor type: a node may get a data-object
 * binding submenu and a relation-loading submenu, and a line may get a relation binding submenu.
 * Menu items either dispatch an OptAction through the board or switch the board's operation
 * delegate into a relation-binding state, so every effect happens only when an item is chosen.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.dev.diagram.business.impl.IGraphEventHandler;
import com.vellelia.yes.dev.diagram.business.util.RelationUtil;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.model.GraphModel;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EOptType;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.List;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

/**
 * Holds the aspect that supplies the bindable data objects and the board whose model, actions and
 * operation delegate the menu items drive.
 */
final class AnchorPopMenuBuilder implements IGraphEventHandler {
    private GraphBoard board;
    private BusinessDiagramAspect aspect;

    AnchorPopMenuBuilder(BusinessDiagramAspect aspect, GraphBoard board) {
        this.aspect = aspect;
        this.board = board;
    }

    @Override
    public final void fireFillAnchorPopMenu(ContextMenu menu, int anchorType) {
        GraphModel m = board.getModel();
        
        // 1: a node is selected, 2: a line is selected
        switch (anchorType) {
            case 1: {
                NodeModel n = (NodeModel) m.getSelection().getSingleSelectedElement();
                // The data-object submenu is offered only when none of the node's linked lines has
                // a relation that RelationUtil reports as existing; the loop stops at the first
                // such line.
                boolean linkIsExisted = false;
                List<LineModel> lines = n.getAllLinkedLineList();
                for (LineModel line : lines) {
                    if (RelationUtil.isRelationExist(line.getKey())) {
                    	linkIsExisted = true;
                    	break;
                    }
                }
                
                if (!linkIsExisted) {
                    // Unlike the two relation submenus, this one is added even when no data object
                    // can be bound, which leaves an empty submenu.
                    List<IDataKeyAndCaption> dataObjects = aspect.getDataObjectCanBind();
                    Menu dataObjectMenu = new Menu(StringTable.getString("BusinessDiagram", "BindDataObject"));
                    for (IDataKeyAndCaption dataObject : dataObjects) {
                        // Every item in these submenus is labelled "key | caption", and its
                        // handler captures that entry.
                        MenuItem item = new MenuItem(dataObject.getKey() + " | " + dataObject.getCaption());
                        item.setOnAction((event)->{
                            // Binding goes through board.doAction with the object's key and
                            // caption rather than editing the node directly.
                            this.board.doAction(OptAction.createOptAction(EOptType.BindObject, dataObject.getKey(), dataObject.getCaption()));
                        });
                        dataObjectMenu.getItems().add(item);
                    }
                    menu.getItems().add(dataObjectMenu);
                }
                
                // These are relations starting from this node that are not yet present in the
                // board model; the submenu appears only when there is at least one.
                List<IDataKeyAndCaption> keys = RelationUtil.getRelationNotExistBySource(n.getKey(), this.board.getModel());
                if (keys.size() > 0) {
                    Menu loadRelationMenu = new Menu(StringTable.getString("BusinessDiagram", "LoadRelation"));
                    for (IDataKeyAndCaption key : keys) {
                        MenuItem item = new MenuItem(key.getKey() + " | " + key.getCaption());
                        item.setOnAction((event)->{
                            // Choosing a relation does not bind it here: it only switches the
                            // operation delegate into the state returned for that relation key.
                            this.board.getOptDelegate().setCurrentState(this.board.getOptDelegate().getBindNodeRelationState(key.getKey()));
                        });
                        loadRelationMenu.getItems().add(item);
                    }
                    menu.getItems().add(loadRelationMenu);
                }
                break;
            }
            
            case 2: {
                LineModel line = (LineModel) m.getSelection().getSingleSelectedElement();
                NodeModel left = line.getFrom();
                NodeModel right = line.getTo();
                // Candidates are computed from the keys of both end nodes against the current
                // model.
                List<IDataKeyAndCaption> canRelation = RelationUtil.getRelationCanBind(left.getKey(), right.getKey(), m);
                if (canRelation.size() > 0) {
                    Menu relationMenu = new Menu(StringTable.getString("BusinessDiagram", "BindRelation"));
                    for (IDataKeyAndCaption relation : canRelation) {
                        MenuItem item = new MenuItem(relation.getKey() + " | " + relation.getCaption());
                        item.setOnAction((event)->{
                            // The line is identified by its numeric ID boxed as an Integer, paired
                            // with the chosen relation key.
                            this.board.doAction(OptAction.createOptAction(EOptType.BindLineRelation, Integer.valueOf(line.getID()), relation.getKey()));
                        });
                        relationMenu.getItems().add(item);
                    }
                    menu.getItems().add(relationMenu);
                }
                break;
            }
        }
    }

}
