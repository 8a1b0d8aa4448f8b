/*
 * Shows one page of a CxPagination at a time and slides between pages when the current page index
 * changes. Two stack panes take turns: the page factory fills the hidden one, a timeline slides
 * both, then swapPanes makes the incoming pane current and empties the other. The navigation bar,
 * a GridPaginationLayout, reads the skin's indexes and is refreshed on every index, count or
 * layout change. Flags such as arrow visibility live in lazily created properties whose getters
 * fall back to defaults until a stylesheet or caller creates them.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.geometry.HPos;
import javafx.geometry.Side;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Pagination;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.util.Callback;
import javafx.util.Duration;

/**
 * Skin of CxPagination: the page content (from the page factory, when there is one) above a
 * navigation bar with arrows, a window of page buttons, the page number and the rows-per-page
 * choice. The style is CxPagination.STYLE_NORMAL or STYLE_MINI (no page buttons).
 */
public class CxPaginationSkin extends SkinBase<Pagination> {

	/**
	 * Length of one slide; a rate of 8 set during a slide shortens what remains of it.
	 */
	private static final Duration DURATION = new Duration(125.0);

	final CxPagination pagination;

	final int style;

	final List<Integer> rowList;

	/**
	 * Combined with isPageInformationVisible in the bar's update to decide whether the page number
	 * field shows.
	 */
	boolean usePageIndex = false;

	/**
	 * Page shown now; previousIndex keeps the one before, so animateSwitchPage can tell which way
	 * to slide.
	 */
	int currentIndex;

	int previousIndex;

	/**
	 * First and last page of the window of page buttons; resetIndexes puts the window back at page
	 * 0.
	 */
	int fromIndex;

	int toIndex;

	int maxPageIndicatorCount;

	StackPane currentStackPane;

	StackPane nextStackPane;

	Timeline timeline;

	/**
	 * Set when a switch arrives during a slide; resetIndexes clears it.
	 */
	boolean hasPendingAnimation = false;

	private final StackPane contentPane = new StackPane();

	/**
	 * Sized in layoutChildren to the content area, so a page sliding out is not drawn over the
	 * navigation bar.
	 */
	private final Rectangle clipRect = new Rectangle();

	private final PaginationLayoutBase navigation;

	DoubleProperty arrowButtonGap;

	BooleanProperty arrowsVisible;

	BooleanProperty pageInformationVisible;

	ObjectProperty<Side> pageInformationAlignment;

	BooleanProperty tooltipVisible;

	public CxPaginationSkin(CxPagination pagination, int style, List<Integer> rowList) {
		super(pagination);
		this.pagination = pagination;
		this.style = style;
		this.rowList = rowList;

		this.currentStackPane = new StackPane();
		this.currentStackPane.getStyleClass().add("page");
		this.nextStackPane = new StackPane();
		this.nextStackPane.getStyleClass().add("page");
		this.nextStackPane.setVisible(false);
		this.contentPane.getChildren().addAll(this.currentStackPane, this.nextStackPane);
		this.contentPane.setClip(this.clipRect);

		// The indexes must be clamped before the bar is built and first updated, because update
		// reads currentIndex and the page count.
		resetIndexes(true);
		this.navigation = new GridPaginationLayout(this);
		getChildren().addAll(this.contentPane, this.navigation.pane);
		createPage(this.currentStackPane, this.currentIndex);
		this.navigation.update();

		// Clearing the bar's children makes its update rebuild every page button for the new limit
		// or count.
		pagination.maxPageIndicatorCountProperty().addListener(o -> {
			resetIndexes(false);
			this.navigation.pane.getChildren().clear();
			this.navigation.update();
		});
		pagination.pageCountProperty().addListener(o -> {
			resetIndexes(false);
			this.navigation.pane.getChildren().clear();
			this.navigation.update();
		});
		// A new factory refills the current pane in place, with no slide.
		pagination.pageFactoryProperty().addListener(o -> {
			resetIndexes(false);
			createPage(this.currentStackPane, this.currentIndex);
		});
		// previousIndex is taken before currentIndex changes, so the slide direction compares the
		// old and new pages.
		pagination.currentPageIndexProperty().addListener(o -> {
			this.previousIndex = this.currentIndex;
			this.currentIndex = pagination.getCurrentPageIndex();
			this.navigation.update();
			animateSwitchPage();
		});
		// Keeps the rows-per-page choice matching the control's row number, for later changes and
		// for the starting value below.
		pagination.rowNumProperty().addListener(o -> this.navigation.selectRowCount(pagination.RowNum()));
		this.navigation.selectRowCount(pagination.RowNum());
	}

	/**
	 * Starts again from the control's current page: stops a running animation and puts the page
	 * window back to its start.
	 */
	private void resetIndexes(boolean first) {
		// The window keeps at least one page button, even when the control's limit is zero or
		// negative.
		this.maxPageIndicatorCount = Math.max(1, this.pagination.getMaxPageIndicatorCount());
		// A running slide is stopped and its end handler is run at once, so the panes are not left
		// part way through a slide.
		if (this.timeline != null) {
			this.timeline.stop();
			new AnimationEndHandler(this).handle(null);
		}
		this.hasPendingAnimation = false;
		this.currentIndex = this.pagination.getCurrentPageIndex();
		// Clamped to 0..pageCount-1 on the first call, later only when past the end: index 7 with
		// 5 pages becomes 4, and with no pages it becomes 0.
		if (first || this.currentIndex >= getPageCount()) {
			this.currentIndex = Math.max(0, Math.min(this.currentIndex, getPageCount() - 1));
		}
		this.previousIndex = this.currentIndex;
		this.fromIndex = 0;
		// Last page of the window: with a limit of 10 and 4 pages, min(9, 3) gives 3; with no
		// pages it stays 0.
		this.toIndex = Math.min(this.fromIndex + this.maxPageIndicatorCount - 1, Math.max(0, getPageCount() - 1));
	}

	/**
	 * Fills the pane with the page factory's node for the given page. False when there is no
	 * factory or it gives no node.
	 */
	private boolean createPage(StackPane pane, int index) {
		Callback<Integer, Node> factory = this.pagination.getPageFactory();
		if (factory == null) {
			return false;
		}
		Node content = factory.call(index);
		if (content == null) {
			return false;
		}
		// setAll drops whatever page the pane held before.
		pane.getChildren().setAll(content);
		return true;
	}

	/**
	 * Slides the current page out and the new page in. A switch asked for while a slide runs speeds
	 * that slide up and runs after it.
	 */
	void animateSwitchPage() {
		// While a timeline exists, a new request builds no page now; it only speeds the slide up
		// eightfold and records that a switch is pending.
		if (this.timeline != null) {
			this.timeline.setRate(8.0);
			this.hasPendingAnimation = true;
			return;
		}
		// Without a page node nothing slides and the current pane keeps its page.
		if (!createPage(this.nextStackPane, this.currentIndex)) {
			return;
		}
		double width = this.contentPane.getWidth();
		boolean forward = this.currentIndex > this.previousIndex;
		this.nextStackPane.setVisible(true);
		// Example, width 400 moving forward: the new page starts at x=400, and over 125 ms it
		// moves to 0 while the old one moves to -400; moving backward mirrors this.
		this.nextStackPane.setTranslateX(forward ? width : -width);
		this.timeline = new Timeline(new KeyFrame(DURATION, new SwapAnimationFinishHandler(this),
				new KeyValue(this.currentStackPane.translateXProperty(), forward ? -width : width),
				new KeyValue(this.nextStackPane.translateXProperty(), 0.0)));
		this.timeline.play();
	}

	/** After a slide: the incoming page becomes the current one. */
	void swapPanes() {
		StackPane pane = this.currentStackPane;
		this.currentStackPane = this.nextStackPane;
		this.nextStackPane = pane;
		// Both offsets return to 0 so the next slide starts from rest; clearing the hidden pane
		// lets go of the old page's node.
		this.currentStackPane.setTranslateX(0.0);
		this.nextStackPane.setTranslateX(0.0);
		this.nextStackPane.setVisible(false);
		this.nextStackPane.getChildren().clear();
	}

	public void setUsePageIndex(boolean usePageIndex) {
		this.usePageIndex = usePageIndex;
		this.navigation.update();
	}

	int getCurrentPageIndex() {
		return this.currentIndex;
	}

	int getPageCount() {
		return this.pagination.getPageCount();
	}

	public final DoubleProperty arrowButtonGapProperty() {
		// Created on first request; the is/get methods below return defaults until then, so a skin
		// nobody styles creates none of these properties.
		if (this.arrowButtonGap == null) {
			this.arrowButtonGap = new ArrowButtonGapProperty(this);
		}
		return this.arrowButtonGap;
	}

	final double getArrowButtonGap() {
		// 60 until the property exists, the same default that the CSS metadata declares.
		return this.arrowButtonGap == null ? 60.0 : this.arrowButtonGap.get();
	}

	public final BooleanProperty arrowsVisibleProperty() {
		if (this.arrowsVisible == null) {
			this.arrowsVisible = new ArrowVisibleProperty(this, true);
		}
		return this.arrowsVisible;
	}

	final boolean isArrowsVisible() {
		return this.arrowsVisible == null || this.arrowsVisible.get();
	}

	public final BooleanProperty pageInformationVisibleProperty() {
		if (this.pageInformationVisible == null) {
			this.pageInformationVisible = new PageInformationVisibleProperty(this, true);
		}
		return this.pageInformationVisible;
	}

	final boolean isPageInformationVisible() {
		return this.pageInformationVisible == null || this.pageInformationVisible.get();
	}

	public final ObjectProperty<Side> pageInformationAlignmentProperty() {
		if (this.pageInformationAlignment == null) {
			this.pageInformationAlignment = new PageInformationAlignmentProperty(this, Side.BOTTOM);
		}
		return this.pageInformationAlignment;
	}

	final Side getPageInformationAlignment() {
		return this.pageInformationAlignment == null ? Side.BOTTOM : this.pageInformationAlignment.get();
	}

	public final BooleanProperty tooltipVisibleProperty() {
		if (this.tooltipVisible == null) {
			this.tooltipVisible = new TooltipVisibleProperty(this, true);
		}
		return this.tooltipVisible;
	}

	final boolean isTooltipVisible() {
		return this.tooltipVisible == null || this.tooltipVisible.get();
	}

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		// The bar is refreshed before it is measured, so its preferred height matches the current
		// buttons.
		this.navigation.update();
		double navHeight = snapSizeY(this.navigation.pane.prefHeight(w));
		boolean top = getPageInformationAlignment() == Side.TOP;
		// Content takes what the bar leaves, never below 0: h=300 with a 40-high bar gives 260,
		// with the bar at y+260, or for TOP the bar at y and the content at y+40.
		double contentHeight = Math.max(0, h - navHeight);
		// LEFT and RIGHT only move the bar sideways within its row; TOP and BOTTOM centre it.
		HPos hpos = getPageInformationAlignment() == Side.LEFT ? HPos.LEFT
				: getPageInformationAlignment() == Side.RIGHT ? HPos.RIGHT : HPos.CENTER;
		this.clipRect.setWidth(w);
		this.clipRect.setHeight(contentHeight);
		layoutInArea(this.contentPane, x, top ? y + navHeight : y, w, contentHeight, 0, HPos.CENTER, VPos.CENTER);
		layoutInArea(this.navigation.pane, x, top ? y : y + contentHeight, w, navHeight, 0, hpos, VPos.CENTER);
	}

	@Override
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		// Wide enough for the wider of the page and the bar.
		return leftInset + Math.max(this.contentPane.prefWidth(height), this.navigation.pane.prefWidth(height)) + rightInset;
	}

	@Override
	protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		return topInset + this.contentPane.prefHeight(width) + this.navigation.pane.prefHeight(width) + bottomInset;
	}

	@Override
	protected double computeMinHeight(double width, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		// Only the bar counts here, so the page area may shrink to nothing.
		return topInset + this.navigation.pane.minHeight(width) + bottomInset;
	}

	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		// SkinBase's properties plus the five pagination ones, in one list shared by all
		// instances.
		return PaginationStyleables.STYLEABLES;
	}

	@Override
	public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
		return getClassCssMetaData();
	}
}
