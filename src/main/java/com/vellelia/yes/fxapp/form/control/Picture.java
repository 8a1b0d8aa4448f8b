/*
 * Shows an image bound to a form value and lets the user upload, crop, delete or click it. The
 * upload action opens a file chooser limited to image extensions, checks the file against maxSize,
 * and then either opens an ImageCutDialog whose callback stores the resulting path, or uploads
 * through the IPictureHandler and stores the returned path. The delete and click actions and
 * setControlValue also go through that handler, so setPictureHandler must be called before any of
 * them run. The stored value is a path string, and displaying it means asking the handler to load
 * an image for that path and the sourceType.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxPicture;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.PictureBaseBehavior;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class Picture extends BaseComponent {
	CxPicture impl = null;
	IPictureHandler handler = null;
	/**
	 * When true, a chosen file goes through ImageCutDialog before being stored instead of being
	 * uploaded directly.
	 */
	boolean imageCut = false;
	/**
	 * Limit in KB for a chosen file; -1 turns the size check off.
	 */
	int maxSize = -1;
	/**
	 * Passed to CxPicture and to handler.load, and when it is 2, setValue refuses to replace a
	 * value that is already set.
	 */
	private int sourceType = 1;
	private ControlWrap warpedImpl = null;

	public Picture(IComponentSite site, BaseComponent parent, int sourceType) {
		super(site, parent);
		this.sourceType = sourceType;
		this.impl = new CxPicture(sourceType);
		EventHandler<ActionEvent> onActionHandler = new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				IFileChooser chooser = FileChooserFactory.getInstance().create(Picture.this.impl);
				// Returns early when the chooser is cancelled, since showOpenDialog then gives
				// null.
				chooser.addFileFilter("Image", new String[] { "*.jpg", "*.png", "*.jpeg", "*.bmp", "*.gif" });
				File file = chooser.showOpenDialog();
				if (file == null) {
					return;
				}

				// Size limit is in KB
				if (maxSize != -1 && file.length() / (1024) + 1 > maxSize) {
					IDialog dialog = DialogFactory.getInstance().create(Picture.this.impl);
					dialog.setMessage(SimpleStringFormat.format(
							StringTable.getString(site.getVE().getEnv(), "",
									"AttachmentExceedMaxSize"),
							maxSize));
					dialog.setType(0);
					dialog.build();
					dialog.show();
					return;
				}

				if (imageCut) {
					ImageCutDialog dialog = new ImageCutDialog(Picture.this.impl, file,
							Picture.this.handler);
					dialog.setCallback(new Callback<String, Boolean>() {

						@Override
						public Boolean call(String path) throws Throwable {
							// The dialog produces a path, which is stored and committed like a
							// direct upload.
							return Picture.this.setValue(path, true);
						}
					});
					dialog.show();
				} else {
					try {
						// Uploads only when the chosen file name differs from the name of the
						// stored path, so picking the same file again does nothing; an empty
						// picture always uploads.
						String name = FileUtil.getFileName((String) Picture.this.unitData.getValue());
						if (!file.getName().equals(name)) {
							String path = Picture.this.handler.upload(file);
							Picture.this.setValue(path, true);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		};
		this.impl.setUploadAction(onActionHandler);

		this.impl.setDeleteAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					// An empty value means there is nothing to delete; otherwise the handler
					// removes the stored file before the value is cleared to an empty string and
					// committed.
					String v = TypeConvertor.toString(Picture.this.getValue());
					if (v.isEmpty()) {
						return;
					}
					Picture.this.handler.delete(v);
					Picture.this.setValue("", true);
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		});

		this.impl.setImageClick(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				CxPicture picture = (CxPicture) event.getSource();
				try {
					// Clicks are passed to the handler only when an image is showing and the
					// component is enabled; failures are printed and also shown to the user in an
					// ExceptionDialog.
					if (picture.getImage() != null && Picture.this.isEnable()) {
						Picture.this.handler.click(Picture.this);
					}
				} catch (Throwable e) {
					e.printStackTrace();

                    ExceptionDialog.showException(Picture.this.impl, e);
				}
			}
		});
		// The wrap is built after all actions are attached to impl, and toNode returns it so the
		// required mark can be drawn around the picture.
		this.warpedImpl = new ControlWrap(this.impl);

	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	@Override
	public int getComponentType() {
		return 211;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double width) {
	}

	@Override
	public void setMaxHeight(double height) {
	}

	public void setStretch(boolean stretch) {
		this.impl.setStretch(stretch);
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean getImageCut() {
		return imageCut;
	}

	public void setImageCut(boolean imageCut) {
		this.imageCut = imageCut;
	}

	@Override
	public boolean setValue(Object value) throws Throwable {
		// When isNullValue() reports false and sourceType is 2, the call returns false without
		// changing anything; every other case goes to the base setValue.
		if (!isNullValue()) {
			if (this.sourceType == 2) {
				return false;
			}
		}
		return super.setValue(value);
	}

	@Override
	protected void setControlValue(Object value) throws Throwable {
		// A null value is turned into an empty path before loading, so the handler always receives
		// a string.
		this.impl.setImage(this.handler.load(sourceType, value == null ? "" : value.toString()));
	}

	@Override
	public Object getValue() {
		return this.unitData.getValue();
	}

	public String getStringValue() {
		return this.unitData.getCaption();
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		this.impl.setEnable(b);
	}

	public void setHasBorder(boolean b) {
		this.impl.setHasBorder(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	public void setPictureHandler(IPictureHandler pictureHandler) {
		this.handler = pictureHandler;
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}
	
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}	

	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);
	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		return new PictureBaseBehavior(site.getVE());
	}

	public Object getOldValue() {
		return this.unitData.getOldValue();
	}
	
	@Override
	public void setForeColor(String color) {
		
	}
	
	@Override
	public void setBackColor(String color) {
		
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		// The tooltip is attached to the picture's option bar, not to the picture node itself.
		impl_setTip(impl.getOptBar(), tip);
	}
}
