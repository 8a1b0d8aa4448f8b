/*
 * Models one grid cell: its text, column-expand settings, merge links, and a lazily created
 * display model that carries border, font, format and alignment. Setters reach the display through
 * ensureDisplay, ensureBorder and ensureFont, which create the nested models on first write, while
 * getters check for null first and fall back to fixed defaults, so reading does not create them.
 * Merging links cells to a base cell that points to itself; spans are stored on the base and
 * derived for the others from row and column offsets given by a location handler. Observers and
 * the notify switch are kept on the cell and copied onto the display, including one created later.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.grid.struct.CellBorderColorInfo;
import com.vellelia.yes.design.template.base.grid.struct.CellBorderStyleInfo;
import com.vellelia.yes.design.template.base.grid.struct.GridBorderInfo;
import com.vellelia.yes.design.template.base.util.GridUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javafx.scene.paint.Color;

/**
 * 表格单元格格式模型类<br>
 * 
 *
 */
public abstract class AbstractGridCellModel<T extends Object> extends BaseObservableModel<T>{
    
    public AbstractGridCellModel() {
        
    }

    /**
     * 单元格合并的行数
     */
    private int mergedRowSpan = 1;
    /**
     * 单元格合并的列数
     */
    private int mergedColumnSpan = 1;
    /**
     * 是否是列展开增量单元格
     */
    private boolean isColumnExpand = false;
    /**
     * 列展开的类型
     */
    private int columnExpandType = -1;
    /**
     * 列展开的来源
     */
    private int columnExpandSourceType = -1;
    /**
     * 列展开的内容
     */
    private String columnExpandContent = "";
    
    /**
     * 单元格位置处理器
     */
    private ICellLocationHandler cellLocHandler = null;
    
    /**
     * 合并单元格的基单元格对象<br>
     * 基单元格用于设置值,标识合并核心区域<br>
     * 合并后该单元格不能设置值<br>
     * 基单元格的行数和列数>1<br>
     * 基单元格本身不能合并<br>
     * 基单元格指向自身
     */
    private AbstractGridCellModel<?> mergedBaseCell = null;
    
    /**
     * 合并单元格的被合并的单元格对象列表<br>
     * 被合并的单元格不显示值,被基单元格覆盖<br>
     * 被合并的单元格的位置可以通过和基单元格的换算可以得到<br>
     * 从左到右从上到下进行顺序排序<br>
     * 被合并的单元格本身行数和列数=1<br>
     * 合并的过程可以是增量式合并，也可以是整体合并<br>
     * 被合并的单元格对象列表允许为空<br>
     * 只要有值,就必须包含至少一个被合并的单元格
     */
    private List<AbstractGridCellModel<?>> mergedCells = null;
    
    /**
     * Resets the text to an empty string and clears the display model if one exists; merge links,
     * spans and column-expand settings are left as they are.
     */
    public void clear(){
        setText("");
        if(getDisplay() != null) {
            getDisplay().clear();
        }
    }
    
    /**
     * The handler supplies row and column positions; getRowIndex, getColumnIndex and the derived
     * spans of covered cells call it without a null check, so it must be set before any of them is
     * used.
     */
    public void setCellLocationHandler(ICellLocationHandler columnLocHandler) {
        this.cellLocHandler = columnLocHandler;
    }
    
    public int getColumnIndex() {
        // Column position depends on the cell, so the cell is passed; the row position is asked of
        // the handler alone.
        return this.cellLocHandler.getColumnIndex(this);
    }
    
    public int getRowIndex() {
        return this.cellLocHandler.getRowIndex();
    }

    /**
     * Text is not a field but an attribute under the key Define, read and written through the
     * inherited attribute store.
     */
    public void setText(String text) {
        set("Define", text);
    }

    public String getText() {
        Object graphString = get("Define");
        return TypeConvertor.toString(graphString);
    }
    
    public boolean isColumnExpand() {
        return this.isColumnExpand;
    }
    
    public void setColumnExpand(boolean isColumnExpand) {
        this.isColumnExpand = isColumnExpand;
    }
    
    public int getColumnExpandType() {
        return this.columnExpandType;
    }
    
    public void setColumnExpandType(int columnExpandType) {
        this.columnExpandType = columnExpandType;
    }
    
    public int getColumnExpandSourceType() {
        return this.columnExpandSourceType;
    }
    
    public void setColumnExpandSourceType(int columnExpandSourceType) {
        this.columnExpandSourceType = columnExpandSourceType;
    }

    public void setColumnExpandContent(String columnExpandContent) {
        this.columnExpandContent = columnExpandContent;
    }

    public String getColumnExpandContent() {
        return this.columnExpandContent;
    }
    
    /**
     * 边框-----------------------------------------------------
     */
    public void setLeftFlag(boolean leftFlag) {
        // Each side setter goes through ensureBorder, so the first write creates the display and
        // border models.
        ensureBorder().setLeftFlag(leftFlag);
    }
    
    public void setLeftColor(Color color) {
        ensureBorder().setLeftColor(color);
    }
    
    public void setLeftStyle(int style) {
        ensureBorder().setLeftStyle(style);
    }
    public boolean hasLeftFlag() {
        // Checks for a border first so that merely reading a flag does not create the display or
        // border model.
        if(getBorder() == null) {
            return false;
        }
        return this.getBorder().getLeftFlag();
    }
    
    public void setTopFlag(boolean topFlag) {
        ensureBorder().setTopFlag(topFlag);
    }
    
    public void setTopColor(Color color) {
        ensureBorder().setTopColor(color);
    }
    
    public void setTopStyle(int style) {
        ensureBorder().setTopStyle(style);
    }
    
    public boolean hasTopFlag() {
        if(getBorder() == null) {
            return false;
        }
        return this.getBorder().getTopFlag();
    }
    
    public void setRightFlag(boolean rightFlag) {
        ensureBorder().setRightFlag(rightFlag);
    }
    
    public void setRightStyle(int style) {
        ensureBorder().setRightStyle(style);
    }
    
    public void setRightColor(Color color) {
        ensureBorder().setRightColor(color);
    }
    
    public boolean hasRightFlag() {
        if(getBorder() == null) {
            return false;
        }
        return this.getBorder().getRightFlag();
    }
    
    public void setBottomFlag(boolean bottomFlag) {
        ensureBorder().setBottomFlag(bottomFlag);
    }
    
    public void setBottomColor(Color color) {
        ensureBorder().setBottomColor(color);
    }
    
    public void setBottomStyle(int style) {
        ensureBorder().setBottomStyle(style);
    }
    
    public boolean hasBottomFlag() {
        if(getBorder() == null) {
            return false;
        }
        return this.getBorder().getBottomFlag();
    }
    
    public void setBorder(boolean leftFlag , boolean topFlag , boolean rightFlag , boolean bottomFlag,
            int leftStyle, int topStyle, int rightStyle, int bottomStyle,
            Color leftColor, Color topColor, Color rightColor, Color bottomColor)
    {
        // Notifications are switched off on the cell, and through the override below on its
        // display, for the twelve writes, then switched back on with flush set to true.
        this.setAttrChangeNeedNotify(false, false);
        this.setLeftFlag(leftFlag);
        this.setTopFlag(topFlag);
        this.setRightFlag(rightFlag);
        this.setBottomFlag(bottomFlag);
        this.ensureBorder().setLeftStyle(leftStyle);
        this.ensureBorder().setRightStyle(rightStyle);
        this.ensureBorder().setTopStyle(topStyle);
        this.ensureBorder().setBottomStyle(bottomStyle);
        this.ensureBorder().setLeftColor(leftColor);
        this.ensureBorder().setRightColor(rightColor);
        this.ensureBorder().setTopColor(topColor);
        this.ensureBorder().setBottomColor(bottomColor);
        this.setAttrChangeNeedNotify(true, true);
    }
    
    public void setBorderFlag( boolean left , boolean top , boolean right , boolean bottom ) {
        // Here only the border model is paused, since the four flag setters write to it alone.
        this.ensureBorder().setAttrChangeNeedNotify(false, false);
        this.setLeftFlag(left);
        this.setTopFlag(top);
        this.setRightFlag(right);
        this.setBottomFlag(bottom);
        this.ensureBorder().setAttrChangeNeedNotify(true, true);
    }
    
    public void setTopBorder(int style, boolean flag, Color color) {
        this.setAttrChangeNeedNotify(false, false);
        // Turns the top side on and sets its color and style while notifications are paused on the
        // cell and its display.
        this.setTopFlag(true);
        this.setTopColor(color);
        this.setTopStyle(style);
        this.setAttrChangeNeedNotify(true, true);
    }
    
    public void setLeftBorder(int style, boolean flag, Color color) {
        this.setAttrChangeNeedNotify(false, false);
        this.setLeftFlag(true);
        this.setLeftColor(color);
        this.setLeftStyle(style);
        this.setAttrChangeNeedNotify(true, true);
    }
    
    public void setRightBorder(int style, boolean flag, Color color) {
        this.setAttrChangeNeedNotify(false, false);
        this.setRightFlag(true);
        this.setRightColor(color);
        this.setRightStyle(style);
        this.setAttrChangeNeedNotify(true, true);
    }
    
    public void setBottomBorder(int style, boolean flag, Color color) {
        this.setAttrChangeNeedNotify(false, false);
        this.setBottomFlag(true);
        this.setBottomColor(color);
        this.setBottomStyle(style);
        this.setAttrChangeNeedNotify(true, true);
    }
    
    public GridBorderInfo getBorderInfo(){
        // With no border, the flags are all false and the style and color infos report 0 and null,
        // without creating a border.
        if(getBorder() == null){
            return new GridBorderInfo(false, false, false, false, getBorderStyleInfo(), getBorderColorInfo());
        }
        return new GridBorderInfo(hasLeftFlag(), hasTopFlag(), hasRightFlag(), hasBottomFlag(), getBorderStyleInfo(), getBorderColorInfo());
    }
    
    public void setBorderStyle( int left , int top , int right , int bottom ) {
       // Pauses only the border model's notifications around the four style writes and resumes
       // with flush set to true.
       this.ensureBorder().setAttrChangeNeedNotify(false, false);
       this.ensureBorder().setLeftStyle(left);
       this.ensureBorder().setRightStyle(right);
       this.ensureBorder().setTopStyle(top);
       this.ensureBorder().setBottomStyle(bottom);
       this.ensureBorder().setAttrChangeNeedNotify(true, true);
    }
    
    public CellBorderStyleInfo getBorderStyleInfo() {
        // No border means every side reports style 0, matching the border model's own defaults.
        if(getBorder() == null){
            return new CellBorderStyleInfo(0, 0, 0, 0);
        }
        // ensureBorder here only returns the existing border, since the check above already proved
        // it present.
        return new CellBorderStyleInfo(ensureBorder().getLeftStyle(), ensureBorder().getTopStyle(), ensureBorder().getRightStyle(), ensureBorder().getBottomStyle());
    }

    public void setBorderColor( Color left , Color top , Color right , Color bottom ) {
        this.ensureBorder().setAttrChangeNeedNotify(false, false);
        this.ensureBorder().setLeftColor(left);
        this.ensureBorder().setRightColor(right);
        this.ensureBorder().setTopColor(top);
        this.ensureBorder().setBottomColor(bottom);
        this.ensureBorder().setAttrChangeNeedNotify(true, true);
    }
    
    public CellBorderColorInfo getBorderColorInfo() {
        if(getBorder() == null){
            // No border means every side reports no color.
            return new CellBorderColorInfo(null, null, null, null);
        }
        return new CellBorderColorInfo(ensureBorder().getLeftColor(), 
                ensureBorder().getTopColor(), ensureBorder().getRightColor(), ensureBorder().getBottomColor());
    }
    
    public void setWrapText(boolean wrapText) {
        this.ensureDisplay().setWrapText(wrapText);
    }
    
    public boolean isWrapText() {
        // Wrap and alignment getters read the display only when it exists; without one, wrap is
        // false and both alignments are 1.
        if(getDisplay()  == null) {
            return false;
        }
        return this.getDisplay().isWrapText();
    }
    
    public void setHAlign(int hAlign) {
        this.ensureDisplay().setHAlign(hAlign);
    }
    
    public int getHAlign() {
        if(getDisplay()  == null) {
            return 1;
        }
        return this.getDisplay().getHAlign();
    }
    
    public void setVAlign(int vAlign) {
        this.ensureDisplay().setVAlign(vAlign);
    }
    
    public int getVAlign() {
        if(getDisplay()  == null) {
            return 1;
        }
        return this.getDisplay().getVAlign();
    }
    
    public void setFontFamily(String fontFamily) {
        this.ensureFont().setName(fontFamily);
    }
    
    public String getFontFamily() {
        if( getFont()  == null) {
            // Defaults come from DefaultGridSettings for the font name and the colors, and are 12,
            // false and false for size, bold and italic, so a cell with no font model still yields
            // a full set of values.
            return DefaultGridSettings.DEFAULT_FONT_NAME;
        }
        return this.ensureFont().getName();
    }
    
    public void setFontSize(Integer fontSize) {
        this.ensureFont().setSize(fontSize);
    }
    
    public Integer getFontSize() {
        if( getFont()  == null) {
            return 12;
        }
        return this.getFont().getSize();
    }
    
    public void setBold(Boolean bold) {
        this.ensureFont().setBold(bold);
    }
    
    public Boolean isBold() {
        if( getFont()  == null) {
            return false;
        }
        return this.getFont().isBold();
    }
    
    public void setItalic(Boolean italic) {
        this.ensureFont().setItalic(italic);
    }
    
    public Boolean isItalic() {
        if( getFont()  == null) {
            return false;
        }
        return this.getFont().isItalic();
    }
    
    public void setForeColor(Color foreColor) {
        this.ensureDisplay().setForeColor(foreColor);
    }
    
    public Color getForeColor() {
        if( getDisplay()  == null) {
            return DefaultGridSettings.DEFAULT_FORE_COLOR;
        }
        return this.getDisplay().getForeColor();
    }
    
    public void setBackColor(Color backColor) {
        this.ensureDisplay().setBackColor(backColor);
    }
    
    public Color getBackColor() {
        if( getDisplay()  == null) {
            return DefaultGridSettings.DEFAULT_BACK_COLOR;
        }
        return this.getDisplay().getBackColor();
    }

    /**
     * 设置合并单元格的基单元格对象<br>
     * 基单元格用于设置值,标识合并核心区域<br>
     * 合并后该单元格不能设置值<br>
     * 基单元格的行数和列数>1<br>
     * 基单元格本身不能合并<br>
     * 基单元格指向自身
     */
    public void setMergedBaseCell(AbstractGridCellModel<?> mergedBaseCell) {
        // Linking also registers this cell in the base cell's list; a base cell that links to
        // itself is not added to its own list, because addMergedCell skips self.
        this.mergedBaseCell = mergedBaseCell;
        if(mergedBaseCell != null) {
            mergedBaseCell.addMergedCell(this);
        }
    }
    
    /**
     * 获取合并单元格的基单元格对象<br>
     * @see AbstractGridCellModel#setMergedBaseCell(AbstractGridCellModel)
     */
    public AbstractGridCellModel<?> getMergedBaseCell() {
        return this.mergedBaseCell;
    }
    
    /**
     * 添加合并单元格的被合并的单元格对象<br>
     * 被合并的单元格不显示值,被基单元格覆盖<br>
     * 被合并的单元格的位置可以通过和基单元格的换算可以得到<br>
     * 从左到右从上到下进行顺序排序<br>
     * 被合并的单元格本身行数和列数=1<br>
     * 合并的过程可以是增量式合并，也可以是整体合并<br>
     * 被合并的单元格对象列表允许为空<br>
     * 只要有值,就必须包含至少一个被合并的单元格
     */
    public void addMergedCell(AbstractGridCellModel<?> mergedCell) {
        // The list is created lazily, so getMergedCells returns null until the first add; even an
        // add of self creates an empty list.
        if(this.mergedCells ==  null) {
            this.mergedCells = new ArrayList<AbstractGridCellModel<?>>();
        }
        // Skipping self and duplicates keeps the list to distinct covered cells even when merging
        // is repeated incrementally.
        if (mergedCell != this && !this.mergedCells.contains(mergedCell)){
            this.mergedCells.add(mergedCell);
        }
    }
    
    public void removeMergedCell(AbstractGridCellModel<?> mergedCell) {
        // No-op when no list exists yet.
        if(this.mergedCells !=  null) {
            this.mergedCells.remove(mergedCell);
        }
    }
    
    public void clearMergedCell() {
        // Resets only this cell's link and list: covered cells listed here keep their own link to
        // this cell as base.
        this.mergedBaseCell = null;
        if(this.mergedCells !=  null) {
            this.mergedCells.clear();
            this.mergedCells = null;
        }
    }
    
    /**
     * 获取合并单元格的被合并的单元格对象列表<br>
     * @see #addMergedCell(AbstractGridCellModel)
     */
    public List<AbstractGridCellModel<?>> getMergedCells() {
        return this.mergedCells;
    }
    
    /**
     * 是否是合并单元格的基单元格对象<br>
     * @see #addMergedCell(AbstractGridCellModel) 
     */
    public boolean isMergedHead() {
        // True only for the base cell, which points to itself; a covered cell is merged but is not
        // the head.
        return this.mergedBaseCell == this;
    }
    
    /**
     * 是否是合并单元格<br>
     * @see #addMergedCell(AbstractGridCellModel) 
     */
    public boolean isMerged() {
        return this.mergedBaseCell != null;
    }
    
    /**
     * 单元格合并的行数<br>
     * 只有基单元格有效<br>
     * 否则直接读取，基单元格换算<br>
     */
    public int getMergedRowSpan() {
        // The base cell answers from its own stored span; an unmerged cell has span 1.
        if(this == this.mergedBaseCell) {
            return this.mergedRowSpan;
        }
        
        if(this.mergedBaseCell == null) {
            return 1;
        }
        
        int rowIndex = this.getRowIndex();
        int baseRowIndex = this.mergedBaseCell.getRowIndex();
        
        // A covered cell gets the rows left from its position to the end of the merge: base at row
        // 2 with span 3 and this cell at row 3 give 3 - (3 - 2) = 2.
        return mergedBaseCell.getMergedRowSpan() - (rowIndex - baseRowIndex);
    }
    
    /**
     * 单元格合并的行数<br>
     * 只有基单元格有效<br>
     */
    public void setMergedRowSpan(int mergedRowSpan) {
        // Zero or negative spans are stored as 1, so a stored span is at least one.
        this.mergedRowSpan = mergedRowSpan <= 0 ? 1 : mergedRowSpan;
    }
    
    /**
     * 单元格合并的列数
     * 只有基单元格有效
     * 否则直接读取，基单元格换算
     */
    public int getMergedColumnSpan() {
        if (this == mergedBaseCell) {
            return this.mergedColumnSpan;
        }
        
        if(this.mergedBaseCell == null) {
            return 1;
        }
        
        int columnIndex = this.getColumnIndex();
        
        int baseColumnIndex = this.mergedBaseCell.getColumnIndex();
        
        // Same derivation by columns: base at column 1 spanning 4 and this cell at column 3 give 4
        // - (3 - 1) = 2.
        return mergedBaseCell.getMergedColumnSpan() - (columnIndex - baseColumnIndex);
        
    }
    
    /**
     * 单元格合并的列数<br>
     * 只有基单元格有效<br>
     */
    public void setMergedColumnSpan(int mergedColumnSpan) {
        this.mergedColumnSpan = mergedColumnSpan <= 0 ? 1 : mergedColumnSpan;
    }
    
    public AbstractGridFontModel<?> ensureFont(){
        // The ensure methods create the display on demand and then ask it for the nested model.
        return ensureDisplay().ensureFont();
    }
    
    public AbstractGridBorderModel<?> ensureBorder(){
        return ensureDisplay().ensureBorder();
    }
    
    public AbstractGridFormatModel<?> ensureFormat(){
        return ensureDisplay().ensureFormat();
    }
    
    public void setBorder(AbstractGridBorderModel<?> border){
        // Setting a part also creates the display if needed, while the matching getter returns
        // null without one.
        ensureDisplay().setBorder(border);
    }
    
    public AbstractGridBorderModel<?> getBorder(){
        if(getDisplay() == null){
            return null;
        }
        return getDisplay().getBorder();
    }
    
    public void setFont(AbstractGridFontModel<?> font){
        ensureDisplay().setFont(font);
    }
    
    public AbstractGridFontModel<?> getFont(){
        if(getDisplay() == null){
            return null;
        }
        return getDisplay().getFont();
    }
    
    public void setFormat(AbstractGridFormatModel<?> format){
        ensureDisplay().setFormat(format);
    }
    
    public AbstractGridFormatModel<?> getFormat(){
        if(getDisplay() == null){
            return null;
        }
        return getDisplay().getFormat();
    }

    @Override
    public boolean isUsed(){
        // Spans are read from the fields, not the derived getters, so covered cells count only
        // their own stored values; ensureDisplay creates a display if none exists, so this check
        // is not read-only.
        return !StringUtil.isBlankOrNull(getText())
                || mergedColumnSpan != 1
                || mergedRowSpan != 1
                || isColumnExpand
                || ensureDisplay().isUsed();
    }
    /**
     * Remembers every observer added to the cell so that ensureDisplay can attach them to a
     * display created after they were registered.
     */
    private List<Observer> listObservers = new ArrayList<>();
    
    @Override
    public void addAttrObserver(Observer obsrv) {
        super.addAttrObserver(obsrv);
        if(!listObservers.contains(obsrv)){
            listObservers.add(obsrv);
        }
        if(getDisplay() != null){
            getDisplay().addAttrObserver(obsrv);
            // An existing display gets the observer at once and is brought to the cell's current
            // notify setting without flushing.
            getDisplay().setAttrChangeNeedNotify(this.isAttrChangeNeedNotify(), false);
        }
    }

    @Override
    public void removeAttrObserver(Observer obsrv) {
        // Removes the observer from the cell, its remembered list and any existing display, so a
        // display created later will not receive it.
        super.deleteObserver(obsrv);
        listObservers.remove(obsrv);
        if(getDisplay() != null){
            getDisplay().deleteObserver(obsrv);
        }
    }

    @Override
    public void clearAttrObserver() {
        // Clears observers on the cell, the remembered list and any existing display.
        super.deleteObservers();
        listObservers.clear();
        if(getDisplay() != null){
            getDisplay().deleteObservers();
        }
    }

    @Override
    public void setAttrChangeNeedNotify(boolean needNotify, boolean flush) {
        // The setting is passed down to an existing display; a display created later takes the
        // cell's setting in ensureDisplay.
        super.setAttrChangeNeedNotify(needNotify, flush);
        if(getDisplay() != null){
            getDisplay().setAttrChangeNeedNotify(needNotify, flush);
        }
    }
    @Override
    public String toString() {
        // Lists text, wrap and column-expand state, then appends the format's own text when a
        // format exists.
        StringBuilder sb = new StringBuilder();
        sb.append(GridUtil.toShowStringValue("Text", getText()));
        sb.append(GridUtil.toShowStringValue("WrapText", Boolean.valueOf(isWrapText())));
        sb.append(GridUtil.toShowStringValue("ColumnExpand", Boolean.valueOf(isColumnExpand)));
        if(getFormat() != null){
            sb.append(getFormat().toString());
        }
        return sb.toString();
    }
    
    /**
     * In this class it is assigned only in ensureDisplay, so it stays null until the first write
     * that needs it.
     */
    protected AbstractGridDisplayModel<?> display = null;
    
    public AbstractGridDisplayModel<?> getDisplay(){
        return display;
    }
    public AbstractGridDisplayModel<?> ensureDisplay(){
        if(display == null){
            display = createDisplayModel();
            // A new display starts with the cell's notify setting and every remembered observer,
            // so it behaves like one that existed when they were added.
            display.setAttrChangeNeedNotify(this.isAttrChangeNeedNotify(), false);
            for(Observer obsrv : listObservers){
                display.addAttrObserver(obsrv);
            }
        }
        return display;
    }
    
    /**
     * Subclasses supply the concrete display model that ensureDisplay installs on first need.
     */
    protected abstract AbstractGridDisplayModel<?> createDisplayModel();
}
