/*
 * Builds a TreeMenuModel from the entry metadata of one app key. loadEntry turns each top-level
 * element into a root item, and loadEntryTreeMenuRoot walks each nested MetaEntry depth-first,
 * adding a child item per element. Every item carries its metadata object and a type: 0 for a
 * MetaEntryItem leaf, 1 for a MetaEntry folder. loadImage reads icons through the meta factory.
 * loadEntry also stores the entry style from the settings, so getEntryStyle reflects the settings
 * only after loadEntry has run.
 */
package com.vellelia.yes.design.template.excel.test.workspace;

import com.vellelia.yes.fxapp.form.bar.TreeMenuItem;
import com.vellelia.yes.fxapp.form.bar.TreeMenuModel;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;
import java.io.InputStream;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class EntryTreeBuilder {
	private VE ve = null;
	/**
	 * Stays 2 when the settings or their entry section are missing.
	 */
	private int entryStyle = 2;

	public EntryTreeBuilder(VE ve) {
		this.ve = ve;
	}

	public TreeMenuModel loadEntry(String appKey) throws Throwable {
		IMetaFactory metaFactory = ve.getMetaFactory();

		TreeMenuModel model = null;

		MetaEntry root = metaFactory.getEntryList(appKey);

		MetaSetting setting = metaFactory.getSetting();
		if (setting != null) {
			MetaEntrySetting entrySetting = setting.getEntry();
			if (entrySetting != null) {
				entryStyle = entrySetting.getStyle();
			}
		}

		model = new TreeMenuModel();

		AbstractCompositeObject element = null;
		// Composite type 0 is treated as a leaf MetaEntryItem; any other value is cast to
		// MetaEntry and expanded recursively.
		int size = root.size();
		for (int i = 0; i < size; i++) {
			String levelKey = "";
			element = root.get(i);
			if (element.getCompositeType() == 0) {
				MetaEntryItem childMetaEntryItem = (MetaEntryItem) element;

				Node iconNode = loadImage(metaFactory, childMetaEntryItem.getIcon());
				TreeMenuItem item = new TreeMenuItem(childMetaEntryItem.getCaption(), iconNode);
				item.setMetaObject(childMetaEntryItem);
				item.setType(0);

				model.addRoot(item);
			} else {
				MetaEntry childMetaEntry = (MetaEntry) element;

				Node iconNode = loadImage(metaFactory, childMetaEntry.getIcon());
				TreeMenuItem item = new TreeMenuItem(childMetaEntry.getCaption(), iconNode);
				item.setMetaObject(childMetaEntry);
				item.setType(1);

				// The folder is attached to the model before its subtree is filled, so children
				// are added to an item already in the tree.
				model.addRoot(item);
				loadEntryTreeMenuRoot(metaFactory, item, childMetaEntry, levelKey);
			}
		}

		return model;
	}

	/**
	 * Returns null when the icon name is null or empty or the factory finds no resource, so the
	 * item is built without a graphic.
	 */
	private Node loadImage(IMetaFactory metaFactory, String icon) throws Throwable {
		Node iconNode = null;
		if (icon != null && !icon.isEmpty()) {
			// Icons are looked up under a "Resource" folder; for example, "a.png" becomes
			// "Resource/a.png" where the separator is '/'.
			InputStream in = metaFactory.loadResource("Resource" + File.separatorChar + icon);
			if (in != null) {
				iconNode = new ImageView(new Image(in));
				in.close();
			}
		}
		return iconNode;
	}

	/**
	 * Recurses once per nested MetaEntry, so the depth of the menu follows the depth of the
	 * metadata.
	 */
	private void loadEntryTreeMenuRoot(IMetaFactory metaFactory, TreeMenuItem parentItem, MetaEntry metaEntry,
			String key) throws Throwable {
		int elementCount = metaEntry.size();
		AbstractCompositeObject element = null;
		for (int i = 0; i < elementCount; i++) {
			element = metaEntry.get(i);
			String levelKey = createLevelKey(element, key);
			if (element.getCompositeType() == 0) {
				MetaEntryItem childMetaEntryItem = (MetaEntryItem) element;

				Node node = loadImage(metaFactory, childMetaEntryItem.getIcon());
				TreeMenuItem item = new TreeMenuItem(childMetaEntryItem.getCaption(), node);
				item.setMetaObject(childMetaEntryItem);
				item.setType(0);

				parentItem.addChild(item);
			} else {
				MetaEntry childMetaEntry = (MetaEntry) element;

				Node node = loadImage(metaFactory, childMetaEntry.getIcon());
				TreeMenuItem item = new TreeMenuItem(childMetaEntry.getCaption(), node);
				item.setMetaObject(childMetaEntry);
				item.setType(1);

				parentItem.addChild(item);
				loadEntryTreeMenuRoot(metaFactory, item, childMetaEntry, levelKey);
			}
		}
	}

	/**
	 * Appends "/" and the element's key to the parent key; starting from "", child "A" gives "/A"
	 * and its child "B" gives "/A/B".
	 */
	private String createLevelKey(AbstractCompositeObject element, String key) {
		String levelKey = null;
		if (element.getCompositeType() == 0) {
			MetaEntryItem entryItem = (MetaEntryItem) element;
			String entryKey = entryItem.getKey();
			levelKey = key + "/" + entryKey;
		} else {
			MetaEntry entry = (MetaEntry) element;
			String entryKey = entry.getKey();
			levelKey = key + "/" + entryKey;
		}
		return levelKey;
	}

	/**
	 * Returns 2 until loadEntry has read a style from the settings.
	 */
	public int getEntryStyle() {
		return entryStyle;
	}
}
