/*
 * A split pane control that keeps three parallel lists: the child nodes, a DefSize for each node
 * and a fold flag for each node. addItem appends to all three together, so index i in every list
 * describes the same pane. Its default skin is ExSplitPaneSkin. Orientation is a lazily created,
 * CSS-styleable property (-fx-orientation) whose changes switch the vertical and horizontal
 * pseudo-classes. The divider size is a plain field.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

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
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class ExSplitPane extends Control {
	private final javafx.collections.ObservableList<Node> items = FXCollections.observableArrayList();
	private final javafx.collections.ObservableList<DefSize> sizes = FXCollections.observableArrayList();
	private final javafx.collections.ObservableList<Integer> foldFlags = FXCollections.observableArrayList();
	/**
	 * The default divider thickness is 8. setDividerSize only assigns this field and requests no
	 * new layout.
	 */
	private double dividerSize = 8;
	
	/**
	 * These are the values stored in foldFlags; addItem always starts a pane at FoldNone.
	 */
	public static final int FoldNone = 0;
	public static final int FoldLeft = 1;
	public static final int FoldRight = 2;
	
	public ExSplitPane() {
		// applyStyle sets focus traversal to false at style level, so a stylesheet can still
		// change it.
		getStyleClass().setAll(new String[] { DEFAULT_STYLE_CLASS });

		((StyleableProperty<Boolean>)focusTraversableProperty()).applyStyle(null, Boolean.FALSE);
		
		// The horizontal state is marked here because the orientation property, whose invalidation
		// keeps the pseudo-classes in step, does not exist until it is first requested.
		pseudoClassStateChanged(HORIZONTAL_PSEUDOCLASS_STATE, true);
	}
	
    @Override protected Skin<?> createDefaultSkin() {
        return new ExSplitPaneSkin(this);
    }
	
    ObjectProperty<Orientation> orientation;
    private static final String DEFAULT_STYLE_CLASS = "split-pane";
    /**
     * @param value the orientation to set
     */
    public final void setOrientation(Orientation value) {
        orientationProperty().set(value);
    }

    /**
     * @return the orientation
     */
    public final Orientation getOrientation() {
        // Returns HORIZONTAL without creating the property while it has never been requested.
        return orientation == null ? Orientation.HORIZONTAL : orientation.get();
    }

    /**
     * Set the orientation of the SplitPane. 
     * The default value is {@link Orientation#HORIZONTAL}.
     * @return the orientation property of the SplitPane
     */
    public final ObjectProperty<Orientation> orientationProperty() {
      if (orientation == null) {
          orientation = new StyleableObjectProperty<Orientation>(Orientation.HORIZONTAL) {

              @Override public void invalidated() {
                  // After each change exactly one of the two pseudo-classes is on, so stylesheets
                  // can select :vertical or :horizontal.
                  final boolean isVertical = get() == Orientation.VERTICAL;
                  pseudoClassStateChanged(VERTICAL_PSEUDOCLASS_STATE, isVertical);
                  pseudoClassStateChanged(HORIZONTAL_PSEUDOCLASS_STATE, !isVertical);
              }

              @Override public CssMetaData<ExSplitPane,Orientation> getCssMetaData() {
                  return StyleableProperties.ORIENTATION;
              }

              @Override public Object getBean() {
                  return ExSplitPane.this;
              }

              @Override public String getName() {
                  return "orientation";
              }
          };

      }
      return orientation;
    }   
    
    /**
	 * 设置分隔条宽度
	 * 
	 * @param dividerSize
	 */
	public void setDividerSize ( double dividerSize ) {
		this.dividerSize = dividerSize;
	}

	/**
	 * @return 分隔条的宽度
	 */
	public double getDividerSize ( ) {
		return dividerSize;
	}
    
    private static class StyleableProperties {
        private final static CssMetaData<ExSplitPane,Orientation> ORIENTATION = 
            new CssMetaData<ExSplitPane,Orientation>("-fx-orientation",
                new EnumConverter<Orientation>(Orientation.class), Orientation.HORIZONTAL) {

            // The CSS initial value is whatever the control currently holds.
            @Override public Orientation getInitialValue(ExSplitPane node) {
                return node.getOrientation();
            }

            @Override public boolean isSettable(ExSplitPane n) {
                // CSS may set orientation only while the property is not yet created or not bound.
                return n.orientation == null || !n.orientation.isBound();
            }

            @Override public StyleableProperty<Orientation> getStyleableProperty(ExSplitPane n) {
            	return (StyleableProperty<Orientation>)n.orientationProperty();
            }
        };
        
        private final static List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
        static {
            // Appends orientation to Control's inherited CSS metadata, then wraps the list so
            // callers cannot change it.
            final List<CssMetaData<? extends Styleable, ?>> styleables =
                new ArrayList<CssMetaData<? extends Styleable, ?>>(Control.getClassCssMetaData());
            styleables.add(ORIENTATION);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }
	
    final static PseudoClass VERTICAL_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("vertical");
    final static PseudoClass HORIZONTAL_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("horizontal");    
    
    /**
     * The getters return the live lists, so editing one without the other two breaks the index
     * match between items, sizes and fold flags.
     */
    public javafx.collections.ObservableList<Node> getItems() {
    	return this.items;
    }
	
	public javafx.collections.ObservableList<DefSize> getSizes() {
		return sizes;
	}

	public javafx.collections.ObservableList<Integer> getFoldFlags() {
		return this.foldFlags;
	}

	public void addItem(Node item, DefSize size) {
		// Region children get an unlimited maximum and a tiny minimum size, so their own min and
		// max do not limit how far they can be stretched or squeezed.
		if (item instanceof Region) {
			Region r = (Region)item;
			r.setMaxWidth(Double.MAX_VALUE);
			r.setMaxHeight(Double.MAX_VALUE);
			r.setMinWidth(Double.MIN_VALUE);
			r.setMinHeight(Double.MIN_VALUE);
		}
		this.items.add(item);
		this.sizes.add(size);
		this.foldFlags.add(FoldNone);
	}

}
