/*
 * Mutable holder pairing a task (id and name) with a monitor (id and name), a designate name, a
 * finish status and three item counts; fields are only set and read through the accessors, with no
 * derived values.
 */
package com.zw.platform.domain.taskmanagement;

public class MonitorTaskStatisticInfo {
    private String taskId;

    private String taskName;

    private String monitorId;

    private String monitorName;

    private String designateName;

    /**
     * Boxed Integer, so the status stays null until set rather than defaulting to 0 as an int
     * field would.
     */
    private Integer finishStatus;

    /**
     * The three counts are independent fields: nothing here computes one from the others or checks
     * that they add up, so whoever fills this object must keep itemNum, finishNum and
     * unfinishedNum consistent.
     */
    private Integer itemNum;

    private Integer finishNum;

    private Integer unfinishedNum;

	public String getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public String getMonitorName() {
		return monitorName;
	}

	public String getDesignateName() {
		return designateName;
	}

	public Integer getFinishStatus() {
		return finishStatus;
	}

	public Integer getItemNum() {
		return itemNum;
	}

	public Integer getFinishNum() {
		return finishNum;
	}

	public Integer getUnfinishedNum() {
		return unfinishedNum;
	}

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setDesignateName(String designateName) {
        this.designateName = designateName;
    }

    public void setFinishStatus(Integer finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setItemNum(Integer itemNum) {
        this.itemNum = itemNum;
    }

    public void setFinishNum(Integer finishNum) {
        this.finishNum = finishNum;
    }

    public void setUnfinishedNum(Integer unfinishedNum) {
        this.unfinishedNum = unfinishedNum;
    }
}
