/*
 * An EdgeFormat whose two ends are InteractUnit values, carrying a length.
 */
package util;

public class InteractEdge extends EdgeFormat<InteractUnit> {

	public InteractEdge(double length, InteractUnit source, InteractUnit dest) {
		super(length, source, dest);
	}
}
