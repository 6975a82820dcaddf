/*
 * Carries one material line for a submission: a material id, two further ids and two quantities,
 * all as strings, with plain getters and setters and no checks.
 */
package com.elsanex.lawtree.lawtreebean;

/**
 * @case: 提交物料详情界面数据
 */
public class SubMaterBean{

    private String materId; //物料id
    private String readyNum;  //已领数量
    private String readyId; //已领id
    private String addId; //补领id
    /**
     * Never compared with readyNum here, so any limit between the two quantities must be enforced
     * by callers after parsing both.
     */
    private String needNum; //本次需领数量

    public String getMaterId() {
        return materId;
    }

    public void setMaterId(String materId) {
        this.materId = materId;
    }

    public String getReadyNum() {
        return readyNum;
    }

    public void setReadyNum(String readyNum) {
        this.readyNum = readyNum;
    }

    public String getReadyId() {
        return readyId;
    }

    public void setReadyId(String readyId) {
        this.readyId = readyId;
    }

    public String getAddId() {
        return addId;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }
}
