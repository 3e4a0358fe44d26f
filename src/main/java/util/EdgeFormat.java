package util;

/**
 * An edge between a source and a destination, with a length (its weight).
 */
public class EdgeFormat<V> {

	private double length;
	private V Source;
	private V Dest;

	public EdgeFormat(double length, V source, V dest) {
		this.length = length;
		Source = source;
		Dest = dest;
	}

	public V getSource() {
		return Source;
	}

	public V getDest() {
		return Dest;
	}

	public double getlength() {
		return length;
	}
}
