/*
 * Builds and renders a JavaFX drawing of a MetaFCPaper definition. The expected call order is
 * setMetaObject, then loadView, then loadDocData. loadView creates a fresh board and mirrors the
 * definition's section tree into SectionGraph objects. loadDocData then draws every section and
 * text, binding table sections to rows of a Document. Each Shape drawn through drawSection is
 * collected in lstShapes. The board's mouse handlers search that list to select a shape on press
 * and to run its double-click expression on a double click. Drawing needs the board that loadView
 * creates.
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

public class CxFlatCanvas extends BorderPane implements IDrawBoard,Observer
{
	private MetaFCPaper defination = null;
	
	private ScrollPane desingContainer = null;				// 展示容器
	private ShapeSelection selection = null;
	private FCBoard board = null;
	
	private IFlatCanvasEval evalHandler;
	
	/**
	 * Every Shape drawn by drawSection, in drawing order; hitShape searches it, and loadView
	 * empties it whenever the board is rebuilt.
	 */
	private List<Shape> lstShapes=new ArrayList<Shape>();
	
	/**
	 * Root of the SectionGraph tree; it has no meta, so its getStanderFor is null and none of its
	 * direct children become templates.
	 */
	private SectionGraph rootGraph =new SectionGraph(null);
	/**
	 * Every loaded section keyed by its meta key, in load order, which is the order loadDocData
	 * draws them; a repeated key replaces the graph but keeps the first position.
	 */
	private LinkedHashMap<String,SectionGraph> mapSectionGraph = new LinkedHashMap<String,SectionGraph>();
	/**
	 * Sections with a non-blank current table key; loadDocData uses membership here to choose
	 * table-bound over static drawing.
	 */
	private List<SectionGraph> tableSectionGraphs = new ArrayList<SectionGraph>();

	public CxFlatCanvas(int width, int height,IFlatCanvasEval evalHandler) {
		//加载主题样式
		String cssPath = ThemeReader.class.getResource("flatcanvas_commons.css").toExternalForm();
		this.getStylesheets().add(cssPath);
		cssPath = ThemeReader.class.getResource("flatcanvas_mainscene.css").toExternalForm();
		this.getStylesheets().add(cssPath);
		this.getStyleClass().add("mainFxmlClass");
		
		this.evalHandler = evalHandler;
		
		desingContainer = new ScrollPane();
		desingContainer.setPrefSize(width, height);
		desingContainer.setFocusTraversable(true);
		this.setCenter(desingContainer);

		selection = new ShapeSelection(this);
	}
	
	/**
	 * Rebuilds the board first so old nodes leave the scene, then resets the bookkeeping and
	 * reloads the tree from the definition given to setMetaObject.
	 */
	public void loadView() {
		reDrawBoard();
		
		tableSectionGraphs.clear();
		mapSectionGraph.clear();		
		lstShapes.clear();
		
		Collection<MetaFCSection> sections = this.defination.getMetaBoard().sections();
		_loadChildSections(rootGraph,sections);
		
	}
	
	/**
	 * Depth-first: each child is attached to its parent before its own children load, so a child
	 * that addSection marks as a template already carries the flag when its descendants are added.
	 */
	private void _loadChildSections(SectionGraph sectionGraph, Collection<MetaFCSection> childMetaSections) {
		if (childMetaSections == null) {
			return ;
		}
		
		for (MetaFCSection childMetaSection : childMetaSections) {
			SectionGraph childSectionGraph = new SectionGraph(childMetaSection);
			sectionGraph.addSection(childSectionGraph);
			mapSectionGraph.put(childMetaSection.getKey(), childSectionGraph);
			if (this._isTableSection(childMetaSection)) {
				 tableSectionGraphs.add(childSectionGraph);
				 childSectionGraph.setAsTableSection();
			}
			
			if (this._isVisible(childMetaSection)) {
				_loadChildSections(childSectionGraph,childMetaSection.sections());
			}
		}
	}
	
	private boolean _isTableSection(MetaFCSection metaSection) {
		return !StringUtil.isBlankOrNull(metaSection.getCurTableKey());
	}
	
	private boolean _isVisible(MetaFCSection metaSection) {
		
		return true;
	}
	
	/**
	 * A table section gets a TableDataGetter over the document's table for its current table key;
	 * it is drawn once here and then passes the table to SectionGraph.loadData for row or table
	 * layout. A non-table section is drawn with its texts and no getter only when its table key is
	 * blank; otherwise it is skipped.
	 */
	public void loadDocData(Document doc,IFlatCanvasEval evalHandler) throws Throwable {
		
		for (Map.Entry<String, SectionGraph> entry : this.mapSectionGraph.entrySet()) {
			SectionGraph sectionGraph = entry.getValue();
			MetaFCSection metaSection = sectionGraph.getMeta();
			
			if (this.tableSectionGraphs.contains(sectionGraph)) {
				String tableKey = sectionGraph.getTableKey();
				DataTable table = doc.get(tableKey);
				
				TableDataGetter dataTableGetter = new TableDataGetter(table);
				this.drawSection(metaSection.getGraph().getX(), metaSection.getGraph().getY(), metaSection,dataTableGetter);
				
				sectionGraph.loadData(table,evalHandler, this,dataTableGetter);				
			} else {
				if (StringUtil.isBlankOrNull(metaSection.getTableKey())) {					
					this.drawSection(metaSection.getGraph().getX(), metaSection.getGraph().getY(), metaSection,null);
	
					for (MetaFCText metaText : metaSection.getGraph().texts()) {
						this.drawText(metaText.getX(), metaText.getY(), metaText,null);
					}
				}
			}			
		}
	}

	/**
	 * 重绘画布
	 */
	private void reDrawBoard() {
		board = new FCBoard(defination,this);
		
		// Pressing empty space leaves the current selection unchanged.
		board.setOnMousePressed(e -> {
        	Shape selectShape = hitShape((int) e.getX(), (int) e.getY());
        	if (selectShape != null) {
        		selection.select(selectShape);
        	}
        });

		// A double click runs the hit shape's onDblClick expression, with its getter moved back to
		// the row the shape was drawn for; failures are printed and not rethrown.
		board.setOnMouseClicked(e -> {
        	if (e.getClickCount() == 2) {
        		Shape selectShape = hitShape((int) e.getX(), (int) e.getY());
            	if (selectShape != null) {
            		GraphUserData userData = (GraphUserData)selectShape.getUserData();
            		try {
						userData.doDblClickEval(this.evalHandler);
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
            	}
        	}
        });

        desingContainer.setContent(board);
	}
	
	/**
	 * Returns the shape with the smallest layout-bounds area containing the point, or null. For
	 * example, a point inside both a 100x50 rectangle (5000) and a 20x20 one (400) picks the 20x20
	 * one; on equal areas the earlier-drawn shape stays.
	 */
	private Shape hitShape(int x, int y) {
        Shape selectShape = null;
        long tempForests = Long.MAX_VALUE;
        for (Shape shape : this.lstShapes) {
            Bounds bounds = shape.getLayoutBounds();
            if (bounds.contains(x, y)) {
                long forests = TypeConvertor.toLong(bounds.getWidth() * bounds.getHeight());
                if (forests < tempForests) {
                	selectShape = shape;
                    tempForests = forests;
                }
            }
        }
        return selectShape;
    }
	
    // 获取画布
    public FCBoard getBoard() {        
    	return (FCBoard)desingContainer.getContent();
    }
    
    public void setMetaObject(AbstractMetaObject metaObject) {
		this.defination = (MetaFCPaper) metaObject;
	}

	@Override
	public ShapeSelection getNodeSelection() {
		return this.selection;
	}

	/**
	 * Temporary nodes go straight onto the board and never enter lstShapes, so clicks never hit
	 * them.
	 */
	@Override
	public void addTempNode(Node node) {
		this.getBoard().getChildren().add(node);
	}

	@Override
	public void removeTempNode(Node node) {
		this.getBoard().getChildren().remove(node);		
	}

	@Override
	public MetaFCPaper getMetaPaper() {
		return this.defination;
	}

	@Override
	public void update(Observable o, Object arg) {
		this.fireSelectionChanged();
	}
	
	public ShapeSelection getSelection() {        
		return this.selection;
    }

	@Override
	public void fireSelectionChanged() {
		
	}

	@Override
	public String getUserPath() {
				
		return null;
	}
	
	@Override
	public void drawText(int realX, int realY, MetaFCText metaText, IDataGetter dataGetter) throws Throwable {
		 Font font=null;
	      if(!StringUtil.isBlankOrNull(metaText.getFontName())){
	           String sWeight= metaText.getFontWeight();
	           // A numeric weight such as "700" is looked up by value; anything else, such as
	           // "bold", is looked up by name.
	           FontWeight weight =StringUtil.isNumeric(sWeight)?FontWeight.findByWeight(TypeConvertor.toInteger(sWeight)):FontWeight.findByName(sWeight);
	           FontPosture posture= FontPosture.findByName(metaText.getFontStyle());
	           font= Font.font(metaText.getFontName(),weight,posture, metaText.getFontSize());
	       }
	       else{
	           font = Font.getDefault();
	       }
	       String sExp = metaText.getText();
	       String sText = TypeConvertor.toString(evalHandler.eval(sExp,dataGetter));
	       		
		   javafx.scene.text.Text  textView= new javafx.scene.text.Text(realX,realY,sText);
	       textView.setFont(font);       
	       textView.setFill(Paint.valueOf(metaText.getFill()));
	       
	       board.getChildren().add(textView);
	}

	@Override
	public void drawSection(int realX, int realY, MetaFCSection metaSection, IDataGetter dataGetter) throws Throwable {
		MetaFCGraph metaGraph = metaSection.getGraph();
		String type = metaSection.getType();
		Node node = null;
		switch (type) {
	        case "rect":
	        	node =new  Rectangle(realX, realY, metaGraph.getWidth(), metaGraph.getHeight());
	           break;
	        case "circle":
	        	node =new  Circle(realX, realY, metaGraph.getR());
	           break;
	        case "polygon":
	            Polygon polygon = new Polygon();
	            Double[] points1 = FCUtil.getPoints(metaGraph.getPoints());
	            polygon.getPoints().addAll(points1);
	            node = polygon;
	            break;
	        case "polyline":
	        	Polyline polyline = new Polyline();
	            Double[] points2=FCUtil.getPoints(metaGraph.getPoints());
	            polyline.getPoints().addAll(points2);
	            node = polyline;
	            break;
	        default:
	        	String sSvg = this.evalHandler.getSVGString(type);
	        	node = SVGLoader.loadSvg(sSvg);
	        	node.relocate(realX,realY);
	        	break;
		}		
		
		// Only Shape nodes get styling, user data and a place in lstShapes; an SVG node that is
		// not a Shape is shown but cannot be hit.
		if (node instanceof Shape) {		
			Shape shape = (Shape)node;
			
			shape.setStroke(FCUtil.color(metaGraph.getStroke()));
			if(!type.equals("polyline")){
			 	shape.setFill(FCUtil.color(metaGraph.getFill()));
			}         
			shape.setStrokeWidth(metaGraph.getStrokeWidth());   
			
			// The status-fill expression is evaluated against the current row and overrides the
			// static fill only when it yields a non-blank colour.
			String statusFill = metaGraph.getStatusFill();
			if (!StringUtil.isBlankOrNull(statusFill)) {
				String fill = TypeConvertor.toString(this.evalHandler.eval(statusFill,dataGetter));
				if (!StringUtil.isBlankOrNull(fill)) {
					shape.setFill(FCUtil.color(fill));
				}
			}
			
			// Records the section and the getter's current row so a later double click can restore
			// that row.
			shape.setUserData(new GraphUserData(metaSection,dataGetter));
			
			this.lstShapes.add(shape);
		}
		
		if (node != null) {
			board.getChildren().add(node);
		}
	}
}
