/*
 * Shows an image path as a picture in a cell, with upload and delete actions that change the value
 * only through the listener. data holds the current path, and setValue loads the matching image
 * through the picture handler for the configured source type. Upload picks a file, applies the
 * size limit in kilobytes, then either opens a crop dialog or uploads directly. Delete removes the
 * stored path through the handler and clears the value. Both actions use listener and context, so
 * prepare must run first.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.control.IPictureHandler;
import com.vellelia.yes.fxapp.form.control.ImageCutDialog;
import com.vellelia.yes.fxapp.form.control.cx.CxPicture;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceImage implements IInplaceEditor {

	GridCellEditorContext context = null;
	IInplaceValueListener listener = null;
	UnitDataString data = new UnitDataString();
	/**
	 * Limit in kilobytes; -1 means no limit.
	 */
	int maxSize = -1;
	private boolean stretch = false;
	boolean imageCut = false;
	private int sourceType = 1;
	CxPicture picture = null;
	private IPictureHandler handler = null;

	public InplaceImage(VE ve, IPictureHandler handler, int sourceType) {

		this.sourceType = sourceType;
		this.handler = handler;
		this.picture = new CxPicture(sourceType);
		// Drops the picture's default style classes so no frame is drawn inside the cell.
		this.picture.getStyleClass().removeAll("picture", "picture_border");
		EventHandler<ActionEvent> action = new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				IFileChooser chooser = FileChooserFactory.getInstance().create(picture);
				chooser.addFileFilter("Image", new String[] { "*.jpg", "*.png", "*.jpeg", "*.bmp", "*.gif" });
				File file = chooser.showOpenDialog();
				if (file == null) {
					return;
				}

				// The size in kilobytes is rounded up by integer division plus one. For example,
				// 2049 bytes gives 2 + 1 = 3 and 2048 bytes also gives 3, so with maxSize 2 both
				// files are rejected with a message naming the limit.
				if (maxSize != -1 && (file.length() / 1024 + 1) > maxSize) {
					IDialog dialog = DialogFactory.getInstance().create(picture);
					dialog.setMessage(SimpleStringFormat.format(
							StringTable.getString(ve.getEnv(), "", "AttachmentExceedMaxSize"), maxSize));
					dialog.setType(0);
					dialog.build();
					dialog.show();
					return;
				}
				// With cropping on, the crop dialog's callback delivers the resulting string to
				// the listener as the new value.
				if (imageCut) {
					ImageCutDialog dialog = new ImageCutDialog(picture, file, handler);
					dialog.setCallback(new Callback<String, Boolean>() {

						@Override
						public Boolean call(String val) throws Throwable {
							listener.setValue(context, val);
							return true;
						}
					});
					dialog.show();
				} else {

					try {
						// A file whose name equals the file name of the stored path is not
						// uploaded again. Upload errors are shown in a dialog and printed.
						String name = FileUtil.getFileName(TypeConvertor.toString(data.getValue()));
						if (!file.getName().equals(name)) {
							String path = handler.upload(file);
							listener.setValue(context, path);
						}
					} catch (Throwable e) {
						ExceptionDialog.showException(picture, e);
						e.printStackTrace();
					}
				}
			}
		};
		this.picture.setUploadAction(action);

		this.picture.setDeleteAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					// An empty stored path returns without calling the handler. Otherwise the
					// handler deletes the path and the value is cleared; failures are only
					// printed.
					String v = TypeConvertor.toString(data.getValue());
					if (v.isEmpty()) {
						return;
					}
					handler.delete(v);
					listener.setValue(context, null);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		// Each prepare replaces the press handler. A click is fired only when an image is shown
		// and the picture is enabled.
		this.picture.setOnMousePressed(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				try {
					if (picture.getImage() != null && picture.isEnable()) {
						listener.fireClick(context.getRow(), context.getColumn());
					}
				} catch (Throwable e) {
					ExceptionDialog.showException(picture, e);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public Region toRegion() {
		return this.picture;
	}

	@Override
	public void requestFocus() {

	}

	@Override
	public Object getValue() {
		return this.data.getValue();
	}

	@Override
	public void setValue(IUnitData unitData) {
		// A null value clears the stored path and the shown image.
		String path = (unitData == null || unitData.getValue() == null) ? null : unitData.getValue().toString();

		this.data.setValue(path);
		try {
			// If loading fails, the error is printed while data already holds the new path.
			this.picture.setImage(path == null ? null : this.handler.load(this.sourceType, path), this.stretch);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is kept for later setImage calls from setValue and is also applied to the picture
	 * at once.
	 */
	public void setStretch(boolean stretch) {
		this.stretch = stretch;
		this.picture.setStretch(stretch);
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setImageCut(boolean imageCut) {
		this.imageCut = imageCut;
	}

	@Override
	public void update(boolean enable, int rowIndex) {
		this.picture.setEnable(enable);
		this.context.setRow(rowIndex);
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void commitValue() {
		
	}
}
