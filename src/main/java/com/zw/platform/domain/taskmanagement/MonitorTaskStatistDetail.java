/*
 * Plain mutable holder for one row of task statistics detail: a start time, an end time and a
 * fence, all kept as strings, plus a nullable integer finish state; it has no logic or validation.
 */
package com.zw.platform.domain.taskmanagement;

public class MonitorTaskStatistDetail {
    private String startTime;

    private String endTime;

    private String fence;

    private Integer finishState;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFence() {
		return fence;
	}

	public Integer getFinishState() {
		return finishState;
	}

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFence(String fence) {
        this.fence = fence;
    }

    public void setFinishState(Integer finishState) {
        this.finishState = finishState;
    }
}
