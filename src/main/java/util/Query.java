package util;

import java.util.LinkedList;

/**
 * A query set: a name and its nodes.
 */
public class Query {

	private String Name;
	private LinkedList<Node> Nodes;

	public Query(String name, LinkedList<Node> nodes) {
		Name = name;
		Nodes = nodes;
	}

	public String getName() {
		return Name;
	}

	public LinkedList<Node> getNodes() {
		return Nodes;
	}
}
