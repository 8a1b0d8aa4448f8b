/*
 * Lets stylesheets set the CxPagination skin's lazily created properties. Each entry finds the
 * control's CxPaginationSkin, counts as settable only when such a skin exists and its property is
 * unbound, and hands out that property, creating it on demand. STYLEABLES joins these entries to
 * SkinBase's own list, and CxPaginationSkin returns that list as its CSS metadata.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;
import javafx.css.converter.BooleanConverter;
import javafx.css.converter.EnumConverter;
import javafx.css.converter.SizeConverter;
import javafx.geometry.Side;
import javafx.scene.control.SkinBase;

/**
 * The CSS properties of CxPaginationSkin: arrow visibility, arrow button gap, page information
 * visibility and alignment, and the tooltip flag.
 */
final class PaginationStyleables {

	/**
	 * Holds only constants, so it has no instances.
	 */
	private PaginationStyleables() {
	}

	/**
	 * -fx-arrows-visible, default true, sets the visibility of both arrow buttons each time the
	 * bar updates.
	 */
	static final CssMetaData<CxPagination, Boolean> ARROW_VISIBLE = new CssMetaData<CxPagination, Boolean>(
			"-fx-arrows-visible", BooleanConverter.getInstance(), Boolean.TRUE) {
		@Override
		public boolean isSettable(CxPagination n) {
			CxPaginationSkin skin = skin(n);
			// A property not yet created counts as settable; getStyleableProperty then creates it
			// with its default.
			return skin != null && (skin.arrowsVisible == null || !skin.arrowsVisible.isBound());
		}

		@SuppressWarnings("unchecked")
		@Override
		public StyleableProperty<Boolean> getStyleableProperty(CxPagination n) {
			return (StyleableProperty<Boolean>) skin(n).arrowsVisibleProperty();
		}
	};

	static final CssMetaData<CxPagination, Boolean> PAGE_INFORMATION_VISIBLE = new CssMetaData<CxPagination, Boolean>(
			"-fx-page-information-visible", BooleanConverter.getInstance(), Boolean.TRUE) {
		@Override
		public boolean isSettable(CxPagination n) {
			CxPaginationSkin skin = skin(n);
			return skin != null && (skin.pageInformationVisible == null || !skin.pageInformationVisible.isBound());
		}

		@SuppressWarnings("unchecked")
		@Override
		public StyleableProperty<Boolean> getStyleableProperty(CxPagination n) {
			return (StyleableProperty<Boolean>) skin(n).pageInformationVisibleProperty();
		}
	};

	/**
	 * TOP puts the bar above the content and any other side puts it below; LEFT and RIGHT also
	 * push it sideways in its row.
	 */
	static final CssMetaData<CxPagination, Side> PAGE_INFORMATION_ALIGNMENT = new CssMetaData<CxPagination, Side>(
			"-fx-page-information-alignment", new EnumConverter<Side>(Side.class), Side.BOTTOM) {
		@Override
		public boolean isSettable(CxPagination n) {
			CxPaginationSkin skin = skin(n);
			return skin != null && (skin.pageInformationAlignment == null || !skin.pageInformationAlignment.isBound());
		}

		@SuppressWarnings("unchecked")
		@Override
		public StyleableProperty<Side> getStyleableProperty(CxPagination n) {
			return (StyleableProperty<Side>) skin(n).pageInformationAlignmentProperty();
		}
	};

	static final CssMetaData<CxPagination, Boolean> TOOLTIP_VISIBLE = new CssMetaData<CxPagination, Boolean>(
			"-fx-tooltip-visible", BooleanConverter.getInstance(), Boolean.TRUE) {
		@Override
		public boolean isSettable(CxPagination n) {
			CxPaginationSkin skin = skin(n);
			return skin != null && (skin.tooltipVisible == null || !skin.tooltipVisible.isBound());
		}

		@SuppressWarnings("unchecked")
		@Override
		public StyleableProperty<Boolean> getStyleableProperty(CxPagination n) {
			return (StyleableProperty<Boolean>) skin(n).tooltipVisibleProperty();
		}
	};

	/**
	 * The default of 60 matches what getArrowButtonGap returns before its property exists; the bar
	 * uses it as the left margin of the page number group.
	 */
	static final CssMetaData<CxPagination, Number> ARROW_BUTTON_GAP = new ArrowButtonGapMetaData("-fx-arrow-button-gap",
			SizeConverter.getInstance(), Double.valueOf(60.0));

	static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

	static {
		List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<CssMetaData<? extends Styleable, ?>>(
				SkinBase.getClassCssMetaData());
		styleables.add(ARROW_VISIBLE);
		styleables.add(PAGE_INFORMATION_VISIBLE);
		styleables.add(PAGE_INFORMATION_ALIGNMENT);
		styleables.add(TOOLTIP_VISIBLE);
		styleables.add(ARROW_BUTTON_GAP);
		// Made unmodifiable because every skin returns this same list.
		STYLEABLES = Collections.unmodifiableList(styleables);
	}

	private static CxPaginationSkin skin(CxPagination n) {
		// Null when no skin, or a skin of another type, is installed, which makes every isSettable
		// here return false.
		return n.getSkin() instanceof CxPaginationSkin ? (CxPaginationSkin) n.getSkin() : null;
	}
}
