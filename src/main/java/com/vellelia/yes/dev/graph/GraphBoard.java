/*
 * Pane that shows a GraphModel as element views and turns user input into OptAction calls. It
 * observes the model, whose notifications carry an OptAction; doAction adds or removes views for
 * AddView and DeleteView, ignores ResizeBoard and hands every other type to the controller. Pane
 * mouse and drag events go to whatever state the OptDelegate holds at that moment, while the
 * Delete key and the context menu feed actions into the same doAction. All views share one
 * status-symbol flag through binding.
 */
package com.vellelia.yes.dev.graph;

import com.vellelia.yes.dev.diagram.business.impl.IGraphEventHandler;
import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.controller.BaseGraphController;
import com.vellelia.yes.dev.graph.base.dialog.LineEditDialog;
import com.vellelia.yes.dev.graph.base.dialog.NodeEditDialog;
import com.vellelia.yes.dev.graph.base.factory.IElementCreator;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.GraphModel;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;
import com.vellelia.yes.dev.graph.base.type.EOptType;
import com.vellelia.yes.dev.graph.base.view.AbstractElement;
import com.vellelia.yes.dev.graph.base.view.BaseLine;
import com.vellelia.yes.dev.graph.base.view.BaseNode;
import com.vellelia.yes.dev.graph.factory.BaseElementCreator;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

public class GraphBoard extends Pane implements IGraphPaneHandler, Observer {

	private GraphModel graphModel = null;

	/**
	 * Views in the order they were added; removal finds a view by the identity of its model.
	 */
	private List<AbstractElement<?>> lstElementViews = null;

    private OptDelegate optDelegate = null;

    /**
     * Used for every view created; since the constructor already builds the first model's views, a
     * creator set later affects only views created afterwards.
     */
    private IElementCreator elemCreator = new BaseElementCreator();
    
    /**
     * Each added view binds its own flag to this one, so setUseStatusSymbo changes every view.
     */
    private BooleanProperty useStatusSymbo = null;
    
    private BaseGraphController controller = null;
    
    private IGraphEventHandler popHandler = null;
	
	public GraphBoard() {
		this(new GraphModel());
	}
	
	public GraphBoard(GraphModel graphModel) {
		this.graphModel = graphModel;
		this.useStatusSymbo = new SimpleBooleanProperty(true);
		this.controller = new BaseGraphController(this);
		// Must exist before initByModel, which clears it.
		lstElementViews = new ArrayList<AbstractElement<?>>();
		optDelegate = new OptDelegate(this);
		initByModel(graphModel);
		
		initEvent();
	}
	
	private void initEvent()
	{
		// Each handler passes null as the element and looks up the current state per event, so a
		// state switch in OptDelegate applies from the next event.
		setOnMouseClicked(event -> optDelegate.getCurrentState().mouseClicked(null, event));
		setOnMouseEntered(event -> optDelegate.getCurrentState().mouseEntered(null, event));
		setOnMouseExited(event -> optDelegate.getCurrentState().mouseExited(null, event));
		setOnMousePressed(event -> optDelegate.getCurrentState().mousePressed(null, event));
		setOnMouseReleased(event -> optDelegate.getCurrentState().mouseReleased(null, event));
		setOnMouseDragged(event -> optDelegate.getCurrentState().mouseDragged(null, event));
		setOnMouseMoved(event -> optDelegate.getCurrentState().mouseMoved(null, event));
		setOnDragOver(event -> optDelegate.getCurrentState().onDragOver(null, event));
		setOnDragDropped(event -> optDelegate.getCurrentState().onDragDropped(null, event));
		setOnDragDetected(event -> optDelegate.getCurrentState().onDragDetected(null, event));	
		
		// A Delete key release sends a DeleteModel action, which doAction passes on to the
		// controller.
		setOnKeyReleased(event -> {
			KeyCode kc = event.getCode();
			if(kc == KeyCode.DELETE){
				doAction(OptAction.createOptAction(EOptType.DeleteModel, ""));
			}
		});
	}
	
	public void initByModel(GraphModel graphModel) {
		
		if(this.graphModel != null) {
			// Detaches from the previous model so its notifications stop reaching this board; in
			// the constructor this is the same model about to be registered.
			this.graphModel.deleteObserver(this);
		}
		
		this.graphModel = graphModel;
		
		this.graphModel.addObserver(this);
		
		// The children and lstElementViews are both cleared, so no view of the previous model
		// remains.
		getChildren().clear();
		lstElementViews.clear();

		// Nodes are added before lines, so line views come later among the children and are drawn
		// above the nodes.
		for(NodeModel node : graphModel.getAllNodes()) {
			addElementView(elemCreator.create(node));
		}
		
		for(LineModel line : graphModel.getAllLines()) {
			addElementView(elemCreator.create(line));
		}
		
	}

	
	public void setModel(GraphModel graphModel) {
		initByModel(graphModel);
	}
	
	public GraphModel getModel() {
		return this.graphModel;
	}
	
	public OptDelegate getOptDelegate() {
		return this.optDelegate;
	}
	
	@Override
	public List<AbstractElement<?>> getElementViews() {
		return this.lstElementViews;
	}
	
	public void setElementCreator(IElementCreator creator) {
		this.elemCreator = creator;
	}
	
	private void addElementView(AbstractElement<?> element) {
		// Binding makes the view's flag follow this board's flag from now on.
		element.getUseStatusSymbo().bind(this.useStatusSymbo);
		lstElementViews.add(element);
		getChildren().add(element);
		// Called only once the view is among the pane's children.
		element.doAfterAdd(); 
	}
	
	private void removeElementView(ElementModel element) {
		
		// The selection is cleared on the model even when no view is found.
		element.markSelect(false);
		
		AbstractElement<?>view = findElement(element);
		if(view != null) {
			getChildren().remove(view);
			lstElementViews.remove(view);
		}
	}
	
	private AbstractElement<?> findElement(ElementModel element) {
		for(AbstractElement<?> view : lstElementViews) {
			// Matches by reference, not by equals.
			if(view.getModel() == element) {
				return view;
			}
		}
		
		return null;
	}
	
	/**
	 * Replaces the controller that receives every action doAction does not handle itself.
	 */
	public void setController(BaseGraphController c) {
		controller = c;
	}

	/**
	 * The notification argument must be an OptAction, otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	public void update(Observable o, Object arg) {
		//直接在Model上完成新元素增加删除，然后触发更新界面元素
		doAction((OptAction)arg);
	}
	
	public void doAction(OptAction optAction) {
		// The raw cast checks nothing; AddView and DeleteView expect the parameters to be a list
		// of lists of element models, each model handled in turn.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		List<List<ElementModel>> list = (List) optAction.getOptParas();

		switch(optAction.getOptType()) {
			case AddView:
				for(List<ElementModel> updates : list) {
					for(ElementModel update : updates) {
						addElementView(elemCreator.create(update));
					}
				}	
				break;
			case DeleteView:
				for(List<ElementModel> updates : list) {
					for(ElementModel update : updates) {
						removeElementView(update);						
					}
				}
				break;
			case ResizeBoard:
				// ResizeBoard does nothing here and does not reach the controller.
				break;
			default:
				controller.doAction(optAction);
				break;
		}
	}
	
	@Override
	public Pane getPane() {
		return this;
	}

	public void setPopEventHandler(IGraphEventHandler popHandler) {
		this.popHandler = popHandler;
	}

	@Override
	public void fireFillAnchorPopMenu(ContextMenu menu, int selectCount) {
		// The menu is rebuilt on each call: the handler's items come first, then the built-in
		// ones.
		menu.getItems().clear();
		
		if(popHandler != null) {    //扩展接口，可以被其他继承
			popHandler.fireFillAnchorPopMenu(menu, selectCount);
		}
		
		// Relation items appear only when exactly one element is selected.
		if(selectCount == 1){
			MenuItem item1 = new MenuItem(StringTable.getString("BusinessDiagram","NewRelation"));   //新增关联
			item1.setOnAction(event -> optDelegate.setCurrentState(optDelegate.getRelationState(false)));
			menu.getItems().add(item1);
			MenuItem item2 = new MenuItem(StringTable.getString("BusinessDiagram","RelateSelf"));   //关联自己
			item2.setOnAction(event -> optDelegate.setCurrentState(optDelegate.getRelationState(true)));
			menu.getItems().add(item2);	
		}
		
		ElementModel current = getModel().getSelection().getSingleSelectedElement();
		// A Designing element offers MarkFinish and a Finished one MarkDesigning; any other status
		// gets neither.
		if(current.getStatus() == EElementStatus.Designing) {
			MenuItem item3 = new MenuItem(StringTable.getString("BusinessDiagram","MarkFinish"));   //标记完成
			item3.setOnAction(event -> doAction(OptAction.createOptAction(EOptType.MarkFinish, "")));
			menu.getItems().add(item3);	
		}
		else if(current.getStatus() == EElementStatus.Finished){
			MenuItem item4 = new MenuItem(StringTable.getString("BusinessDiagram","MarkPending")); //标记待定
			item4.setOnAction(event -> doAction(OptAction.createOptAction(EOptType.MarkDesigning, "")));
			menu.getItems().add(item4);	
		}
		
		MenuItem item5 = new MenuItem(StringTable.getString("BusinessDiagram","Design")); //设计
		// Uses the element that was selected when the menu was built, even if the selection
		// changes before the item is chosen.
		item5.setOnAction(event -> doAction(OptAction.createOptAction(EOptType.Open, current.getKey(), current.getElementDataType())));
		menu.getItems().add(item5);	
		
		MenuItem item6 = new MenuItem(StringTable.getString("General","Delete")); //删除
		item6.setOnAction(event -> doAction(OptAction.createOptAction(EOptType.DeleteModel, "")));
		menu.getItems().add(item6);	
	}

	@Override
	public void fireElementDBClick(AbstractElement<?> element) {
		// A double-click opens a modal edit dialog on the element's model and blocks until it
		// closes; other element kinds are ignored.
		if(element instanceof BaseNode){
    		new NodeEditDialog((NodeModel) element.getModel()).showAndWait();
		}
		else if(element instanceof BaseLine){
    		new LineEditDialog((LineModel)element.getModel()).showAndWait();
		}
		
	}

	@Override
	public void fireElementRightClick(AbstractElement<?> element) {
	}

	public boolean isUseStatusSymbo() {
		return useStatusSymbo.get();
	}

	public void setUseStatusSymbo(boolean use) {
		useStatusSymbo.set(use);;
	}
	
	/**
	 * Exposes the property every view is bound to, so callers can bind to it or listen to it.
	 */
	public BooleanProperty getUseStatusSymboProperty() {
		return useStatusSymbo;
	}
}
