/*
 * Shows a modal window in which the user pans and zooms an image behind a fixed 150x150 crop box
 * and sees the part under the box in a side preview. The constructor loads the file, creates the
 * stage and builds the layout. Separate handler objects, each given this dialog, are attached to
 * the shown, mouse, scroll, slider and button events, while the methods here do the fitting,
 * zooming and dragging. Every zoom decodes the file again and rescales it, and every change of
 * position or scale ends in cutAndShowImage, which copies the pixels under the crop box into the
 * preview. The scale field, the image view's layout position and the drag start point are the
 * state these methods share.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Slider;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

public class ImageCutDialog {

	/* 引用的控件 */
	Image image = null;
	/**
	 * Kept so getScaleImage can decode the original again at each zoom, while image, read once,
	 * supplies the unscaled width and height that every scale factor is applied to.
	 */
	File imageFile = null; // 文件
	ImageView imageView = null;
	/**
	 * Preview on the right, fixed at 150x150 like the crop box's preferred size, and refilled by
	 * cutAndShowImage.
	 */
	private ImageView subImageView = null;
	Slider slider = null;
	/**
	 * The crop box: a dashed region in the center of the canvas whose layout position and
	 * preferred size define the area copied into the preview.
	 */
	Region ctRect = null;
	Stage stage = null;

	/* 界面数据 */
	double scale = 1.0d; /* 缩放系数 */
	/**
	 * Upper bound for scale, enforced by calcScale and also used as the slider's maximum.
	 */
	private static final double MaxScale = 10; // 最大缩放系数

	/* 图片类型 */
	String type = "png";

	/* 回调函数和处理函数 */
	IPictureHandler handler = null;
	Callback<String, Boolean> callback = null;

	/* 用于拖动 */
	private double beginX = 0;
	/**
	 * Last mouse position in the canvas; inDraging moves the image by the difference from it and
	 * then resets it, so each drag event applies only its own step.
	 */
	private double beginY = 0;

	public ImageCutDialog(Object owner, File f, IPictureHandler handler) {
		try {
			InputStream in = new FileInputStream(f);
			this.image = new Image(in);
			this.imageFile = f;
			// 取文件名最后一段作为图片类型
			String[] nameParts = f.getName().split("\\.");
			// Extension after the last dot, e.g. photo.jpg gives jpg; getScaleImage passes it to
			// ImageIO.write as the format name. A name without a dot yields the whole name.
			this.type = nameParts[nameParts.length - 1];
			in.close();
			stage = new Stage();
			stage.initOwner(Utils.getWindow(owner));

			this.handler = handler;

			// Needs stage, image and handler set above, since initContent attaches the scene to
			// stage and builds handlers that refer back to this dialog.
			this.initContent();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置回调处理函数
	 * 
	 * @param callback
	 *            回调函数
	 */
	public void setCallback(Callback<String, Boolean> callback) {
		this.callback = callback;
	}

	/**
	 * 初始化内容
	 */
	private void initContent() throws Exception {
		stage.initModality(Modality.APPLICATION_MODAL);

		SplitPane container = new SplitPane();

		Scene scene = new Scene(container, 800, 400);
		String p = ThemeReader.class.getResource(ThemeReader.defaultTheme + "/skin.css").toExternalForm();
		scene.getStylesheets().add(p);

		stage.setScene(scene);
		stage.setX(((stage.getOwner().getWidth() - scene.getWidth()) / 2));
		stage.setY(((stage.getOwner().getHeight() - scene.getHeight()) / 2));
		stage.setTitle(StringTable.getString(null, "", "ImageCutTitle"));

		stage.setResizable(false);
		stage.setFullScreen(false);

		// 显示之后的事件处理
		stage.setOnShown(new ImageCutShowHandler(this));

		// 绘制操作
		BorderPane canvasPane = new BorderPane();
		canvasPane.setPrefSize(550, 400);
		canvasPane.setMinWidth(550);
		canvasPane.getStyleClass().add("image-cut-back");

		// 拖动事件
		canvasPane.setOnMousePressed(new ImageCutDragBeginHandler(this));
		canvasPane.setOnMouseDragged(new ImageCutDragHandler(this));
		canvasPane.setOnMouseReleased(new ImageCutDragEndHandler(this));

		// 鼠标滚动事件
		canvasPane.setOnScroll(new ImageCutScrollZoomHandler(this));

		// Translucent red mask painted by the four border rectangles below around the crop box.
		Color maskColor = new Color(1, 0, 0, 0.1d);
		// 中心部分绘制动态矩形领域
		ctRect = new Region();
		ctRect.setPrefSize(150, 150);
		ctRect.setStyle("-fx-border-width:1;-fx-border-color:gray;-fx-border-style:dashed");
		canvasPane.setCenter(ctRect);
		// Top and bottom strips span the canvas width; left and right strips are 200 wide and as
		// tall as the crop box, so together they frame it.
		canvasPane.setTop(new Rectangle(550, 129, maskColor));
		canvasPane.setRight(new Rectangle(200, 150, maskColor));
		canvasPane.setBottom(new Rectangle(550, 129, maskColor));
		canvasPane.setLeft(new Rectangle(200, 150, maskColor));

		// 背景图片
		imageView = new ImageView();
		// Index 0 paints the image beneath the masks and the crop box. It is not one of the
		// BorderPane's five regions, so its position comes only from the layoutX and layoutY set
		// by the methods below.
		canvasPane.getChildren().add(0, imageView);

		// 截取的内容区域
		BorderPane cutPane = new BorderPane();
		cutPane.setMinWidth(250);

		// 居中放置截取的图片
		BorderPane subPane = new BorderPane();
		BorderPane.setMargin(subPane, new Insets(0, 0, 100, 0));
		cutPane.setCenter(subPane);

		subImageView = new ImageView();
		subImageView.setFitWidth(150);
		subImageView.setFitHeight(150);
		subPane.setCenter(subImageView);

		// 缩放操作
		BorderPane zoomPane = new BorderPane();
		javafx.scene.control.Button zoomOut = new javafx.scene.control.Button("-");
		zoomOut.setOnAction(new ImageCutZoomOutHandler(this));
		zoomPane.setLeft(zoomOut);
		slider = new Slider();
		slider.setMin(0);
		// The slider runs from 0 to MaxScale with a labelled tick at every whole factor.
		slider.setMax(MaxScale);
		slider.setShowTickLabels(true);
		slider.setShowTickMarks(true);
		slider.setMajorTickUnit(1);
		slider.setMinorTickCount(0);
		slider.setOnMouseDragged(new ImageCutSliderPressHandler(this));
		slider.setOnMouseClicked(new ImageCutSliderReleaseHandler(this));
		BorderPane.setMargin(slider, new Insets(0, 5, 0, 5));
		zoomPane.setCenter(slider);
		javafx.scene.control.Button zoomIn = new javafx.scene.control.Button("+");
		zoomIn.setOnAction(new ImageCutZoomInHandler(this));
		zoomPane.setRight(zoomIn);
		BorderPane.setMargin(zoomPane, new Insets(0, 10, 0, 10));
		subPane.setBottom(zoomPane);

		// 按钮操作区域
		javafx.scene.control.Button confirmBtn = new javafx.scene.control.Button(StringTable.getString(null, "", "Confirm"));
		confirmBtn.setPrefWidth(100);
		confirmBtn.setOnAction(new ImageCutConfirmHandler(this));
		javafx.scene.control.Button cancelBtn = new javafx.scene.control.Button(StringTable.getString(null, "", "AppExit"));
		cancelBtn.setOnAction(new ImageCutCancelHandler(this));
		cancelBtn.setPrefWidth(100);
		HBox btnBar = new HBox(new Node[] { confirmBtn, cancelBtn });
		btnBar.setPadding(new Insets(10, 20, 10, 20));
		btnBar.setSpacing(20);
		cutPane.setBottom(btnBar);

		container.getItems().addAll(new Node[] { canvasPane, cutPane });
	}

	/**
	 * 窗口显示
	 */
	public void show() {
		stage.show();
	}

	/**
	 * 计算图片的缩放系数
	 * 
	 * @param image
	 *            原始图片
	 */
	private void calcScale(Image image) {
		// Raises scale when the image at the current scale would be narrower or shorter than the
		// crop box, taking the larger needed factor so both sides cover it; -1 marks a side that
		// already fits. E.g. a 100x300 image at scale 1 with a 150x150 box: 100 < 150 gives 1.5,
		// the height passes, so scale becomes 1.5.
		double width = image.getWidth() * scale;
		double height = image.getHeight() * scale;
		double widthScale = -1;
		double heightScale = -1;
		if (width < ctRect.getPrefWidth()) {
			widthScale = ctRect.getPrefWidth() / image.getWidth();
		}
		if (height < ctRect.getPrefHeight()) {
			heightScale = ctRect.getPrefHeight() / image.getHeight();
		}
		if (widthScale != -1 || heightScale != -1) {
			scale = widthScale > heightScale ? widthScale : heightScale;
		}

		// 最大系数限制
		if (scale > MaxScale) {
			scale = MaxScale;
		}
	}

	/**
	 * 根据新的缩放系数调整图片，返回合适的图片
	 * 
	 * @param scale
	 *            缩放系数
	 * @return Image 根据缩放系数调整的图片
	 */
	private Image getScaleImage(double scale) throws Exception {
		InputStream in = null;
		// 建立结果
		BufferedImage result = ImageIO.read(new FileInputStream(this.imageFile));
		// 建立缩放图标
		int width = (int) (image.getWidth() * scale);
		int height = (int) (image.getHeight() * scale);
		// BufferedImage requires positive sizes, so a factor that rounds a side down to 0 still
		// yields a 1-pixel side.
		width = width == 0 ? 1 : width;
		height = height == 0 ? 1 : height;
		java.awt.Image src = result.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
		// 写入缩略图
		BufferedImage tagImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		tagImg.getGraphics().drawImage(src, 0, 0, null);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Encodes in the file's own format and reads the bytes back as a JavaFX Image, which
		// carries the AWT result over to JavaFX.
		ImageIO.write(tagImg, this.type, bos);
		in = new ByteArrayInputStream(bos.toByteArray());
		in.close();
		bos.close();
		Image rv = new Image(in);
		return rv;
	}

	/**
	 * 显示之后的处理，把图片缩放到一个合适的大小
	 */
	protected void afterShowAction() throws Exception {
		// 计算缩放系数
		Pane pane = (Pane) this.imageView.getParent();
		// 以图片最小的边来作为缩放的基准
		double w = pane.getPrefWidth() / image.getWidth();
		// Factors that would fit each side into the canvas's preferred size; e.g. a 1100x400 image
		// in the 550x400 canvas gives 0.5 and 1.0.
		double h = pane.getPrefHeight() / image.getHeight();
		// An image that fits both ways keeps the current scale, initially 1.0; otherwise the
		// smaller factor fits it whole, 0.5 in the example, giving 550x200.
		if (w >= 1 && h >= 1) {
			// 不做缩放
		} else {
			scale = w < h ? w : h;
		}
		// 计算缩放系数
		this.calcScale(image);

		// calcScale may have raised the factor so the scaled image is at least as large as the
		// crop box.
		imageView.setImage(this.getScaleImage(this.scale));
		// Centers the scaled image in the canvas; in the example layoutX becomes 0 and layoutY
		// 100.
		imageView.setLayoutX((pane.getPrefWidth() - imageView.getLayoutBounds().getWidth()) / 2);
		imageView.setLayoutY((pane.getPrefHeight() - imageView.getLayoutBounds().getHeight()) / 2);

		// When the width equals the box, or the height is at most 5 pixels over it, the image is
		// snapped onto the crop box edge instead of being centered.
		if (imageView.getLayoutBounds().getWidth() == ctRect.getPrefWidth()) {
			imageView.setLayoutX(ctRect.getLayoutX());
		}
		if (imageView.getLayoutBounds().getHeight() <= (ctRect.getPrefHeight() + 5)) {
			imageView.setLayoutY(ctRect.getLayoutY());
		}
		this.cutAndShowImage();

		// 滑动条指向比率
		slider.setValue(scale);
	}

	/**
	 * 截取并加载图片
	 */
	private void cutAndShowImage() {
		// Crop box position relative to the image's top-left corner in scaled pixels; e.g. the box
		// at x 200 with the image at x 0 gives 200.
		double offsetX = ctRect.getLayoutX() - imageView.getLayoutX();
		double offsetY = ctRect.getLayoutY() - imageView.getLayoutY();

		double cutW = ctRect.getPrefWidth();
		double cutH = ctRect.getPrefHeight();

		double imgW = imageView.getLayoutBounds().getWidth();
		double imgH = imageView.getLayoutBounds().getHeight();

		// Clamped into 0..image size so the read region starts on the image.
		double newX = offsetX < 0 ? 0 : ((offsetX) > imgW) ? imgW : offsetX;
		double newY = offsetY < 0 ? 0 : ((offsetY) > imgH) ? imgH : offsetY;

		// The crop shrinks to the image size when the image is smaller than the box.
		double newWidth = cutW > imgW ? imgW : cutW;
		double newHeight = cutH > imgH ? imgH : cutH;

		// 对缩放后的图开始进行截取
		PixelReader reader = imageView.getImage().getPixelReader();
		// Coordinates are truncated to whole pixels, and the region is copied from the scaled
		// image, not from the original.
		WritableImage newImg = new WritableImage(reader, (int) newX, (int) newY, (int) newWidth, (int) newHeight);
		this.subImageView.setImage(newImg);
	}

	/**
	 * 缩放动作
	 * 
	 * @param scale
	 *            缩放系数
	 */
	final void zoomAction(double scale) throws Exception {
		// 缩放尺寸合法性检查
		if (image.getWidth() * scale < ctRect.getPrefWidth() || image.getHeight() * scale < ctRect.getPrefHeight()) {
			this.afterShowAction();
		} else {
			this.calcScale(image);
			// The image is rebuilt at the requested factor, while the scale field is updated only
			// at the end of this branch.
			imageView.setImage(this.getScaleImage(scale));

			// 调整图片的布局
			double lx = imageView.getLayoutX();
			double ly = imageView.getLayoutY();
			double width = imageView.getLayoutBounds().getWidth();
			double height = imageView.getLayoutBounds().getHeight();
			if (lx > ctRect.getLayoutX()) {
				imageView.setLayoutX(ctRect.getLayoutX());
			}
			if ((lx + width) < (ctRect.getLayoutX() + ctRect.getPrefWidth())) {
				imageView.setLayoutX(ctRect.getLayoutX() + ctRect.getPrefWidth() - width);
			}
			if (ly > ctRect.getLayoutY()) {
				imageView.setLayoutY(ctRect.getLayoutY());
			}
			if ((ly + height) < (ctRect.getLayoutY() + ctRect.getPrefHeight())) {
				imageView.setLayoutY(ctRect.getLayoutY() + ctRect.getPrefHeight() - height);
			}
			this.cutAndShowImage();
			// 滑动条指向比率
			slider.setValue(scale);
			this.scale = scale;
		}
	}

	/**
	 * 开始拖动事件处理
	 */
	protected void dragBegin(MouseEvent event) {
		// Records the press point and shows a move cursor; the cast assumes the event source is a
		// Pane, as the canvas is.
		beginX = event.getX();
		beginY = event.getY();
		((Pane) event.getSource()).setCursor(Cursor.MOVE);
	}

	/**
	 * 在拖动中事件处理
	 */
	protected void inDraging(MouseEvent event) {
		double newX = imageView.getLayoutX() + (event.getX() - beginX);
		double newY = imageView.getLayoutY() + (event.getY() - beginY);
		double width = imageView.getLayoutBounds().getWidth();
		double height = imageView.getLayoutBounds().getHeight();
		// Each axis moves only if the image would still cover the crop box on that axis, so a
		// refused axis stays put while the other may still move.
		if (newX <= ctRect.getLayoutX() && (newX + width) >= (ctRect.getLayoutX() + ctRect.getPrefWidth())) {
			imageView.setLayoutX(newX);
		}
		if (newY <= ctRect.getLayoutY() && (newY + height) >= (ctRect.getLayoutY() + ctRect.getPrefHeight())) {
			imageView.setLayoutY(newY);
		}
		this.cutAndShowImage();
		// Reset even when a move was refused, so the next event uses only its own delta.
		beginX = event.getX();
		beginY = event.getY();
	}

	/**
	 * 拖动结束
	 */
	protected void dragEnd(MouseEvent event) {
		((Pane) event.getSource()).setCursor(Cursor.DEFAULT);
	}

}
