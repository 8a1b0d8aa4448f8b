/*
 * A JavaFX pane sized from the paper metadata, holding one canvas on which it draws a dashed gray
 * grid every 15 pixels. The width and height are read from the metadata once, in the constructor.
 * Each layout pass resizes the canvas to that stored size, clears it and redraws the grid. The
 * metadata can be read or replaced later, but replacing it does not change the stored size or the
 * grid.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * 绘制面板
 * 
 */
@SuppressWarnings({ "restriction" })
public class FCBoard extends Pane {

    // One light gray fill shared by every board instance.
    private static final Background DEFAULT_BACKGROUND = new Background(new BackgroundFill(Color.web("#ddd"), null, null));

    private int width = 0;

    private int height = 0;

    private Canvas canvas = new Canvas();

    private IDrawBoard drawBoard = null;

    private MetaFCPaper metaPaper = null;

    public FCBoard(MetaFCPaper metaPaper, IDrawBoard drawBoard) {
        this.metaPaper = metaPaper;
        // The size is captured only here, so a later setMetaObject leaves the board and grid at
        // the original size.
        this.width = metaPaper.getWidth();
        this.height = metaPaper.getHeight();
        this.drawBoard = drawBoard;

        this.canvas.autosize();
        this.getChildren().addAll(canvas);

        // 允许面板获取键盘焦点
        this.setFocusTraversable(true);

        this._init();
    }

    private void _init() {
        this.setPrefSize(width, height);

        this.setBackground(DEFAULT_BACKGROUND);
        this.setOnMousePressed((e) -> {});
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The grid is rebuilt on every layout pass from the stored size, not from the pane's
        // current size, so resizing the pane does not change the grid.
        this.reDrawBack(width, height);
    }

    private void reDrawBack(int boardWidth, int boardHeight) {
        this.canvas.setWidth(boardWidth);
        this.canvas.setHeight(boardHeight);
        GraphicsContext gc = canvas.getGraphicsContext2D();
        gc.clearRect(0, 0, boardWidth, boardHeight);
        gc.setStroke(Color.web("#969696"));
        gc.setLineDashes(new double[] { 2, 2 });
        {
            // Integer division truncates, so a height of 100 gives 6 horizontal lines at y = 0,
            // 15, 30, 45, 60 and 75.
            int height = boardHeight / 15;
            for (int i = 0; i < height; i++) {
                gc.strokeLine(0, i * 15, boardWidth, i * 15);
            }
        }
        {
            // Vertical lines follow the same rule, so a width of 40 gives 2 lines, at x = 0 and
            // 15.
            int width = boardWidth / 15;
            for (int i = 0; i < width; i++) {
                gc.strokeLine(i * 15, 0, i * 15, boardHeight);
            }
        }
    }

    /*
     * --------------------Getter && Setter--------------------
     */

    /**
     * 获取元数据
     * 
     * @return
     */
    public AbstractMetaObject getMetaObject() {
        return this.metaPaper;
    }

    /**
     * 设置元数据
     * 
     * @param obj
     */
    public void setMetaObject(AbstractMetaObject obj) {
        // Throws ClassCastException for any object that is not a MetaFCPaper.
        this.metaPaper = (MetaFCPaper) obj;
    }

}
