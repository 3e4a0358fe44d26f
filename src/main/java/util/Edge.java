/*
 * An EdgeFormat whose two ends are Node values, as network graphs use.
 */
package util;

public class Edge extends EdgeFormat<Node> {

	public Edge(double length, Node source, Node dest) {
		super(length, source, dest);
	}
}
