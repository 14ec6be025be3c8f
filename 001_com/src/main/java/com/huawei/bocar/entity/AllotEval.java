package com.huawei.bocar.entity;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class AllotEval implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Integer applyId;
	private List<Eval> evals;

	public Integer getApplyId() {
		return applyId;
	}

	public void setApplyId(Integer applyId) {
		this.applyId = applyId;
	}

	public List<Eval> getEvals() {
		return evals;
	}

	public void setEvals(List<Eval> evals) {
		this.evals = evals;
	}
}
