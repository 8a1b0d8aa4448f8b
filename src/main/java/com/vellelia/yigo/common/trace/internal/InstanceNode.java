/*
 * Holds one link of an instance chain, an id plus an optional parent, which WebTraceSupport walks
 * back to the root to build a slash-joined path.
 */
package com.vellelia.yigo.common.trace.internal;

/**
 * 单据业务对象的可视信息元素（提供业务逻辑实例的追踪能力），支持链路法。
 */
public class InstanceNode {

    /**
     * 父节点
     */
    private InstanceNode parentNode;

    /**
     * 实例编号
     */
    private String instanceId;

    /**
     * The path argument is stored as the id; a null parent marks the root, where path building
     * stops.
     */
    public InstanceNode(String instancePath, InstanceNode parentNode) {
        this.instanceId = instancePath;
        this.parentNode = parentNode;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public InstanceNode getParentNode() {
        return parentNode;
    }
}
