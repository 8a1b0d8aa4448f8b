/*
 * Carries one organisation-structure permission setting: which organisation unit, plan version and
 * object type it applies to, whether the manager view is used, the evaluation path and display
 * depth, and the chosen time range. It is a plain holder with getters and setters and no checks,
 * so fields marked required can still be null and nothing ties the period fields together.
 */
package com.vellelia.yes.mid.authority.structured.meta;

import java.util.Date;

/**
 * 组织结构权限参数对象，用于存储用户选择的组织权限
 */
public class StructuredAuthorityPara{
    /***** 参数文件key，有的值可以为空  */
    private String paramFileDefKey;
    
    /*****【必选】 组织单元ID  */
    private Long objectId;
    
    /*****【必选】 规划版本ID  */
    private Long planVersionId;
    
    /***** 【必选】组织单元对象类型ID  */
    private Long objectTypeId;
    
    /*****【必选】根据使用场景取存储值:1：主管0：非主管 */
    private Integer mainTauth;
    
    /*****【必选】评估路径ID  */
    private Long evaluationPathId;
    
    /**** 展现深度 */
    private Integer displayDepth;
    
    /*****【必选】 权限时间范围，选择所有 */
    private String selectPeriod;
    
    /***** 权限时间范围，选择最近 */
    private Integer toleranceDays;
    
    /** 权限时间范围，选择指定开始时间 */
    private Date startDate;
    
    /*****权限时间范围，选择指定结束时间 */
    private Date endDate;
    
    public String getParamFileDefKey() {
        return paramFileDefKey;
    }

    public void setParamFileDefKey(String paramFileDefKey) {
        this.paramFileDefKey = paramFileDefKey;
    }
    
   
    public Long getObjectId() {
        return objectId;
    }
    
    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }
    
    public Long getPlanVersionId() {
        return planVersionId;
    }

    public void setPlanVersionId(Long planVersionId) {
        this.planVersionId = planVersionId;
    }       
  
    public Long getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(Long objectTypeId) {
        this.objectTypeId = objectTypeId;
    }    
    
    /**
     * Boxed like the other numeric fields, so an unset value is null and unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getMainTauth() {
        return mainTauth;
    }

    public void setMainTauth(Integer mainTauth) {
        this.mainTauth = mainTauth;
    }   
 
    public Long getEvaluationPathId() {
        return evaluationPathId;
    }

    public void setEvaluationPathId(Long evaluationPathId) {
        this.evaluationPathId = evaluationPathId;
    }    
    
    public Integer getDisplayDepth() {
        return displayDepth;
    }

    public void setDisplayDepth(Integer displayDepth) {
        this.displayDepth = displayDepth;
    }
    
     public Integer getToleranceDays() {
        return toleranceDays;
    }

    public void setToleranceDays(Integer toleranceDays) {
        this.toleranceDays = toleranceDays;
    }
    
     public String getSelectPeriod() {
        return selectPeriod;
    }

    public void setSelectPeriod(String selectPeriod) {
        this.selectPeriod = selectPeriod;
    }
    
    /**
     * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
     * object; setStartDate keeps the caller's instance the same way.
     */
    public Date getStartDate(){
        return startDate;
    }
    
    public void setStartDate(Date startDate){
        this.startDate = startDate;
    }
    
    /**
     * Also returned uncopied; nothing here keeps endDate after startDate.
     */
    public Date getEndDate(){
        return endDate;
    }
    
    public void setEndDate(Date endDate){
        this.endDate = endDate;
    }
}
