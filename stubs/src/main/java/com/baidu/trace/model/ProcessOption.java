// Stand-in for the Baidu SDK class com.baidu.trace.model.ProcessOption (not served): plain, local, no network.
package com.baidu.trace.model;

public class ProcessOption {
    public ProcessOption setNeedDenoise(boolean need) {
        return this;
    }

    public ProcessOption setNeedVacuate(boolean need) {
        return this;
    }

    public ProcessOption setNeedMapMatch(boolean need) {
        return this;
    }

    public ProcessOption setRadiusThreshold(int radius) {
        return this;
    }
}
