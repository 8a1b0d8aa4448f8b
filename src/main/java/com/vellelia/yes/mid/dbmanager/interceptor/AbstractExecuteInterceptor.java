/*
 * Runs a query through a chain of processing stages before the real execution supplied by a
 * subclass. An outer call (runTaskEnabled false) raises the executing flag and loads every stage
 * onto a stack. Each popped stage is handed this interceptor and calls back into execute with
 * runTaskEnabled true. That callback pops the next stage or, once the stack is empty, calls
 * runExecute.
 */
package com.vellelia.yes.mid.dbmanager.interceptor;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.ISqlProcessStage;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 抽象的拦截器（同时只能执行一次）
 * @param <T> 结果类型
 */
public abstract class AbstractExecuteInterceptor<T> implements ISqlExecuteInterceptor<T> {
    
    private List<ISqlProcessStage<T>> stages;

    /**
     * Stages are pushed in constructor order, so the last one given runs first. For stages A, B
     * the outer call pops B, B's callback pops A, and A's callback reaches runExecute.
     */
    private Stack<ISqlProcessStage<T>> pendingStages = new Stack<>();

    private boolean executing = false;

    /**
     * 构造方法
     *
     * @param stageList SQL处理阶段
     */
    @SafeVarargs
    public AbstractExecuteInterceptor(ISqlProcessStage<T>... stageList) {
        this.stages = new ArrayList<>();
        for (ISqlProcessStage<T> stage : stageList) {
            this.stages.add(stage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T execute(PreparedStatement stmt, String sql, QueryArguments args,
            boolean runTaskEnabled) throws Throwable {
        if (!runTaskEnabled) {
            this.executing = true;
            resetStages();
        }
        T result = null;
        if (this.pendingStages.isEmpty()) {
            // 当前已经没有任何Stage事件处理
            result = this.runExecute(stmt, sql, args);
        }
        // A stage that returns without calling back leaves the rest of the stack, and the outer
        // call pops and runs those stages here.
        while (!pendingStages.isEmpty()) {
            // 触发事件处理
            result = pendingStages.pop().execute(stmt, sql, args, this);
        }
        if (!runTaskEnabled) {
            this.executing = false;
        }
        return result;
    }

    @Override
    public boolean isIntercepting() {
        return this.executing;
    }

    /**
     * 重置SQL处理阶段
     */
    private void resetStages() {
        pendingStages.clear();
        for (ISqlProcessStage<T> stage : stages) {
            this.pendingStages.push(stage);
        }
    }

    /**
     * 实际执行
     *
     * @throws Throwable 执行错误
     */
    protected abstract T runExecute(PreparedStatement stmt, String sql, QueryArguments args)
            throws Throwable;

}
