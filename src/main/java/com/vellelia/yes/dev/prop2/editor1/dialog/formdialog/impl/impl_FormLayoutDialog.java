package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewLayoutDialog;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.LayoutTab;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.ui.layout.persist.DesignLayoutLoad;
import com.vellelia.yes.dev.formdesign2.ui.layout.persist.DesignLayoutSave;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;

import java.util.ArrayList;

import javafx.collections.ListChangeListener;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import org.controlsfx.tools.Utils;

/**
 * Edits the views (layouts) of a form: one tab per view, each with its component tree, design
 * surface and property pane; the New button adds a view. The keys of the views shown are kept so
 * that a new view cannot take a key already used.
 */
public class impl_FormLayoutDialog extends Dialog<ButtonType> {
	private DesignForm2 mainForm = null;
	private TabPane tabPane = new TabPane();
	/**
	 * Keys are added by the tab listener and removed only by a closing tab; a list, so a key shown
	 * twice is held twice.
	 */
	private ArrayList<String> keys = new ArrayList<String>();

	public impl_FormLayoutDialog(DesignForm2 mainForm) {
		this.mainForm = mainForm;
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().setMinSize(900, 600);
		setResizable(true);

		// A tab added here or by the new-layout dialog brings its view key into the key list; a tab
		// closed takes its key out itself.
		this.tabPane.getTabs().addListener(new ListChangeListener<Tab>() {
			@Override
			public void onChanged(Change<? extends Tab> c) {
				while (c.next()) {
					// Only LayoutTab instances add a key, and the key is read from the layout
					// already inside the tab.
					for (Tab tab : c.getAddedSubList()) {
						if (tab instanceof LayoutTab) {
							keys.add(((LayoutTab) tab).getLayout().getKey());
						}
					}
				}
			}
		});

		Button newButton = new Button(StringTable.getString("Form", "NewLayout"));
		newButton.setOnAction(e -> {
			// mainForm's listener must be a DesignFormHandler, and mainForm must be set before New
			// is pressed.
			DesignFormHandler handler = getHandler();
			new NewLayoutDialog(handler.getWorkspace(), handler.getEditor(), handler.getAspect(), this).showAndWait();
		});
		BorderPane content = new BorderPane();
		content.setTop(new ToolBar(newButton));
		content.setCenter(this.tabPane);
		getDialogPane().setContent(content);
	}

	private DesignFormHandler getHandler() {
		return (DesignFormHandler) this.mainForm.getListener();
	}

	public Button getOKBtn() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}

	public TabPane getTabPane() {
		return this.tabPane;
	}

	public ArrayList<String> getKeys() {
		return this.keys;
	}

	/**
	 * Shows one tab per view of the collection (a MetaViewCollection; null shows none).
	 */
	public void showContent(Object value) {
		this.tabPane.getTabs().clear();
		// The listener only adds keys, so clearing the tabs leaves their keys behind; they are
		// cleared here as well.
		this.keys.clear();
		if (value == null) {
			return;
		}
		for (MetaView metaView : (MetaViewCollection) value) {
			addLayout(metaView);
		}
	}

	private void addLayout(MetaView metaView) {
		DesignFormHandler handler = getHandler();
		// Each view gets its own handler, built on the same workspace, editor and aspect as the
		// main form's.
		DesignLayout2 layout = new DesignLayout2(new DesignFormHandler(handler.getWorkspace(), handler.getEditor(),
				handler.getAspect()));
		layout.setTitle(metaView.getCaption());
		layout.setKey(metaView.getKey());
		layout.setCaption(metaView.getCaption());
		layout.setMetaObject(metaView);
		layout.setMainForm(this.mainForm);

		LayoutTab tab = new LayoutTab(this, metaView.getCaption());
		tab.addLayoutContent(layout);
		ComponentTreePane treePane = tab.getTreePane();
		treePane.setTitle(metaView.getKey());
		treePane.setTitleMetaObject(metaView);
		new DesignLayoutLoad(layout, this.mainForm.getMetaForm(), metaView).load(treePane);
		treePane.loadTree(this.mainForm.getRoot(), metaView);
		// The tab is added last, because the listener reads the key from the layout set on the tab
		// above.
		this.tabPane.getTabs().add(tab);
	}

	/**
	 * The views of the open tabs, each saved from its component tree.
	 */
	public MetaViewCollection getContent() {
		MetaViewCollection collection = new MetaViewCollection();
		for (Tab tab : this.tabPane.getTabs()) {
			// Every tab must be a LayoutTab; a tab of any other type makes this throw a
			// ClassCastException.
			LayoutTab layoutTab = (LayoutTab) tab;
			MetaView metaView = (MetaView) layoutTab.getLayout().getMetaObject();
			// Each view is saved from its tree before it is added, so the collection holds the
			// edits made in the dialog.
			new DesignLayoutSave(layoutTab.getTreePane(), metaView).save();
			collection.add(metaView);
		}
		return collection;
	}

	/**
	 * The dialog edits the views of the given form from then on.
	 */
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, DesignForm2 mainForm) {
		// Only the form is taken; the open tabs are not reloaded until showContent is called
		// again.
		this.mainForm = mainForm;
	}
}
