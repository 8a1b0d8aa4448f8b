/*
 * Lays out the split pane's items in a row or column, each wrapped in a clipped Content, with a
 * draggable ContentDivider between neighbours. A content's extent along the split axis is its
 * area. calcAreas derives all areas from the pane's DefSize list when the pane's width
 * (horizontal) or height (vertical) changes, and layoutChildren places contents and dividers end
 * to end from those areas. Dragging a divider, hideFirst and showFirst set the areas of two
 * neighbours directly and lock one of them; calcAreas keeps a locked area across later resizes.
 * Orientation and items are read once, in the constructor.
 */
package com.vellelia.yes.fxwd.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import java.util.Collections;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Orientation;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class EnSplitPaneSkin extends BehaviorSkinBase<EnSplitPane, BehaviorBase<EnSplitPane>> {
    /**
     * Parallel lists: divider i sits between contents i and i+1, so there is one divider fewer
     * than there are contents.
     */
    private ObservableList<Content> contents = FXCollections.observableArrayList();
    private ObservableList<ContentDivider> dividers = FXCollections.observableArrayList();

    /**
     * Fixed from the control's orientation when the skin is built. ContentDivider also reads it to
     * pick its cursor and grabber style.
     */
    private boolean horizontal = true;
    /**
     * Area in pixels that showFirst gives to the first content; the local pos in layoutChildren
     * shadows this constant.
     */
    private static final double pos = 210D;
    /**
     * Width and height at the last layout pass. layoutChildren recalculates areas only when the
     * extent along the split axis differs from these, so areas set by dragging stay put while the
     * size is unchanged.
     */
    private double lastW = 0D;
    private double lastH = 0D;

    public EnSplitPaneSkin(EnSplitPane splitPane) {
        super(splitPane, new BehaviorBase<>(splitPane, Collections.emptyList()));

        horizontal = getSkinnable().getOrientation() == Orientation.HORIZONTAL;

        ObservableList<Node> items = splitPane.getItems();
        if (items != null) {
            int size = items.size();

            for (int i = 0; i < size; i++) {
                Node item = items.get(i);
                Content content = new Content(item);
                this.contents.add(content);
                // All contents are added to the children before any divider, so dividers come
                // later in the child list and paint above the contents.
                this.getChildren().add(content);
            }

            int dividerCount = items.size() - 1;
            for (int i = 0; i < dividerCount; i++) {
                ContentDivider divider = new ContentDivider(i);
                // Explicit max sizes override the divider's computed max, which equals its
                // preferred size, so layoutInArea can stretch the divider over its whole
                // dividerSize slot.
                divider.setMaxWidth(Double.MAX_VALUE);
                divider.setMaxHeight(Double.MAX_VALUE);
                this.initializeDivderEventHandlers(divider);
                this.dividers.add(divider);
                this.getChildren().add(divider);
            }
        }
    }

    /**
     * Collapses the first content to zero and gives its extent to the second; this needs at least
     * two contents. After a layout, the first divider's position equals the first content's area,
     * since layout starts at 0: areas 210 and 500 become 0 and 710. The next layoutChildren reads
     * the new areas.
     */
    public void hideFirst() {
        double delta = 0D;
        if (dividers.size() > 0) {
            ContentDivider firstDivider = dividers.get(0);
            delta = firstDivider.getDividerPos();
            firstDivider.setPressPos(0D);
            Content first = contents.get(0);
            Content second = contents.get(1);
            double secondArea = second.getArea() + delta;

            EnSplitPane s = getSkinnable();
            first.setArea(0D);
            second.setArea(secondArea);

            ObservableList<DefSize> sizes = s.getSizes();
            DefSize firstSize = sizes.get(0);
            DefSize secondSize = sizes.get(1);

            // Locks the side whose DefSize type is 0, so calcAreas reuses the new area: the first
            // content if its type is 0, else the second if its type is 0, else the first.
            if (firstSize.getSizeType() == 0) {
                first.setLockArea(0D);
            } else if (secondSize.getSizeType() == 0) {
                second.setLockArea(secondArea);
            } else {
                first.setLockArea(0D);
            }
        }
    }

    /**
     * Gives the first content 210 pixels taken from the second, so areas 0 and 710 become 210 and
     * 500. The first divider's press position is set to the same 210.
     */
    public void showFirst() {
        if (dividers.size() > 0) {
            ContentDivider firstDivider = dividers.get(0);
            firstDivider.setPressPos(pos);
            Content first = contents.get(0);
            Content second = contents.get(1);
            double secondArea = second.getArea() - pos;

            EnSplitPane s = getSkinnable();
            first.setArea(pos);
            second.setArea(secondArea);

            ObservableList<DefSize> sizes = s.getSizes();
            DefSize firstSize = sizes.get(0);
            DefSize secondSize = sizes.get(1);

            if (firstSize.getSizeType() == 0) {
                first.setLockArea(pos);
            } else if (secondSize.getSizeType() == 0) {
                second.setLockArea(secondArea);
            } else {
                first.setLockArea(pos);
            }
        }
    }

    private void initializeDivderEventHandlers(ContentDivider divider) {
        // Consumes every mouse event on a divider so none reaches the pane or the nodes beneath
        // it.
        divider.addEventHandler(MouseEvent.ANY, event -> {
            event.consume();
        });

        // Records the pointer position along the split axis as pressPos. For a right-to-left
        // horizontal pane it is measured from the right edge (width minus scene x), which matches
        // the pane's mirrored coordinates.
        divider.setOnMousePressed(e -> {
            if (horizontal) {
                divider.setInitialPos(divider.getDividerPos());
                divider.setPressPos(e.getSceneX());
                divider.setPressPos(getSkinnable().getEffectiveNodeOrientation() == NodeOrientation.RIGHT_TO_LEFT ? getSkinnable().getWidth() - e.getSceneX() : e.getSceneX());
            } else {
                divider.setInitialPos(divider.getDividerPos());
                divider.setPressPos(e.getSceneY());
            }

            e.consume();
        });
        // delta is the current position minus pressPos, and pressPos then takes the current
        // position, so each drag event applies only its own increment.
        divider.setOnMouseDragged(e -> {
            double delta = 0D;
            EnSplitPane s = getSkinnable();
            if (horizontal) {
                delta = s.getEffectiveNodeOrientation() == NodeOrientation.RIGHT_TO_LEFT ? s.getWidth() - e.getSceneX() : e.getSceneX();
            } else {
                delta = e.getSceneY();
            }
            delta -= divider.getPressPos();
            if (horizontal) {
                divider.setPressPos(e.getSceneX());
                divider.setPressPos(s.getEffectiveNodeOrientation() == NodeOrientation.RIGHT_TO_LEFT ? s.getWidth() - e.getSceneX() : e.getSceneX());
            } else {
                divider.setPressPos(e.getSceneY());
            }

            int index = divider.getIndex();
            Content first = contents.get(index);
            Content second = contents.get(index + 1);
            double firstArea = first.getArea() + delta;
            double secondArea = second.getArea() - delta;

            // Clamps at zero while keeping the pair's total: areas 10 and 100 dragged by -30 give
            // -20 and 130, then 0 and 110.
            if (firstArea < 0D) {
                secondArea += firstArea;
                firstArea = 0D;
            } else if (secondArea < 0D) {
                firstArea += secondArea;
                secondArea = 0D;
            }

            first.setArea(firstArea);
            second.setArea(secondArea);

            ObservableList<DefSize> sizes = s.getSizes();
            DefSize firstSize = sizes.get(index);
            DefSize secondSize = sizes.get(index + 1);

            // Locks one of the pair so its dragged size survives later calcAreas runs: the first
            // if its type is 0, else the second if its type is 0, else the first.
            if (firstSize.getSizeType() == 0) {
                first.setLockArea(firstArea);
            } else if (secondSize.getSizeType() == 0) {
                second.setLockArea(secondArea);
            } else {
                first.setLockArea(firstArea);
            }

            // The areas are already set, so this pass only repositions; calcAreas runs only if the
            // size has also changed.
            s.requestLayout();
            e.consume();
        });
    }

    /**
     * Splits the pane's own width (horizontal) or height (vertical), less all dividers, among the
     * contents. A hidden content gets 0. Otherwise a lock area wins; then type 0 takes its fixed
     * size, type 2 the content's preferred size, and any other type a percentage of what those
     * leave. The remainder goes to the last content of type 1, or to the last content if none has
     * that type.
     */
    private void calcAreas(double w, double h) {
        EnSplitPane s = getSkinnable();

        double sw = s.getWidth();
        double sh = s.getHeight();

        ObservableList<DefSize> sizes = s.getSizes();
        int size = contents.size();

        boolean[] ratioItems = new boolean[size];
        double[] areas = new double[size];
        double avaSA = 0.0D;
        int adjustedIndex = -1;
        double tmpAVASA; // tmp AVASA 仅在计算比例时使用

        if (horizontal) {
            avaSA = sw;
        } else {
            avaSA = sh;
        }

        avaSA -= (dividers.size() * s.getDividerSize());

        for (int i = 0; i < size; i++) {
            Content c = contents.get(i);
            DefSize def = sizes.get(i);

            // Recorded before the hidden and lock checks, so a hidden or locked content of type 1
            // can still receive the remainder.
            if (def.getSizeType() == 1) {
                adjustedIndex = i;
            }

            if (c.getHidden()) {
                areas[i] = 0D;
                ratioItems[i] = false;
            } else {
                Double lockArea = c.getLockArea();
                if (lockArea != null) {
                    areas[i] = lockArea;
                    avaSA -= lockArea;
                    ratioItems[i] = false;
                } else if (def.getSizeType() == 0) {
                    areas[i] = (double) def.getSize();
                    avaSA -= (double) def.getSize();
                    ratioItems[i] = false;
                } else if (def.getSizeType() == 2) {
                    // The extent across the split axis is passed as the argument: the height when
                    // asking a horizontal pane's preferred widths, the width for a vertical pane's
                    // heights.
                    double height = horizontal ? c.getContent().prefWidth(sh) : c.getContent().prefHeight(sw);
                    areas[i] = height;
                    avaSA -= height;
                    ratioItems[i] = false;
                } else {
                    ratioItems[i] = true;
                }
            }
        }

        if (adjustedIndex == -1) {
            adjustedIndex = size - 1;
        }

        tmpAVASA = avaSA;
        for (int i = 0; i < size; i++) {
            DefSize def = sizes.get(i);
            if (ratioItems[i]) {
                // Every percentage is taken of the same avaSA left after locked, fixed and
                // preferred areas, so percentages summing to 100 leave no remainder.
                double area = avaSA * def.getSize() / 100;
                areas[i] = area;
                tmpAVASA -= area;
            }
        }
        // Example: width 1000, one 5-pixel divider, first content fixed at 200, second of type 1
        // at 50. That leaves 795; the second gets 397.5, plus the 397.5 remainder, giving 795.
        areas[adjustedIndex] += tmpAVASA;

        for (int i = 0; i < size; i++) {
            Content c = contents.get(i);
            c.setArea(areas[i]);
        }
    }

    /**
     * Horizontal: the sum of content minimum widths plus divider preferred widths. Vertical: the
     * largest content minimum width. Insets are added either way.
     */
    @Override
    protected double computeMinWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        double minWidth = 0D;
        double maxMinWidth = 0D;
        for (Content c : contents) {
            minWidth += c.minWidth(-1D);
            maxMinWidth = Math.max(maxMinWidth, c.minWidth(-1D));
        }
        for (ContentDivider d : dividers) {
            minWidth += d.prefWidth(-1D);
        }
        if (horizontal) {
            return minWidth + leftInset + rightInset;
        } else {
            return maxMinWidth + leftInset + rightInset;
        }
    }

    /**
     * Mirror of computeMinWidth: a vertical pane sums content minimum heights plus each divider's
     * prefWidth, and a horizontal pane takes the largest content minimum height.
     */
    @Override
    protected double computeMinHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        double minHeight = 0D;
        double maxMinHeight = 0D;
        for (Content c : contents) {
            minHeight += c.minHeight(-1D);
            maxMinHeight = Math.max(maxMinHeight, c.minHeight(-1D));
        }
        for (ContentDivider d : dividers) {
            minHeight += d.prefWidth(-1D);
        }
        if (horizontal) {
            return maxMinHeight + topInset + bottomInset;
        } else {
            return minHeight + topInset + bottomInset;
        }
    }

    /**
     * Same scheme with preferred sizes: summed along the split axis, largest across it.
     */
    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        double prefWidth = 0D;
        double prefMaxWidth = 0D;
        for (Content c : contents) {
            prefWidth += c.prefWidth(-1D);
            prefMaxWidth = Math.max(prefMaxWidth, c.prefWidth(-1D));
        }
        for (ContentDivider d : dividers) {
            prefWidth += d.prefWidth(-1D);
        }
        if (horizontal) {
            return prefWidth + leftInset + rightInset;
        } else {
            return prefMaxWidth + leftInset + rightInset;
        }
    }

    @Override
    protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset, double leftInset) {
        double prefHeight = 0D;
        double maxPrefHeight = 0D;
        for (Content c : contents) {
            prefHeight += c.prefHeight(-1D);
            maxPrefHeight = Math.max(maxPrefHeight, c.prefHeight(-1D));
        }
        for (ContentDivider d : dividers) {
            prefHeight += d.prefWidth(-1D);
        }
        if (horizontal) {
            return maxPrefHeight + topInset + bottomInset;
        } else {
            return prefHeight + topInset + bottomInset;
        }
    }

    /**
     * Places contents and dividers end to end from the stored areas, starting at 0. The first pass
     * recalculates, because lastW and lastH start at 0. Areas 200 and 795 with a 5-pixel divider
     * put the first content at 0, the divider at 200 and the second content at 205.
     */
    @Override
    protected void layoutChildren(double x, double y, double w, double h) {
        EnSplitPane s = getSkinnable();
        int size = contents.size();

        if (horizontal) {
            if (w != lastW) {
                calcAreas(w, h);
            }
        } else {
            if (h != lastH) {
                calcAreas(w, h);
            }
        }

        lastW = w;
        lastH = h;

        double pos = 0.0;
        double dividerSize = s.getDividerSize();
        for (int i = 0; i < size; i++) {
            Content c = contents.get(i);
            double area = c.getArea();

            if (horizontal) {
                // Clips each content to its area so a node larger than its share does not draw
                // over its neighbours.
                c.setClipSize(area, h);
            } else {
                c.setClipSize(w, area);
            }

            // layout the component
            if (horizontal) {
                layoutInArea(c, pos, 0D, area, h, 0D, HPos.CENTER, VPos.CENTER);
            } else {
                layoutInArea(c, 0D, pos, w, area, 0D, HPos.CENTER, VPos.CENTER);
            }

            if (i != size - 1) {
                // layout the divider
                ContentDivider divider = dividers.get(i);
                // Stores where divider i starts; hideFirst and the press handler read this value.
                divider.setDividerPos(pos + area);

                if (horizontal) {
                    layoutInArea(divider, pos + area, 0D, dividerSize, h, 0D, HPos.CENTER, VPos.CENTER);
                } else {
                    layoutInArea(divider, 0D, pos + area, w, dividerSize, 0D, HPos.CENTER, VPos.CENTER);
                }
            }

            pos += area + dividerSize;
        }
    }

    /**
     * Wraps one item, clips it and carries its layout state. That state is its area along the
     * split axis, a hidden flag that calcAreas turns into zero area, and an optional lock area
     * (null when unlocked) that calcAreas prefers over the DefSize.
     */
    static class Content extends StackPane {
        private Node content;
        private Rectangle clipRect;
        private double available;

        private double area = 0D;
        private boolean hidden = false;
        private Double lockArea = null;

        public Content(Node node) {
            super();

            clipRect = new Rectangle();
            setClip(clipRect);

            this.content = node;

            if (node != null) {
                this.getChildren().add(node);
            }
        }

        public Node getContent() {
            return content;
        }

        public double getAvailable() {
            return available;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public boolean getHidden() {
            return this.hidden;
        }

        public void setArea(double area) {
            this.area = area;
        }

        public double getArea() {
            return this.area;
        }

        public void setLockArea(Double lockArea) {
            this.lockArea = lockArea;
        }

        public Double getLockArea() {
            return this.lockArea;
        }

        protected void setClipSize(double w, double h) {
            clipRect.setWidth(w);
            clipRect.setHeight(h);
        }

        /**
         * The wrapper's max size follows the wrapped node's, snapped to whole pixels, so
         * layoutInArea does not size the wrapper beyond what the node accepts.
         */
        protected double computeMaxWidth(double height) {
            return snapSize(content.maxWidth(height));
        }

        protected double computeMaxHeight(double width) {
            return snapSize(content.maxHeight(width));
        }
    }

    /**
     * Inner rather than static so it can read the skin's horizontal flag. index places the divider
     * between contents index and index+1.
     */
    class ContentDivider extends StackPane {
        private StackPane grabber;
        private ChangeListener<Number> listener;

        private double initialPos;
        private double dividerPos;
        private double pressPos;
        private int index = -1;

        public ContentDivider(int index) {
            this.index = index;
            this.getStyleClass().setAll("split-pane-divider");

            // The grabber can shrink to zero and otherwise takes exactly its insets as its size,
            // so padding and border alone give it a visible size; layoutChildren centres it.
            grabber = new StackPane() {
                @Override
                protected double computeMinWidth(double height) {
                    return 0D;
                }

                @Override
                protected double computeMinHeight(double width) {
                    return 0D;
                }

                @Override
                protected double computePrefWidth(double height) {
                    return snappedLeftInset() + snappedRightInset();
                }

                @Override
                protected double computePrefHeight(double width) {
                    return snappedTopInset() + snappedBottomInset();
                }

                @Override
                protected double computeMaxWidth(double height) {
                    return computePrefWidth(-1);
                }

                @Override
                protected double computeMaxHeight(double width) {
                    return computePrefHeight(-1);
                }
            };

            setGrabberStyle(horizontal);
            this.getChildren().add(grabber);
            grabber.setBackground(new Background(new BackgroundFill(Color.RED, null, null)));
        }

        public int getIndex() {
            return index;
        }

        public double getInitialPos() {
            return initialPos;
        }

        public void setInitialPos(double initialPos) {
            this.initialPos = initialPos;
        }

        public double getDividerPos() {
            return dividerPos;
        }

        public void setDividerPos(double dividerPos) {
            this.dividerPos = dividerPos;
        }

        public double getPressPos() {
            return pressPos;
        }

        public void setPressPos(double pressPos) {
            this.pressPos = pressPos;
        }

        /**
         * Starts from the vertical class and V_RESIZE cursor and switches both to the horizontal
         * ones for a horizontal pane. setAll replaces the list, so only one grabber class remains.
         */
        public final void setGrabberStyle(boolean horizontal) {
            grabber.getStyleClass().clear();
            grabber.getStyleClass().setAll("vertical-grabber");
            this.setCursor(Cursor.V_RESIZE);

            if (horizontal) {
                grabber.getStyleClass().setAll("horizontal-grabber");
                this.setCursor(Cursor.H_RESIZE);
            }
        }

        public ChangeListener<Number> getPosPropertyListener() {
            return this.listener;
        }

        public void setPosPropertyListener(ChangeListener<Number> listener) {
            this.listener = listener;
        }

        /**
         * The divider's computed size is only its insets, and its min and max follow that; the
         * explicit max sizes set by the skin still let it stretch.
         */
        protected double computeMinWidth(double height) {
            return computePrefWidth(height);
        }

        protected double computeMinHeight(double width) {
            return computePrefHeight(width);
        }

        protected double computePrefWidth(double height) {
            return snappedLeftInset() + snappedRightInset();
        }

        protected double computePrefHeight(double width) {
            return snappedTopInset() + snappedBottomInset();
        }

        protected double computeMaxWidth(double height) {
            return computePrefWidth(height);
        }

        protected double computeMaxHeight(double width) {
            return computePrefHeight(width);
        }

        /**
         * Centres the grabber at its preferred size inside the divider: a 4-pixel grabber in a
         * 10-pixel divider starts at 3.
         */
        protected void layoutChildren() {
            double grabberWidth = grabber.prefWidth(-1);
            double grabberHeight = grabber.prefHeight(-1);
            double grabberX = (getWidth() - grabberWidth) / 2;
            double grabberY = (getHeight() - grabberHeight) / 2;

            grabber.resize(grabberWidth, grabberHeight);
            positionInArea(grabber, grabberX, grabberY, grabberWidth, grabberHeight, 0, HPos.CENTER, VPos.CENTER);
        }
    }
}
