/*
 * Keeps the aspect's MetaApp list and its app-key set in step with the app grid, where each row
 * carries its MetaApp as user data. Cell edits copy the key or caption onto that MetaApp. Inserted
 * rows get a new MetaApp with a unique key. Deleted rows lose theirs in the changing phase.
 * Focusing a row shows its app in the tree view. Value and row changes then run an empty command
 * through DoCmd.
 */
package com.vellelia.yes.dev.appdefdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.app.MetaApp;

final class AppDefGridListener implements IEnGridListener {
	
	private EnGridModel gridModel;
	private AppDefDesignAspect aspect;

	AppDefGridListener(AppDefDesignAspect aspect, EnGridModel gridModel) {
		this.aspect = aspect;
		this.gridModel = gridModel;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> errorMessage) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int columnIndex) {
		// Only the "key" and "caption" columns are copied back, but other columns still reach the
		// DoCmd call below.
		MetaApp metaApp = (MetaApp)gridModel.getRow(rowIndex).getUserData();
		EnGridColumn column = gridModel.getColumn(columnIndex);
		Object value = gridModel.getCell(rowIndex, columnIndex).getValue();
		String columnName = column.getKey();

		if (columnName.equals("key")) {
			metaApp.setKey(TypeConvertor.toString(value));
		} else if (columnName.equals("caption")) {
			metaApp.setCaption(TypeConvertor.toString(value));
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean inserting, boolean deleting, boolean up, boolean down)
	{
		if (deleting) {
			// Removal runs in the changing phase, while the row's user data can still be read, and
			// a negative index removes nothing.
			if (rowIndex >= 0) {
				MetaApp metaApp = (MetaApp)gridModel.getRow(rowIndex).getUserData();
				aspect.appKeys.remove(metaApp.getKey());
				aspect.metaAppDef.remove(metaApp);
			}
		}
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean inserting, boolean deleting, boolean up, boolean down) {
		if (inserting) {
			MetaApp metaApp = new MetaApp();
			gridModel.getRow(rowIndex).setUserData(metaApp);
			// The key comes from UniqueKeyUtil with prefix "app" over the current appKeys. It is
			// added to the set at once, so later calls see it as taken.
			String key = UniqueKeyUtil.getKey(aspect.appKeys, "app");
			aspect.appKeys.add(key);
			metaApp.setKey(key);
			gridModel.setValue(rowIndex, "key", key, false);
			aspect.metaAppDef.add(metaApp);
		} else if (deleting) {
			// Only a row index of -1 after a delete hides the tree view, and other deletes leave
			// it shown.
			if (rowIndex == -1) {
				aspect.treeView.setVisible(false);
			}
		} else if (up || down) {
			MetaApp metaApp = (MetaApp)gridModel.getRow(rowIndex).getUserData();
			int index = aspect.metaAppDef.indexOf(metaApp);
			MetaApp metaAppPre = (MetaApp)gridModel.getRow(index).getUserData();
			aspect.metaAppDef.set(rowIndex, metaApp);
			aspect.metaAppDef.set(index, metaAppPre);
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldIndex, int newIndex) {
		// A negative index leaves the tree view as it is. Otherwise the tree is shown, given the
		// row's MetaApp and loaded with its check states.
		if (newIndex < 0) return;

		aspect.treeView.setVisible(true);
		MetaApp metaApp = (MetaApp)gridModel.getRow(newIndex).getUserData();
		aspect.treeView.setMetaApp(metaApp);
		aspect.loadTreeItemCheckStatue(metaApp);
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int columnIndex) {}
}
