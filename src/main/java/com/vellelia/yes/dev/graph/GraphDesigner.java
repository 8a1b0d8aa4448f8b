package com.vellelia.yes.dev.graph;

import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.model.GraphModel;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

/**
 * Left side holds a list of item captions that can be dragged onto the graph pane in the center.
 */
public class GraphDesigner extends BorderPane {
	private GraphPane graphPane = null;
	private VBox graphWarehouse = null;

	public GraphDesigner() {
		this.graphPane = new GraphPane();
		this.setCenter(this.graphPane);
		this.graphWarehouse = new VBox();
		this.setLeft(this.graphWarehouse);
		ObservableList<String> observableList = FXCollections.observableArrayList("节点A", "节点B", "节点C");
		ListView<String> listView = new ListView<String>(observableList);
		listView.setItems(observableList);
		this.graphWarehouse.getChildren().add(listView);

		listView.setOnDragDetected(event -> {
			// The drag carries the selected caption as a plain string; the board is switched into
			// add-node state before the drop arrives.
			Dragboard dragboard = listView.startDragAndDrop(TransferMode.ANY);
			String item = listView.getSelectionModel().getSelectedItem();
			ClipboardContent clipboardContent = new ClipboardContent();
			clipboardContent.putString(item);
			dragboard.setContent(clipboardContent);
			// the dropped item is placed on the board as a new node
			OptDelegate optDelegate = this.graphPane.getGraphBoard().getOptDelegate();
			optDelegate.setCurrentState(optDelegate.getAddNodeState());
		});
		// Once a drop completes, the dragged caption is taken out of the list, so each item can
		// be placed only once. A drop on the board returns it to the normal state; if it is still
		// in add-node state, no node was placed, so the state is reset and the caption kept.
		listView.setOnDragDone(event -> {
			OptDelegate optDelegate = this.graphPane.getGraphBoard().getOptDelegate();
			if (optDelegate.getCurrentState() == optDelegate.getAddNodeState()) {
				optDelegate.getAddNodeState().reset();
				return;
			}
			String item = listView.getSelectionModel().getSelectedItem();
			observableList.remove(item);
		});
	}

	public void loadModel(GraphModel model) {
		this.graphPane.setModel(model);
	}

}
