/*
 * Stand-in for an outside side-drawer library (the drawer type), written for this project: only
 * the members its callers use.
 */
package a.a.a;

public enum u {
	/** The menu slides in over the content, which stays still. */
	OVERLAY
}
