/*
 * Holds four terminal alarm parameters: speed-up, speed-cut, swerve and collision.
 */
package com.zw.platform.domain.vas.alram.query;

import lombok.Data;

/**
 * 高精终端报警参数(0xF450)
 */
@Data
public class TerminalSet {

    private Integer speedUpAlarm;

    private Integer speedCutAlarm;

    private Integer swerveAlarm;

    private Integer collisionAlarm;
}
