/*
 * Draws an exclusive-fork node on the process design canvas as a fixed 50-by-50 diamond with an X
 * inside and a caption below, and finds where connection lines meet its outline. The constructor
 * sets the inherited caption, meta object and delegate, then calls attach once to create the
 * shapes, add them as children and install event handling. The shapes get no coordinates until
 * layouts runs with the inherited x and y. getPointInBorder works from the same x, y and radius.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveFork;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignExclusiveFork extends DesignBaseNode{
	private Polyline shape = null;
	private Line line = null;
	private Line line1 = null;
    private Text text = null;
    
    /**
     * Half the diamond's side; width and height are always recomputed as twice this value, so the
     * node keeps one size.
     */
    private double radius = 25;	
    
    public DesignExclusiveFork(DesignProcessDefinition nodeUI){
		super();
		this.nodeUI = nodeUI;
		this.isResize = false ;
		this.caption = StringTable.getString("BPM", "ExclusiveFork");
		this.metaObject = new MetaExclusiveFork();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}
	
	public void attach(){
		Stop[] stops = new Stop[] {  
			new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7"))  
		};  
		LinearGradient lg = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, true, CycleMethod.REFLECT, stops); 

		this.shape = new Polyline();
		this.shape.setFill(lg);
		this.shape.setStroke(Color.BLACK);
		// hide gets the same diamond outline as shape but is fully transparent; added last, it
		// lies above every other child.
		this.hide = new Polyline();
		this.hide.setFill(Color.BLACK);
		this.hide.setOpacity(0.0);
		this.line = new Line();
		this.line.setStroke(Color.BLACK);
		this.line1 = new Line();
		this.line1.setStroke(Color.BLACK);
		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
        this.text.setTextOrigin(VPos.TOP);

        getChildren().addAll(this.shape, this.line, this.line1, this.text, this.hide);
        
    	this.eventHandler();
	}
	
	public void layouts() {
		this.width = this.radius * 2;
        this.height = this.radius * 2;
        
        this.shape.getPoints().clear();
        // Five points, the last repeating the first, close the outline through the top, right,
        // bottom and left vertices of the box x..x+50, y..y+50.
        this.shape.getPoints().addAll(new Double[]{
        	this.x + radius, this.y, 
        	this.x + this.width, this.y + radius, 
        	this.x + radius, this.y + this.height, 
        	this.x, this.y + radius,
        	this.x + radius, this.y });
        
        Polyline hideP = (Polyline)this.hide;
        hideP.getPoints().clear();
        hideP.getPoints().addAll(new Double[]{
        	this.x + radius, this.y, 
        	this.x + this.width, this.y + radius, 
        	this.x + radius, this.y + this.height, 
        	this.x, this.y + radius,
        	this.x + radius, this.y });
        
        // Both diagonals run from 20 to width-20 on each axis, a 10-by-10 cross at the centre
        // (x+20 to x+30 with radius 25).
        this.line.setStartX(this.x + 20);
        this.line.setStartY(this.y + 20);
        this.line.setEndX(this.x + this.width - 20);
        this.line.setEndY(this.y + this.height - 20);
        
        this.line1.setStartX(this.x + this.width - 20);
        this.line1.setStartY(this.y + 20);
        this.line1.setEndX(this.x + 20);
        this.line1.setEndY(this.y + this.height - 20);
        
        // The text box starts one width to the left and spans three widths, so centred captions
        // sit on x+25 and may be wider than the diamond.
        this.text.setX(this.x - this.width);
        this.text.setY(this.y + this.height + 10);
        this.text.setWrappingWidth(this.width * 3);
        this.text.setText(this.caption);
	}
	
	/**
	 * Returns where a line through the centre with the given slope crosses the outline, and isLeft
	 * picks which of the two crossings. Width and height are reset first, so this works before
	 * layouts has run.
	 */
	public double[] getPointInBorder(double slope, boolean isLeft){
		this.width = this.radius * 2;
        this.height = this.radius * 2;
        
		double[] point = new double[2];
		double x = 0;
		double y = 0;
		double centerX = this.x + this.radius;//原点x
		double centerY = this.y + this.radius;//原点y
		double x1 = 0;//第一个点坐标
		double y1 = 0;
		double x2 = 0;//第二个点坐标
		double y2 = 0;
		double k = 0;
		if (slope != Double.NEGATIVE_INFINITY && slope != Double.POSITIVE_INFINITY){ 
			// A positive slope meets the upper-left or lower-right edge, any other the lower-left
			// or upper-right. The chosen edge's k is -1 or +1 with the opposite sign, so k - slope
			// is never zero.
			if (slope > 0){
				if (isLeft){
					x1 = centerX;
					y1 = this.y;
					x2 = this.x;
					y2 = centerY;
				} else{
					x1 = centerX;
					y1 = this.y + height;
					x2 = this.x + width;
					y2 = centerY;
				}
			} else{
				if (isLeft){
					x1 = centerX;
					y1 = this.y + height;
					x2 = this.x;
					y2 = centerY;
				} else{
					x1 = centerX;
					y1 = this.y;
					x2 = this.x + this.width;
					y2 = centerY;
				}
			}
			
			// Solves k(x-x1)+y1 = slope(x-centerX)+centerY. With x=y=0, slope 1 and isLeft, k=-1,
			// so x=(-25-0-25+25)/(-2)=12.5 and y=12.5.
			k = (y1 - y2) / (x1 - x2);
            x = (k*x1 - y1 - slope*centerX + centerY) / (k - slope);
            y = k * (x - x1) + y1;
		} else{//斜率为无穷大时单独处理，取上下两个顶点
			if (slope == Double.POSITIVE_INFINITY){//当不存在时，过X轴作垂线，与圆点相交的点
				y = this.y + this.height;
				if (isLeft){
					y = this.y;
				}
			} else{
				y = this.y;
				if (isLeft){
					y = this.y + height;
				}
			}
			x = centerX;
		}
	    
	    point[0] = x;
	    point[1] = y;
	    
	    return point;
	}
	
	public PropertyList getPropertyList(){
		if (this.propertyList == null){
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(14 , this, this.metaObject, nodeUI.getListener().getProject()));
		}
		return this.propertyList;
	}
}
