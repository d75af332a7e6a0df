/*
 * One static flag shared process-wide, false until some caller sets it.
 */
package com.zenrevo.welcome.config;

/**
 * 门禁中采用到的功能的一些配置
 */

public class AcConfig {
    public static boolean lockByMyself;
}
