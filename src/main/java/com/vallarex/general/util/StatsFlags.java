/*
 * Boxed Integer flags: stateOff holds 0, and stateOn, stateEnabled and stateActive all hold 1.
 */
package com.vallarex.general.util;

public class StatsFlags {
	public static Integer stateOff          = 0x000000000;
	public static Integer stateOn           = 0x000000001;
	public static Integer stateEnabled      = 0x000000001;
	public static Integer stateActive       = 0x000000001;
}
