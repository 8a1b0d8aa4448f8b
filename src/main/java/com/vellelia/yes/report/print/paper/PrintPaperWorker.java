/*
 * Splits a range of output pages into a list of print papers, then serves them by index, iterator
 * or callback. preparePapers must run, through the page-set constructor or directly, before any
 * paper exists, and each call discards the previous list. Each non-virtual page starts a new
 * sheet, while consecutive virtual pages share a sheet as long as their heights fit. Paper width,
 * height and orientation are read from the first paper.
 */
package com.vellelia.yes.report.print.paper;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于维护IPrintPaper列表
 */
public class PrintPaperWorker{
    private OutputPageSet pageSet = null;
    private List<IPrintPaper> papers = null;

    public PrintPaperWorker(){
        papers = new ArrayList<IPrintPaper>();
    }

    public PrintPaperWorker(OutputPageSet pageSet){
        this();
        this.preparePapers(pageSet);
    }

    public void preparePapers(OutputPageSet pageSet){
        int size = pageSet.size();
        preparePapers(pageSet,0,size-1);
    }

    /**
     * 预处理打印纸列表，使得相邻的Layout页可以填到一张打印纸上
     * @param pageSet 要输出的所有页
     * @param startPageIndex 起始页
     * @param endPageIndex 结束页
     */
    public void preparePapers(OutputPageSet pageSet,int startPageIndex,int endPageIndex){
        // Stored before the empty check, so getTitle still reads the title when there are no
        // pages.
        this.pageSet = pageSet;
        papers.clear();
        OutputPage page;
        IPrintPaper paper = null;
        int size = pageSet.size();
        if( size == 0 ){
            return;
        }
        // Out-of-range bounds are clamped: a start below 0 becomes 0 and an end past the last page
        // becomes size-1. If start exceeds end, no paper is made.
        startPageIndex = (startPageIndex>0?startPageIndex:0);
        endPageIndex = (endPageIndex>=size?size-1:endPageIndex);
        for(int i=startPageIndex;i<=endPageIndex;i++){
            page = pageSet.get(i);
            //如果paper为空 或者page不为虚拟页 或者(纸张不为空并且（纸张没有足够空间放此页）)，都新建一张纸
            if( paper == null || (!page.isVirtualPage()||(!paper.isEmpty()&&!paper.hasEnoughSpace4LayoutPage(page))) ){
                paper = new PrintPaper();
                papers.add(paper);
            }
            paper.add(page);
        }
    }

    public IPrintPaper getPaper(int index){
        return papers.get(index);
    }

    public int getPaperCount(){
        return papers.size();
    }

    public void clearPapers(){
        papers.clear();
    }

    public Iterator<IPrintPaper> iteratorPapers(){
        return papers.iterator();
    }

    /**
     * A null action is ignored; otherwise it runs on each paper in list order.
     */
    public void doPaperAction(IPaperAction actioner){
        if( actioner == null ){
            return;
        }
        for (IPrintPaper p:papers){
            actioner.doAction(p);
        }
    }

    public String getTitle(){
        if( pageSet == null ){
            return "";
        }
        return pageSet.getTitle();
    }

    public int getPaperWidth(){
        if( papers.size()==0 ){
            return 0;
        }
        return getPaper(0).getWidth();
    }

    public int getPaperHeight(){
        if( papers.size()==0 ){
            return 0;
        }
        return getPaper(0).getHeight();
    }

    public int getPaperOrientation(){
        if( papers.size()==0 ){
            return 0;
        }
        return getPaper(0).getOrientation();
    }
}
