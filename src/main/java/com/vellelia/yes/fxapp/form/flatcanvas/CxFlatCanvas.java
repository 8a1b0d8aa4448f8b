/*
 * Builds and shows a flat drawing canvas from paper metadata inside a scroll pane. setMetaObject
 * must supply the metadata before loadView, which replaces the board and rebuilds the section
 * tree, its key map and its list of table sections. loadDocData then walks those sections in load
 * order and draws shapes and texts, letting table sections lay out their rows through
 * SectionGraph. Each drawn Shape is kept with its section and data row, so a mouse press selects
 * the smallest shape under the pointer and a double click evaluates that section's double-click
 * expression against the row the shape was drawn for.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.flatcanvas.draw.FCBoard;
import com.vellelia.yes.fxapp.form.flatcanvas.draw.selection.ShapeSelection;
import com.vellelia.yes.fxapp.form.flatcanvas.draw.svg.SVGLoader;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IFlatCanvasEval;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * 平面设计器类
 * 
 */
public class CxFlatCanvas extends BorderPane implements IDrawBoard, Observer {

    private MetaFCPaper defination = null; // 平面设计器的元数据对象

    private ScrollPane desingContainer = null; // 画图的容器

    private ShapeSelection selection = null; // 当前选的节点对象的管理

    private FCBoard board = null; // 平面设计器根节点包含的视图区

    private IFlatCanvasEval evalHandler = null; // 处理表达式的对象

    /**
     * Only Shape nodes are added here, in drawing order; SVG nodes that are not Shapes are drawn
     * but never hit-tested.
     */
    private List<Shape> lstShapes = new ArrayList<Shape>(); // 所有的图形的列表

    /**
     * Created once with no metadata; loadView adds the top-level sections under it.
     */
    private SectionGraph rootGraph = new SectionGraph(null); // 根图形

    /**
     * Flat map keyed by section key. Insertion order follows the depth-first load, which is the
     * order loadDocData draws in; a repeated key keeps its first position but holds the last
     * graph.
     */
    private LinkedHashMap<String, SectionGraph> mapSectionGraph = new LinkedHashMap<String, SectionGraph>(); // 所有的大图形

    /**
     * Subset of the mapped graphs whose section has a non-blank current table key; loadDocData
     * uses membership here to choose the table path.
     */
    private List<SectionGraph> tableSectionGraphs = new ArrayList<SectionGraph>(); // TableSection
                                                                                   // 集合

    public CxFlatCanvas(int width, int height, IFlatCanvasEval flatCanvasEval) {

        // Both style sheets are looked up as resources next to ThemeReader.
        String commonCssString = ThemeReader.class.getResource("flatcanvas_commons.css").toExternalForm();
        this.getStylesheets().add(commonCssString);
        String mainCssString = ThemeReader.class.getResource("flatcanvas_mainscene.css").toExternalForm();
        this.getStylesheets().add(mainCssString);
        this.getStyleClass().add("mainFxmlClass");

        evalHandler = flatCanvasEval;

        desingContainer = new ScrollPane();
        desingContainer.setPrefSize(width, height);
        desingContainer.setFocusTraversable(true);
        this.setCenter(desingContainer);
        selection = new ShapeSelection(this);

    }

    public void loadView() {

        // The board is replaced before the lists are cleared, so old shapes stop being hit-tested
        // after a reload. defination must already be set by setMetaObject, since its board
        // sections are read below.
        reDrawBoard();

        tableSectionGraphs.clear();
        mapSectionGraph.clear();
        lstShapes.clear();

        Collection<MetaFCSection> rootSections = defination.getMetaBoard().sections();

        _loadChildSections(rootGraph, rootSections);
    }

    /**
     * 递归加载绘图需要用的所有Section部分
     * 
     * @param graph
     * @param rootSections
     */
    private void _loadChildSections(SectionGraph graph, Collection<MetaFCSection> rootSections) {
        // A null child collection ends the recursion for that branch.
        if (rootSections == null)
            return;
        for (MetaFCSection s : rootSections) {
            SectionGraph child = new SectionGraph(s);
            // The child is attached to its parent before its own children are loaded. This lets
            // SectionGraph.addSection mark it as a template before its descendants arrive, so they
            // inherit that flag.
            graph.addSection(child);

            mapSectionGraph.put(s.getKey(), child);

            // Table sections are still recursed into, because their child graphs form the row
            // template.
            if (_isTableSection(s)) {
                tableSectionGraphs.add(child);
                child.setAsTableSection();
            }

            if (_isVisible(s)) {
                _loadChildSections(child, s.sections());
            }
        }
    }

    /**
     * 判断当前Section是否为表格类型的
     * 
     * @param s
     * @return
     */
    private boolean _isTableSection(MetaFCSection s) {
        // A section counts as a table section when its current table key is non-blank; this is a
        // different value from getTableKey, which loadDocData uses to skip bound sections.
        if (!StringUtil.isBlankOrNull(s.getCurTableKey())) {
            return true;
        }

        return false;
    }

    /**
     * 获取大图形元素是否显示
     * 
     * @param s
     * @return
     */
    private boolean _isVisible(MetaFCSection s) {

        // 暂时恒为true
        return true;
    }

    /**
     * 加载表单中的数据
     * 
     * @param doc
     *            所用的document
     * @throws Throwable
     */
    public void loadDocData(Document doc, IFlatCanvasEval eval) throws Throwable {

        // The map is flat, so nested sections are visited here as well as top-level ones.
        for (Map.Entry<String, SectionGraph> entry : mapSectionGraph.entrySet()) {

            SectionGraph sg = entry.getValue();

            MetaFCSection section = sg.getMeta();

            // TableSection部分
            if (tableSectionGraphs.contains(sg)) {
                // The table is looked up in the document by the section's current table key. One
                // TableDataGetter is shared by the section shape and every row drawn below, so its
                // cursor moves as rows are drawn.
                DataTable dt = doc.get(sg.getTableKey());

                IDataGetter dataGetter = new TableDataGetter(dt);

                this.drawSection(section.getGraph().getX(), section.getGraph().getY(), section, dataGetter);

                // 处理绑定了TableKey的TableSection
                sg.loadData(dt, eval, this, dataGetter);

                continue;
            }

            // 一般Sections
            if (!StringUtil.isBlankOrNull(section.getTableKey())) {
                // 由模板的绑定Table来处理
                continue;
            }

            // 含有Text的Sections
            this.drawSection(section.getGraph().getX(), section.getGraph().getY(), section, null);

            // Plain sections draw their texts with no data getter, so their text expressions are
            // evaluated without row data.
            Collection<MetaFCText> texts = section.getGraph().texts();
            for (MetaFCText t : texts) {

                this.drawText(t.getX(), t.getY(), t, null);
            }
        }
    }

    /**
     * 清理当前视图, 并重建,加载元数据, 创建节点编辑器的视图和控制器
     */
    private void reDrawBoard() {

        board = new FCBoard(defination, this);
        // A press selects the hit shape; a press on empty board area leaves the selection
        // unchanged.
        board.setOnMousePressed(mouseHandle -> {
            Shape shape = hitShape((int) mouseHandle.getX(), (int) mouseHandle.getY());
            if (shape != null) {
                selection.select(shape);
            }
        });
        board.setOnMouseClicked(mouseHandle -> {
            if (mouseHandle.getClickCount() == 2) {
                Shape shape = hitShape((int) mouseHandle.getX(), (int) mouseHandle.getY());
                if (shape != null) {
                    // userData is a SectionShapeData here because drawSection sets it on every
                    // Shape it adds to lstShapes.
                    SectionShapeData data = (SectionShapeData) shape.getUserData();
                    try {
                        // 恢复图形绘制时的数据行位置
                        if (data.getter != null) {
                            // The shared getter's table cursor has since moved on to later rows,
                            // so it is set back to the row recorded when this shape was drawn.
                            data.getter.setPos(data.pos);
                        }
                        evalHandler.eval(data.meta.getGraph().getOnDblClick(), data.getter);

                    } catch (Throwable e) {
                        // Expression failures are printed and swallowed, so the event handler
                        // keeps working.
                        e.printStackTrace();
                    }
                }
            }
        });

        // The new board replaces the old one as scroll content, which is what getBoard reads back.
        desingContainer.setContent(board);
    }

    /**
     * 通过x,y坐标，取当前坐标下的最上层的图形
     * 
     * @param x
     * @param y
     * @return
     */
    private Shape hitShape(int x, int y) {
        // Treats the smallest-area shape whose layout bounds contain the point as the top one. For
        // a 100x50 rectangle (area 5000) and a 20x20 one (area 400) both under the pointer, the
        // 400 one wins; on equal areas the earlier shape is kept because the test is strict.
        Shape hit = null;
        long minArea = Long.MAX_VALUE;

        for (Shape shape : lstShapes) {
            Bounds bds = shape.getLayoutBounds();
            if (bds.contains(x, y)) {
                long area = TypeConvertor.toLong(bds.getWidth() * bds.getHeight());
                if (area < minArea) {
                    hit = shape;
                    minArea = area;
                }
            }
        }

        return hit;
    }

    public FCBoard getBoard() {
        // Returns the scroll pane's current content; this is null before loadView.
        return (FCBoard) this.desingContainer.getContent();
    }

    public void setMetaObject(AbstractMetaObject metaObject) {
        this.defination = (MetaFCPaper) metaObject;
    }

    @Override
    public ShapeSelection getNodeSelection() {
        return this.selection;
    }

    @Override
    public void addTempNode(Node node) {
        // Temporary nodes go straight onto the current board, so they vanish when loadView
        // replaces it.
        getBoard().getChildren().add(node);
    }

    @Override
    public void removeTempNode(Node node) {
        getBoard().getChildren().remove(node);
    }

    @Override
    public MetaFCPaper getMetaPaper() {
        return this.defination;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification from an observed object is forwarded as a selection change, and its
        // argument is ignored.
        this.fireSelectionChanged();

    }

    public ShapeSelection getSelection() {
        return this.selection;
    }

    @Override
    public void fireSelectionChanged() {
        // 由子类实现实际的功能

    }

    @Override
    public String getUserPath() {
        return null;
    }

    @Override
    public void drawText(int x, int y, MetaFCText metaText, IDataGetter dataGetter) throws Throwable {
        // 文本
        Font font = null;
        // Without a font name, the default font is used and weight, style and size are ignored.
        if (!StringUtil.isBlankOrNull(metaText.getFontName())) {
            String strWeight = metaText.getFontWeight();
            // The weight may be numeric, such as 700, matched through FontWeight.findByWeight, or
            // a name matched through FontWeight.findByName.
            FontWeight fWeight = StringUtil.isNumeric(strWeight) ? FontWeight.findByWeight(TypeConvertor.toInteger(strWeight).intValue()) : FontWeight.findByName(strWeight);
            FontPosture fontPosture = FontPosture.findByName(metaText.getFontStyle());

            font = Font.font(metaText.getFontName(), fWeight, fontPosture, metaText.getFontSize());
        } else {
            font = Font.getDefault();
        }

        String textExpression = metaText.getText();
        // The displayed string is the evaluator's result for the text expression; the getter,
        // which may be null, supplies row values.
        String textValue = TypeConvertor.toString(evalHandler.eval(textExpression, dataGetter));
        Text text = new Text(x, y, textValue);
        text.setFont(font);
        // The fill string goes through Paint.valueOf, so it must be a paint string that JavaFX can
        // parse.
        text.setFill(Paint.valueOf(metaText.getFill()));

        // Texts go directly on the board and are never added to lstShapes, so they cannot be
        // selected.
        board.getChildren().add(text);
    }

    @Override
    public void drawSection(int x, int y, MetaFCSection section, IDataGetter dataGetter) throws Throwable {
        // 图形
        MetaFCGraph metaGraph = section.getGraph();
        Node comp = null;
        Shape baseShape = null;

        String sectionType = section.getType();
        // Rect uses x,y as its top-left corner and circle uses them as its centre. Polygon and
        // polyline take only their own point list and ignore x and y.
        switch (sectionType) {
            case "rect": {
                Rectangle rect = new Rectangle(x, y, metaGraph.getWidth(), metaGraph.getHeight());
                comp = rect;
                break;
            }
            case "circle": {
                Circle circle = new Circle(x, y, metaGraph.getR());
                comp = circle;
                break;
            }
            case "polygon": {
                Polygon polygon = new Polygon();
                Double[] point4Polygon = FCUtil.getPoints(metaGraph.getPoints());
                polygon.getPoints().addAll(point4Polygon);
                comp = polygon;
                break;
            }
            case "polyline": {
                Polyline polyline = new Polyline();
                Double[] point4Polyline = FCUtil.getPoints(metaGraph.getPoints());
                polyline.getPoints().addAll(point4Polyline);
                comp = polyline;
                break;
            }
            default: {
                // 以当前Section的类型值获取对应的SVG字符串，并解析成SVG Node

                String svgString = evalHandler.getSVGString(sectionType);

                comp = SVGLoader.loadSvg(svgString);
                comp.relocate(x, y);

                break;
            }
        }

        // Only Shape results are styled, registered for hit testing and given SectionShapeData; an
        // SVG node that is not a Shape is drawn but cannot be selected.
        if (comp instanceof Shape) {
            Shape shape = (Shape) comp;
            baseShape = shape;

            baseShape.setStroke(FCUtil.color(metaGraph.getStroke()));
            // Polylines get a stroke but no fill.
            if (!sectionType.equals("polyline"))
                baseShape.setFill(FCUtil.color(metaGraph.getFill()));
            baseShape.setStrokeWidth(metaGraph.getStrokeWidth());

            // 如果设置了颜色变化表达式，就使用表达式的值来设置填充颜色
            String colorChange = metaGraph.getStatusFill();
            // When a status fill expression is set and yields a non-blank colour for the current
            // row, that colour replaces the static fill set above.
            if (!StringUtil.isBlankOrNull(colorChange)) {
                String newColor = TypeConvertor.toString(evalHandler.eval(colorChange, dataGetter));
                if (!StringUtil.isBlankOrNull(newColor))
                    baseShape.setFill(FCUtil.color(newColor));
            }

            // Recording the getter and its current row here lets a later double click restore that
            // row.
            baseShape.setUserData(new SectionShapeData(section, dataGetter));
            lstShapes.add(baseShape);
        }

        if (comp != null) {
            board.getChildren().add(comp);
        }
    }

}
