/*
 * A split-pane control holds three parallel observable lists: child nodes, their DefSize
 * definitions and their fold flags. addItem appends to all three together, so index i in each list
 * describes the same item. Rendering and interaction belong to the EnSplitPaneSkin returned by
 * createDefaultSkin. Orientation is a lazily created CSS-styleable property, settable through
 * -fx-orientation, that switches between the "horizontal" and "vertical" pseudo-classes of the
 * "split-pane" style class.
 */
package com.vellelia.yes.fxwd.layout;

import com.vellelia.yigo.common.def.DefSize;
import javafx.css.converter.EnumConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.PseudoClass;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class EnSplitPane extends Control {
	private final ObservableList<Node> items = FXCollections.observableArrayList();
	private final ObservableList<DefSize> sizes = FXCollections.observableArrayList();
	private final ObservableList<Integer> foldFlags = FXCollections.observableArrayList();
	/**
	 * Divider thickness, default 8; a plain field with no change notification.
	 */
	private double dividerSize = 8;

	/**
	 * nothing folded
	 */
	public final static int FoldNone = 0;
	/**
	 * fold the left one
	 */
	public final static int FoldLeft = 1;
	/**
	 * fold the right one
	 */
	public final static int FoldRight = 2;

	/**
	 * The horizontal pseudo-class is set here because the orientation property is created lazily,
	 * so its invalidated() has not run for the default. Focus traversal is set through applyStyle,
	 * as a style-origin value, so it defaults to false.
	 */
	public EnSplitPane() {
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		((StyleableProperty<Boolean>) focusTraversableProperty()).applyStyle(null, Boolean.FALSE);
		pseudoClassStateChanged(HORIZONTAL_PSEUDOCLASS_STATE, true);
	}

	/** {@inheritDoc} */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new EnSplitPaneSkin(this);
	}

	// --- Orientation
	private ObjectProperty<Orientation> orientation;
	
	public final void setOrientation(Orientation value) {
		orientationProperty().set(value);
	}

	public final Orientation getOrientation() {
		// Reads the default without forcing the property to be created.
		return orientation == null ? Orientation.HORIZONTAL : orientation.get();
	}

	public final ObjectProperty<Orientation> orientationProperty() {
		if (orientation == null) {
			orientation = new StyleableObjectProperty<Orientation>(Orientation.HORIZONTAL) {
				@Override
				public void invalidated() {
					// Keeps exactly one of the two orientation pseudo-classes active after every
					// change.
					final boolean isVertical = get() == Orientation.VERTICAL;
					pseudoClassStateChanged(VERTICAL_PSEUDOCLASS_STATE, isVertical);
					pseudoClassStateChanged(HORIZONTAL_PSEUDOCLASS_STATE, !isVertical);
				}

				@Override
				public CssMetaData<EnSplitPane, Orientation> getCssMetaData() {
					return StyleableProperties.ORIENTATION;
				}

				@Override
				public Object getBean() {
					return EnSplitPane.this;
				}

				@Override
				public String getName() {
					return "orientation";
				}
			};
		}
		return orientation;
	}
	
	public void setDividerSize(double dividerSize) {
		this.dividerSize = dividerSize;
	}

	public double getDividerSize() {
		return dividerSize;
	}

	/***************************************************************************
	 * * Stylesheet Handling * *
	 **************************************************************************/

	private static class StyleableProperties {
		/**
		 * Maps -fx-orientation onto orientationProperty.
		 */
		private static final CssMetaData<EnSplitPane, Orientation> ORIENTATION = new CssMetaData<EnSplitPane, Orientation>("-fx-orientation",
				new EnumConverter<Orientation>(Orientation.class), Orientation.HORIZONTAL) {
			@Override
			public Orientation getInitialValue(EnSplitPane node) {
				// A SplitPane is horizontal by default
				return node.getOrientation();
			}

			@Override
			public boolean isSettable(EnSplitPane n) {
				// CSS may not set the orientation while it is bound, so a binding is never
				// overridden by a stylesheet.
				return n.orientation == null || !n.orientation.isBound();
			}

			@Override
			public StyleableProperty<Orientation> getStyleableProperty(EnSplitPane n) {
				return (StyleableProperty<Orientation>) n.orientationProperty();
			}
		};
		private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

		static {
			// Appends ORIENTATION to the Control metadata and exposes the result as an
			// unmodifiable list.
			final List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<CssMetaData<? extends Styleable, ?>>(Control.getClassCssMetaData());
			styleables.add(ORIENTATION);

			STYLEABLES = Collections.unmodifiableList(styleables);
		}
	}

	/**
	 * @return The CssMetaData associated with this class, which may include the
	 *         CssMetaData of its superclasses.
	 */
	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		return StyleableProperties.STYLEABLES;
	}

	@Override
	public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
		return getClassCssMetaData();
	}

	private static final String DEFAULT_STYLE_CLASS = "split-pane";
	private static final PseudoClass VERTICAL_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("vertical");
	private static final PseudoClass HORIZONTAL_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("horizontal");

	public ObservableList<Node> getItems() {
		return this.items;
	}
	public ObservableList<DefSize> getSizes() {
		return this.sizes;
	}

	public ObservableList<Integer> getFoldFlags() {
		return this.foldFlags;
	}
	/**
	 * add item with DefSize
	 */
	public void addItem(Node item, DefSize size) {
		// Double.MIN_VALUE is the smallest positive double, so a Region may shrink almost to zero
		// and grow without bound.
		if (item instanceof Region) {
			Region r = (Region) item;
			r.setMaxWidth(Double.MAX_VALUE);
			r.setMaxHeight(Double.MAX_VALUE);
			r.setMinWidth(Double.MIN_VALUE);
			r.setMinHeight(Double.MIN_VALUE);
		}
		// Appending to all three lists keeps them the same length, and each new item starts with
		// FoldNone.
		items.add(item);
		sizes.add(size);
		foldFlags.add(FoldNone);
	}
}
