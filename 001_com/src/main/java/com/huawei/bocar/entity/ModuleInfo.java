package com.huawei.bocar.entity;

/** A tile of the home screen's module grid: its name, kind, the screen it opens and its picture. */
public class ModuleInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private ModuleEnum type;
	private Class<?> targetActivity;
	private int background;

	public ModuleInfo(String name, ModuleEnum type, Class<?> targetActivity, int background) {
		this.name = name;
		this.type = type;
		this.targetActivity = targetActivity;
		this.background = background;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ModuleEnum getType() {
		return type;
	}

	public Class<?> getTargetActivity() {
		return targetActivity;
	}

	public int getBackground() {
		return background;
	}
}
