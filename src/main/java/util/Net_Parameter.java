package util;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

/**
 * A scored network and the parameters of each of its edges.
 */
public class Net_Parameter {

	private UndirectedSparseGraph<Node, Edge> Graph;
	private THashMap<Edge, EdgeParams> Param_map;

	public Net_Parameter(UndirectedSparseGraph<Node, Edge> graph, THashMap<Edge, EdgeParams> param_map) {
		Graph = graph;
		Param_map = param_map;
	}

	public UndirectedSparseGraph<Node, Edge> getGraph() {
		return Graph;
	}

	public THashMap<Edge, EdgeParams> getParam_map() {
		return Param_map;
	}
}
