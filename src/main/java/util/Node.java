package util;

/**
 * A named node; two nodes are equal when their names are, so nodes read from different files
 * meet in one graph or map.
 */
public class Node {

	private String Name;

	public Node(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	// the species is the text of the name before the first "_", e.g. Ehux_101 is of Ehux
	public String getSpecies() {
		int i = Name.indexOf('_');
		return i < 0 ? Name : Name.substring(0, i);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Node && Name.equals(((Node) o).getName());
	}

	@Override
	public int hashCode() {
		return Name.hashCode();
	}
}
