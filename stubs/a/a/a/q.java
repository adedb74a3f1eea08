/*
 * Stand-in for an outside side-drawer library (its state listener), written for this project:
 * only the members its callers use.
 */
package a.a.a;

public interface q {
	/** The menu moved: openRatio 0 (closed) to 1 (open), offsetPx how far it is shown. */
	void a(float openRatio, int offsetPx);

	/** States: 0 closed, 1 closing, 2 dragging, 4 opening, 8 open. */
	void a(int oldState, int newState);
}
