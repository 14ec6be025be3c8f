/*
 * Wraps one EvalTagDetailAnalysis label so it can be an element of EvalSubmit's tag list; the
 * accessors pass the reference through unchanged.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

/**
 * 评价管理-标签类
 */
public class EvalTagAnalysis implements Serializable {
    private static final long serialVersionUID = -7248496062405843856L;

    private EvalTagDetailAnalysis evalLabel;

    public EvalTagDetailAnalysis getEvalLabel() {
        return evalLabel;
    }

    public void setEvalLabel(EvalTagDetailAnalysis evalLabel) {
        this.evalLabel = evalLabel;
    }
}
