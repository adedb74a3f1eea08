/*
 * Stand-in for the menu drawer library net.simonvt.menudrawer (the edge the menu comes from),
 * written for this project: only the members its callers use.
 */
package net.simonvt.menudrawer;

public enum Position {
	LEFT, TOP, RIGHT, BOTTOM, START, END;

	/** 0 left, 1 top, 2 right, 3 bottom, 4 start, 5 end; any other value is left. */
	public static Position fromValue(int value) {
		return value >= 0 && value < values().length ? values()[value] : LEFT;
	}
}
