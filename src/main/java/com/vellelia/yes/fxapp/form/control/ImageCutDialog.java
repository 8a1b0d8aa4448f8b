/*
 * Lets the user choose a square crop of an image file and uploads the result. The constructor
 * decodes the file, takes the output format from its extension and builds a modal stage; once
 * shown, afterShowAction fits the image behind a fixed crop frame (ctRect). Dragging, the scroll
 * wheel, the slider and the -/+ buttons move or rescale imageView under that frame, and each
 * refreshes the preview through cutAndShowImage. Confirm maps the frame back to original-pixel
 * coordinates, crops the file at full resolution, writes it to a temp file, uploads it through the
 * handler and passes the returned path to the callback. The field scale, imageView's layout
 * position and the drag start point are the state these handlers share.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.dialog.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Slider;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.imageio.ImageIO;

public class ImageCutDialog {
	Image image = null;
	File imageFile = null;
	ImageView imageView = null;
	private ImageView subImageView = null;
	Slider slider = null;
	Region ctRect = null;
	Stage stage = null;
	/**
	 * Zoom factor of the displayed image relative to the original pixel size; the slider is kept
	 * in step with it.
	 */
	double scale = 1d;
	
	private static final double MaxScale = 10d;
	
	/**
	 * Format name handed to ImageIO.write for both the preview images and the uploaded crop.
	 */
	String type = "png";
	
	IPictureHandler handler = null;
	/**
	 * Optional; when set it receives the path returned by the upload.
	 */
	Callback<String,Boolean> callback = null;
	
	public ImageCutDialog(Object owner, File imageFile, IPictureHandler handler) {
		try {
			InputStream in = new FileInputStream(imageFile);
			this.image = new Image(in);
			this.imageFile = imageFile;
			// The format is taken from the text after the last dot; a name without an extension
			// keeps the default format.
			int dot = imageFile.getName().lastIndexOf('.');
			// A trailing dot also keeps the default: for "photo." the dot is the last character,
			// so the condition fails, while "photo.jpg" yields "jpg".
			if(dot >= 0 && dot < imageFile.getName().length() - 1) {
				this.type = imageFile.getName().substring(dot + 1);
			}
			in.close();
			this.stage = new Stage();
			this.stage.initOwner(Utils.getWindow(owner));
			this.handler = handler;
			this.initContent();
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
	}

	public void setCallback(Callback<String, Boolean> callback) {
		this.callback = callback;
	}

	private void initContent() throws Exception {
		// Window 800x400, left work area 550 wide, right panel 800-550 = 250, crop frame 150x150.
		int width = 800,height = 400, lw = 550, rw = width - lw, cutSize = 150;
		this.stage.initModality(Modality.APPLICATION_MODAL);
		
		SplitPane mainPane = new SplitPane();
		Scene scene = new Scene(mainPane, width, height);
		String skin = ThemeReader.class.getResource(ThemeReader.defaultTheme+"/skin.css").toExternalForm();
		scene.getStylesheets().add(skin);
		this.stage.setScene(scene);
		// Centres within a box the size of the owner window: an owner 1200 wide gives x =
		// (1200-800)/2 = 200.
		this.stage.setX((stage.getOwner().getWidth() - scene.getWidth()) / 2);
		this.stage.setY((stage.getOwner().getHeight() - scene.getHeight()) / 2);
		this.stage.setTitle(StringTable.getString(null, "", "ImageCutTitle"));
		this.stage.setResizable(false);
		this.stage.setFullScreen(false);
		
		// Fitting and placement read ctRect's layout position, which the BorderPane assigns only
		// after the scene is laid out, so this work waits for the shown event.
		this.stage.setOnShown(new EventHandler<WindowEvent>() {
			
			@Override
			public void handle(WindowEvent event) {
				try {
					afterShowAction();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 左边窗口
		BorderPane leftPane = new BorderPane();
		leftPane.setPrefSize(lw, height);
		leftPane.setMinWidth(lw);
		leftPane.getStyleClass().add("image-cut-back");
		
		leftPane.setOnMousePressed(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				dragBegin(event);
			}
		});
		
		leftPane.setOnMouseDragged(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				inDraging(event);
			}
		});
		
		leftPane.setOnMouseReleased(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				dragEnd(event);
			}
		});
		
		leftPane.setOnScroll(new EventHandler<ScrollEvent>() {

			@Override
			public void handle(ScrollEvent event) {
				try {
					// Wheel steps change scale by 0.1. Scrolling down from 0.1 keeps 0.1, because
					// 0.1-0.1 is not above 0.
					if(event.getDeltaY() > 0) {
						zoomAction(scale + 0.1 <= MaxScale ? scale + 0.1 : scale);
					}
					else {
						zoomAction(scale - 0.1 > 0 ?  scale - 0.1 : scale);
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Color color = new Color(1, 0, 0, 0.1);
		this.ctRect = new Region();
		this.ctRect.setPrefSize(cutSize, cutSize);
		this.ctRect.setStyle("-fx-border-width:1;-fx-border-color:gray;-fx-border-style:dashed");
		leftPane.setCenter(this.ctRect);
		
		// The four translucent strips mask everything outside the frame: top and bottom are
		// (400-150)/2+4 = 129 high, and the sides are (550-150)/2 = 200 wide.
		Rectangle tRect = new Rectangle(lw, (height - cutSize) / 2 + 4, color);
		leftPane.setTop(tRect);
		
		Rectangle rRect = new Rectangle((lw - cutSize) / 2, cutSize, color);
		leftPane.setRight(rRect);
		
		Rectangle btRect = new Rectangle(lw, (height - cutSize) / 2 + 4, color);
		leftPane.setBottom(btRect);
		
		Rectangle lRect = new Rectangle((lw - cutSize) / 2, cutSize, color);
		leftPane.setLeft(lRect);
		
		imageView = new ImageView();
		
		// Inserted at index 0 so it is drawn beneath the mask and the frame. It fills no
		// BorderPane position, so its place is set by hand through layoutX/layoutY.
		leftPane.getChildren().add(0, imageView);
		
		// 右边窗口
		BorderPane rightPane = new BorderPane();
		rightPane.setMinWidth(rw);
		
		BorderPane ctOpt = new BorderPane();
		BorderPane.setMargin(ctOpt, new Insets(0,0,100,0));
		rightPane.setCenter(ctOpt);
		this.subImageView = new ImageView();
		// The preview always shows at frame size, 150x150.
		this.subImageView.setFitWidth(cutSize);
		this.subImageView.setFitHeight(cutSize);
		ctOpt.setCenter(this.subImageView);
		
		//底部为一个拉轴，用来控制大小
		BorderPane sliderOpt = new BorderPane();
		Button minOpt = new Button("-");
		minOpt.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					if(scale > 0) {
						// Steps down by 1 only if the result stays non-negative: 2.5 becomes 1.5,
						// but 0.5 is passed through unchanged. The pre-decrement updates the field
						// before zoomAction reads it.
						zoomAction(scale - 1 >= 0 ? --scale : scale);
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		sliderOpt.setLeft(minOpt);
		
		this.slider = new Slider();
		this.slider.setMin(0);
		this.slider.setMax(MaxScale);
		
		this.slider.setShowTickLabels(true);
		this.slider.setShowTickMarks(true);
		this.slider.setMajorTickUnit(1);
		this.slider.setMinorTickCount(0);
		
		this.slider.setOnMouseDragged(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				try {
					// Dragging and clicking both read the slider's current value, so either
					// gesture applies the zoom.
					zoomAction(slider.getValue());
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		this.slider.setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				try {
					zoomAction(slider.getValue());
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		BorderPane.setMargin(slider, new Insets(0,5,0,5));
		sliderOpt.setCenter(slider);
		
		Button maxOpt = new Button("+");
		maxOpt.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					if(scale < MaxScale) {
						// Steps up by 1 only if the result stays within MaxScale, so 9.5 is passed
						// through unchanged.
						zoomAction(scale + 1 <= MaxScale ? ++scale : scale);
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		sliderOpt.setRight(maxOpt);
		BorderPane.setMargin(sliderOpt, new Insets(0,10,0,10));
		ctOpt.setBottom(sliderOpt);
		
		Button confirm = new Button(StringTable.getString(null, "", "Confirm"));
		confirm.setPrefWidth(100);
		confirm.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					// Frame offset from the image, times the original/displayed ratio. For a
					// 1000-wide image shown 500 wide with the frame 100 px right of the image
					// edge, x = 100*2 = 200 and nW = 150*2 = 300.
					int x = (int)((ctRect.getLayoutX() - imageView.getLayoutX()) * (image.getWidth() / imageView.getLayoutBounds().getWidth()));
					int y = (int)((ctRect.getLayoutY() - imageView.getLayoutY()) * (image.getHeight() / imageView.getLayoutBounds().getHeight()));
					int nW = (int)(ctRect.getPrefWidth() * image.getWidth() / imageView.getLayoutBounds().getWidth());
					int nH = (int)(ctRect.getPrefHeight() * image.getHeight() / imageView.getLayoutBounds().getHeight());
					// If the frame starts left of or above the image, nothing is uploaded and the
					// dialog stays open.
					if(x < 0 || y < 0) {
						return;
					}
					
					String folder = System.getProperty("java.io.tmpdir");
					File tempFile = new File(folder + "/" + imageFile.getName());
					
					InputStream in = new FileInputStream(imageFile);
					// The crop is cut from a fresh full-resolution read of the file, not from the
					// scaled preview. A region outside the image makes getSubimage throw, which
					// the catch below reports.
					BufferedImage subImage = ImageIO.read(in).getSubimage(x, y, nW, nH);
					
					// 新建一个BufferedImage放进去
					BufferedImage tmpImg = new BufferedImage(nW, nH, BufferedImage.TYPE_INT_RGB);
					// Drawing into a TYPE_INT_RGB image drops any alpha before the crop is written
					// in the source format.
					tmpImg.getGraphics().drawImage(subImage.getScaledInstance(nW, nH, java.awt.Image.SCALE_SMOOTH),0,0,null);
					
					ImageIO.write(tmpImg, type, tempFile);
					
					// The temp file is named after the source file, uploaded, then deleted once
					// the callback has run.
					String path = handler.upload(tempFile);
					if(callback != null) {
						callback.call(path);
					}
					
					tempFile.delete();
					
					in.close();
					// The stage closes only on success; on any error it stays open and an
					// exception dialog is shown over it.
					stage.close();
				}
				catch(Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(stage,e);
				}
			}
		});
		
		Button cancel = new Button(StringTable.getString(null, "", "AppExit"));
		cancel.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Closes without invoking the callback.
				stage.close();
			}
		});
		cancel.setPrefWidth(100);
		
		HBox optBar = new HBox(confirm, cancel);
		optBar.setPadding(new Insets(10,20,10,20));
		optBar.setSpacing(20);
		rightPane.setBottom(optBar);
		
		mainPane.getItems().addAll(leftPane, rightPane);
	}
	
	public void show() {
		this.stage.show();
	}

	// 计算比例
	private void calcScale(Image image) {
		// If the scaled image is narrower or shorter than the frame, scale is raised so the larger
		// needed ratio makes it cover the frame. For a 100x300 image at scale 1, ctWScale =
		// 150/100 = 1.5 and ctHScale stays -1, so scale becomes 1.5. A 10x10 image would need 15
		// and is capped at 10.
		double imgW = image.getWidth() * scale;
		double imgH = image.getHeight() * scale;
		
		double ctWScale = -1;
		double ctHScale = -1;
		
		if(imgW < ctRect.getPrefWidth()) {
			ctWScale = ctRect.getPrefWidth() / image.getWidth();
		}
		
		if(imgH < ctRect.getPrefHeight()) {
			ctHScale = ctRect.getPrefHeight() / image.getHeight();
		}
		
		if(ctWScale != -1 || ctHScale != -1) {
			// 放大到最长长度
			this.scale = ctWScale > ctHScale ? ctWScale : ctHScale;
		}
		
		if(this.scale > MaxScale) {
			this.scale = MaxScale;
		}
	}
	
	private Image getScaleImage(double scale) throws Exception {
		// Re-reads and resamples the file on every call, then encodes in type and decodes into a
		// JavaFX Image; a 1000x600 image at 0.55 gives 550x330.
		BufferedImage bimage = ImageIO.read(imageFile);
		
		int scaleW = (int)(image.getWidth() * scale);
		int scaleH = (int)(image.getHeight() * scale);
		
		// Tiny scales can round a side to 0, and BufferedImage rejects non-positive sizes, so each
		// side is kept at least 1 px.
		scaleW = scaleW == 0 ? 1 : scaleW;
		scaleH = scaleH == 0 ? 1 : scaleH;
		
		java.awt.Image javaImage = bimage.getScaledInstance(scaleW, scaleH, java.awt.Image.SCALE_SMOOTH);
		BufferedImage sbImage = new BufferedImage( scaleW, scaleH, BufferedImage.TYPE_INT_RGB );
		sbImage.getGraphics().drawImage(javaImage, 0, 0, null);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ImageIO.write(sbImage, type, os);
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		// Closing byte-array streams has no effect, so the Image can still read is afterwards.
		is.close();
		os.close();
		
		return new Image(is);
	}
	
	protected void afterShowAction() throws Exception {
		Pane leftPane = (Pane)imageView.getParent();
		// When the image exceeds the left pane in either direction, the smaller ratio fits the
		// whole image: 1100x400 gives wScale 0.5 and hScale 1.0, so scale 0.5. Otherwise the
		// current scale is kept. calcScale then makes sure the frame is covered.
		double wScale = leftPane.getPrefWidth()/image.getWidth();
		double hScale = leftPane.getPrefHeight()/image.getHeight();
		
		if(!(wScale >= 1 && hScale >= 1)) {
			this.scale = wScale < hScale ? wScale : hScale;
		}
		
		calcScale(image);
		
		imageView.setImage(getScaleImage(scale));
		
		// Centres the scaled image in the 550x400 work area.
		imageView.setLayoutX((leftPane.getPrefWidth() - imageView.getLayoutBounds().getWidth()) / 2);
		imageView.setLayoutY((leftPane.getPrefHeight() - imageView.getLayoutBounds().getHeight()) / 2);
		
		// An image exactly as wide as the frame, or at most 5 px taller, is aligned to the frame's
		// edge so the frame stays filled.
		if(imageView.getLayoutBounds().getWidth() == ctRect.getPrefWidth()) {
			imageView.setLayoutX(ctRect.getLayoutX());
		}
		
		if(imageView.getLayoutBounds().getHeight() <= ctRect.getPrefHeight() + 5) {
			imageView.setLayoutY(ctRect.getLayoutY());
		}
		
		cutAndShowImage();
		
		this.slider.setValue(this.scale);
	}

	private void cutAndShowImage() {
		// 截图并显示
		double x = ctRect.getLayoutX() - imageView.getLayoutX();
		double y = ctRect.getLayoutY() - imageView.getLayoutY();
		double w = ctRect.getPrefWidth();
		double h = ctRect.getPrefHeight();
		
		//依据imageview大小来取x,y,w和h
		double imgW = imageView.getLayoutBounds().getWidth();
		double imgH = imageView.getLayoutBounds().getHeight();
		
		x = x < 0 ? 0 : x > imgW ? imgW : x;
		y = y < 0 ? 0 : y > imgH ? imgH : y;
		
		w = w > imgW ? imgW : w;
		h = h > imgH ? imgH : h;
		
		PixelReader reader = imageView.getImage().getPixelReader();
		WritableImage subImage = new WritableImage(reader,(int)x,(int)y,(int)w,(int)h);
		subImageView.setImage(subImage);
	}
	
	void zoomAction(double scale) throws Exception{
		// A requested scale that would leave the image smaller than the frame falls back to the
		// full fit in afterShowAction, which works from the field scale rather than the argument.
		if(image.getWidth() * scale < ctRect.getPrefWidth() || image.getHeight() * scale < ctRect.getPrefHeight()) {
			afterShowAction();
			return;
		}
		
		// calcScale reads the field, which still holds the previous scale, while the new image is
		// built from the argument.
		calcScale(image);
		
		imageView.setImage(getScaleImage(scale));
	
		// The old position is combined with the new size, then each edge is pulled back to the
		// frame. With the frame at x 200 and width 150, an image at x 100 now 200 wide ends at 300
		// < 350, so x becomes 350-200 = 150.
		double x = imageView.getLayoutX();
		double y = imageView.getLayoutY();
		double w = imageView.getLayoutBounds().getWidth();
		double h = imageView.getLayoutBounds().getHeight();
		
		//如果imageview的x坐标比ctRect的x坐标大，那么把x赋值为ctRect的x坐标
		if(x > ctRect.getLayoutX()) {
			imageView.setLayoutX(ctRect.getLayoutX());
		}
		
		if(x + w < ctRect.getLayoutX() + ctRect.getPrefWidth()) {
			imageView.setLayoutX(ctRect.getLayoutX() + ctRect.getPrefWidth() - w);
		}
		
		if(y > ctRect.getLayoutY()) {
			imageView.setLayoutY(ctRect.getLayoutY());
		}
		
		if(y + h < ctRect.getLayoutY() + ctRect.getPrefHeight()) {
			imageView.setLayoutY(ctRect.getLayoutY() + ctRect.getPrefHeight() - h);
		}
		
		cutAndShowImage();
		
		this.slider.setValue(scale);
		
		// The field is updated last, after calcScale and the repositioning have used the previous
		// value.
		this.scale = scale;
	}

	/**
	 * Last mouse position in left-pane coordinates; each drag event moves the image by the change
	 * since the previous one.
	 */
	private double beginX = 0;
	private double beginY = 0;
	
	protected void dragBegin(MouseEvent event) {
		beginX = event.getX();
		beginY = event.getY();
		
		((Pane)event.getSource()).setCursor(Cursor.MOVE);
	}

	protected void inDraging(MouseEvent event) {
		// Each axis moves only while the image would still cover the whole frame on that axis, so
		// an image edge stops at the frame edge. The other axis can still move.
		double x = imageView.getLayoutX() + (event.getX() - beginX);
		double y = imageView.getLayoutY() + (event.getY() - beginY);
		double w = imageView.getLayoutBounds().getWidth();
		double h = imageView.getLayoutBounds().getHeight();
		
		//图片可移动范围在两个矩形框内
		if(x <= ctRect.getLayoutX() && x + w >= ctRect.getLayoutX() + ctRect.getPrefWidth()) {
			imageView.setLayoutX(x);
		}
		
		if(y <= ctRect.getLayoutY() && y + h >= ctRect.getLayoutY() + ctRect.getPrefHeight()) {
			imageView.setLayoutY(y);
		}
		
		cutAndShowImage();
		
		// The reference point is reset on every event, including one where the image did not move,
		// so movement blocked at an edge is not accumulated.
		beginX = event.getX();
		beginY = event.getY();
	}

	protected void dragEnd(MouseEvent event) {
		((Pane)event.getSource()).setCursor(Cursor.DEFAULT);
	}
}
