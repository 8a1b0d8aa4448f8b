/*
 * A sheet that collects output pages in the order they are added. Its width, height and
 * orientation all come from the first page, and are 0 while it holds none. For a virtual page the
 * paper dimensions are used; for a normal page, the page's own size is used. PrintPaperWorker uses
 * isEmpty and hasEnoughSpace4LayoutPage to decide whether the next page joins this sheet.
 */
package com.vellelia.yes.report.print.paper;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;

/**
 * PrintPaper 用于描述一张打印纸，也包含普通页和虚拟页
 */
public class PrintPaper implements IPrintPaper{
    protected OutputPageSet pageSet = null;

    public PrintPaper(){
        pageSet = new OutputPageSet();
    }

    public OutputPageSet getPageSet() {
        return pageSet;
    }

    public int getWidth() {
        OutputPage fPage;
        if( (fPage=getFirstPage()) != null ){
            // Example: a virtual page 200 high on paper 1000 high makes the sheet 1000 high, so
            // further pages can stack below it.
            if( fPage.isVirtualPage() ){
                return fPage.getPaperWidth();
            }else{
                return fPage.getPageWidth();
            }
        }
        return 0;
    }

    public int getHeight() {
        OutputPage fPage;
        if( (fPage=getFirstPage()) != null ){
            if( fPage.isVirtualPage() ){
                return fPage.getPaperHeight();
            }else{
                return fPage.getPageHeight();
            }
        }
        return 0;
    }

    public int getOrientation() {
        OutputPage fPage;
        if( (fPage=getFirstPage()) != null ){
            return fPage.getPaperOrientation();
        }
        return 0;
    }

    public void add(OutputPage page) {
        pageSet.add(page);
    }

    /**
     * 是否为空
     */
    public boolean isEmpty(){
        if( pageSet.size() == 0 ){
            return true;
        }
        return false;
    }

    /**
     * Sums the heights of all pages already placed and checks that the new page fits in what is
     * left. With height 1000 and pages of 300 and 400, a page of 300 fits exactly but 301 does
     * not. On an empty sheet getHeight is 0, so a page of positive height never fits.
     */
    public boolean hasEnoughSpace4LayoutPage(OutputPage page){
        int usedHeight = 0;
        OutputPage fPage;
        for(int i=0,size=pageSet.size();i<size;i++){
            fPage = pageSet.get(i);
            usedHeight = usedHeight + fPage.getPageHeight();
        }
        if( page.getPageHeight() <= (this.getHeight() - usedHeight) ){
            return true;
        }
        return false;
    }

    /**
     * Returns null for an empty set or a null first entry, which the size getters turn into 0.
     */
    private OutputPage getFirstPage(){
        if( pageSet.size() > 0 && pageSet.get(0) != null ){
            return pageSet.get(0);
        }
        return null;
    }
}
