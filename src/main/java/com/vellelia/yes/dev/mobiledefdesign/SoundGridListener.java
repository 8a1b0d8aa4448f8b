/*
 * Keeps sound items in step with an editable grid. Each grid row carries one MetaSoundItem as its
 * user data, created when the row is added. Later edits to the known columns, and files chosen
 * through the path button, are copied onto that item. After each change an empty command is run
 * through the editor with DoCmd, so the change passes through the editor's command path. New keys
 * are taken from the aspect's shared soundKeys collection, and this listener adds to it.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.tools.FileChooserUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;

/**
 * 监听grid的change事件
 *
 */
final class SoundGridListener implements IEnGridListener {

	/**
	 * The grid whose rows hold the MetaSoundItem objects this listener edits.
	 */
	private EnGridModel model;
	private MobileDefDesignAspect aspect;
	
	SoundGridListener(MobileDefDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	/**
	 * Every row change is allowed, and no check is done here.
	 */
	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		// A newly added row gets a new sound item stored as the row's user data.
		// fireValueChanged and fireButtonClicked read that item back.
		if (add) {
			final MetaSoundItem item = new MetaSoundItem();
			model.getRow(rowIndex).setUserData(item);
			// The key is built from soundKeys and the prefix "sound". It is added back to
			// soundKeys at once, so that collection holds every key handed out here.
			final String uniqueKey = UniqueKeyUtil.getKey(aspect.soundKeys, "sound");
			aspect.soundKeys.add(uniqueKey);
			item.setKey(uniqueKey);
			// These defaults are written to the grid cells only. Apart from the key, the item
			// itself is not given these values here.
			model.setValue(rowIndex, "key", uniqueKey, false);
			model.setValue(rowIndex, "rate", 1, false);
			model.setValue(rowIndex, "leftVolume", 0.0d, false);
			model.setValue(rowIndex, "rightVolume", 0.0d, false);
			model.setValue(rowIndex, "priority", 0, false);
			model.setValue(rowIndex, "loop", -1, false);
			model.setValue(rowIndex, "rate", 1.0d, false);
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}

	@SuppressWarnings("static-access")
	@Override
	public void fireButtonClicked(int rowIndex, int columnIndex) {
		final EnGridColumn column = model.getColumn(columnIndex);
		// Only the path column has a button action, and clicks in other columns do nothing.
		if (column.getKey().equals("path")) {
			String path = FileChooserUtil.soundFileChooser(aspect.editor.getSolutionPath());
			// A null path leaves the cell and the item unchanged and runs no command.
			if (path != null) {
				model.setValue(rowIndex, columnIndex, path, false);
				MetaSoundItem item = (MetaSoundItem) model.getRow(rowIndex).getUserData();
				item.setPath(path);
				DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
			}
		}
	}

	/**
	 * Every value edit is accepted, and no error text is set.
	 */
	@Override
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> error) {
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public void fireValueChanged(int rowIndex, int columnIndex) {
		final EnGridRow row = model.getRow(rowIndex);
		final EnGridColumn column = model.getColumn(columnIndex);
		final Object newValue = model.getCell(rowIndex, columnIndex).getValue();
		// Precondition: the row holds the MetaSoundItem that fireRowChanged stored when the row
		// was added.
		final MetaSoundItem item = (MetaSoundItem) row.getUserData();
		final String key = column.getKey();
		if (key.equals("key")) {
			item.setKey(TypeConvertor.toString(newValue));
		} else if (key.equals("path")) {
			item.setPath(TypeConvertor.toString(newValue));
		} else if (key.equals("leftVolume")) {
			// The volume and rate cells are parsed from their toString text. For example, the
			// default double 0.0 becomes the float 0.0f. Text that is not a number makes
			// parseFloat throw.
			item.setLeftVolume(Float.parseFloat(newValue.toString()));
		} else if (key.equals("rightVolume")) {
			item.setRightVolume(Float.parseFloat(newValue.toString()));
		} else if (key.equals("priority")) {
			item.setPriority(TypeConvertor.toInteger(newValue));
		} else if (key.equals("loop")) {
			item.setLoop(TypeConvertor.toInteger(newValue));
		} else if (key.equals("rate")) {
			item.setRate(Float.parseFloat(newValue.toString()));
		}
		// This runs after every value change, even for a column key that none of the branches
		// above matches.
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

}
