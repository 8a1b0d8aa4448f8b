/*
 * A clickable header panel, made of a leading image, a label and an arrow icon, sits above a
 * content area that holds a MenuTree only while expanded. The constructor builds the header, then
 * the tree, then stacks both. expandGroupTree and collapseGrouTree swap the CSS classes and the
 * arrow image, and add the tree to or remove it from the content area. The tree's root and handler
 * are passed in through setExpandRoot and setHandler. Clicks on the title are wired up by
 * GroupTreeMenu, not here.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

/**
 * 
 * 分组树面板的标题，点击时，打开或隐藏分组树
 */
public class GroupTreeTitle extends VBox {
	private Image collapse = null;
	private Image expand = null;
	private ImageView iconView = null;
	private BorderPane titlePanel = null;
	private VBox contentPanel = null;
	private Label label = null;
	private ImageView imageView = null;
	
	private MenuTree treeView = null;
	
	public GroupTreeTitle(String text, Node image){
		// The image must be an ImageView, since any other Node type makes this cast throw
		// ClassCastException.
		imageView = (ImageView)image;
		
		getStyleClass().add("grouptree-collapse-background");
		
		titlePanel = new BorderPane();
		contentPanel = new VBox();
		
		layoutCollapseStyle(text, image);
		layoutExpandStyle();
		
		getChildren().addAll(titlePanel,contentPanel);

		VBox.setVgrow(contentPanel, Priority.ALWAYS);
		// treeView exists only after layoutExpandStyle has run. Its grow setting applies once
		// expandGroupTree puts it into contentPanel.
		VBox.setVgrow(treeView, Priority.ALWAYS);
		
		eventHandler();
	}
	
	/**
	 * Reports the tree view's expanded item count, not a count of groups.
	 */
	public int size(){
		return treeView.getExpandedItemCount();
	}
	
	private void layoutCollapseStyle(String text, Node image){
		titlePanel.setPadding(new Insets(12,15,12,15));
		titlePanel.getStyleClass().add("grouptree-splitline");
		
		BorderPane textPane = new BorderPane();
		textPane.setPadding(new Insets(0,0,0,20));
		
		label = new Label(text);
		label.setContentDisplay(ContentDisplay.LEFT);
		label.getStyleClass().add("grouptree-collapse-foreground");
		textPane.setLeft(label);
		 
		collapse = ThemeReader.loadImage("collapse.png");
		expand = ThemeReader.loadImage("expand.png");
		iconView = new ImageView();
		
		iconView.setImage(collapse);

		titlePanel.setLeft(imageView);
		titlePanel.setCenter(textPane);
		titlePanel.setRight(iconView);
	}

	private void layoutExpandStyle(){
		treeView = new MenuTree();
		treeView.getStyleClass().add("grouptree-expandtree");

		treeView.setCellFactory(new Callback<TreeView<String>, TreeCell<String>>(){
			@Override
			public TreeCell<String> call(TreeView<String> param) {
				TreeCell<String> cell = new TreeCell<String>(){
	               @Override
				protected void updateItem(String item,boolean empty) {
					super.updateItem(item, empty);
					// When the cell becomes empty, item is null, so the old text is cleared.
					setText(item);
					getStyleClass().add("grouptree-expandtree-item");
	               }
				};
				
	           return cell;
			}
		});
		treeView.setShowRoot(false);
	}
	
	private void eventHandler(){
		setOnMouseMoved(new EventHandler<MouseEvent>(){
			public void handle(MouseEvent event) {
				setCursor(Cursor.HAND);
			}
		});
	}
	
	public void expandGroupTree(){
		// Clearing both class lists first drops the collapse classes and any other class, so only
		// the expand classes remain.
		getStyleClass().clear();
		label.getStyleClass().clear();
		
		getStyleClass().add("grouptree-expand-background");
		label.getStyleClass().add("grouptree-expand-foreground");
		iconView.setImage(expand);
		
		// With no root set, the tree is not added and only the header shows. A later setExpandRoot
		// does not add the tree either; that waits for the next expand.
		if(treeView.getRoot() != null){
			contentPanel.getChildren().add(treeView);
		}
		// Lets this title take spare height in its parent VBox. Collapsing resets this to NEVER.
		VBox.setVgrow(this, Priority.ALWAYS);
	}
	
	public void collapseGrouTree(){
		getStyleClass().clear();
		label.getStyleClass().clear();
		
		getStyleClass().add("grouptree-collapse-background");
		label.getStyleClass().add("grouptree-collapse-foreground");
		iconView.setImage(collapse);
		
		// Removing a tree that was never added changes nothing.
		contentPanel.getChildren().remove(treeView);
		VBox.setVgrow(this, Priority.NEVER);
	}

	/**
	 * The icon shown here is replaced by the expand or collapse image on the next state change.
	 */
	public void setIcon(Image icon){
		iconView.setImage(icon);
	}
	public void setExpandRoot(TreeItem<String> content){
		treeView.setRoot(content);
	}
	
	public void setHandler(ITreeMenuBarHandler handler) {
		treeView.setHandler(handler);
	}

	public MenuTree getTreeView() {
		return treeView;
	}

}
