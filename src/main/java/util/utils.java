package util;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads networks, flow graphs, names, expression and query sets, and holds the statistics built on
 * them. Every row is split on tabs.
 */
public class utils {

	// the expression labels in header order, set by createExpression and read by
	// TransferExpression, getFoldChange and formatEnzymeExpression
	private ArrayList<String> Labels = new ArrayList<String>();

	/**
	 * Adds the rows "nodeA nodeB weight" that pass the cutoff to graph and returns it:
	 * "GREATERTHAN" keeps weight > cutoff, any other mode weight < cutoff. The weight is compared
	 * at the cutoff's float precision, so a weight equal to the cutoff never passes.
	 */
	public UndirectedSparseGraph<Node, Edge> defineNet(UndirectedSparseGraph<Node, Edge> graph, LinkedList<String> rows, float cutoff, String mode){
		for (String row : rows){
			String[] cols = row.split("\t");
			double weight = Double.valueOf(cols[2]);
			if (mode.equals("GREATERTHAN") ? (float) weight > cutoff : (float) weight < cutoff){
				Node a = new Node(cols[0]);
				Node b = new Node(cols[1]);
				graph.addEdge(new Edge(weight, a, b), a, b);
			}
		}
		return graph;
	}

	/**
	 * Adds every row "nodeA nodeB bitscore evalue" to graph, edge length = bit score, and maps
	 * each edge to its parameters. An edge already in the graph is mapped again, so a second call
	 * on one graph still covers all its edges.
	 */
	public Net_Parameter defineNet(UndirectedSparseGraph<Node, Edge> graph, LinkedList<String> rows){
		THashMap<Edge, EdgeParams> param_map = new THashMap<Edge, EdgeParams>();
		for (String row : rows){
			String[] cols = row.split("\t");
			Node a = new Node(cols[0]);
			Node b = new Node(cols[1]);
			Edge e = graph.findEdge(a, b);
			if (e == null){
				e = new Edge(Double.valueOf(cols[2]), a, b);
				graph.addEdge(e, a, b);
			}
			// the first row of a pair gives both the edge length and its parameters
			if (!param_map.containsKey(e))
				param_map.put(e, new EdgeParams(Double.valueOf(cols[2]), Double.valueOf(cols[3])));
		}
		return new Net_Parameter(graph, param_map);
	}

	// rows "source target flow", each a directed edge whose length is the flow
	public DirectedSparseGraph<Node, Edge> createFlowGraph(LinkedList<String> rows){
		DirectedSparseGraph<Node, Edge> graph = new DirectedSparseGraph<Node, Edge>();
		for (String row : rows){
			String[] cols = row.split("\t");
			Node source = new Node(cols[0]);
			Node target = new Node(cols[1]);
			graph.addEdge(new Edge(Double.valueOf(cols[2]), source, target), source, target);
		}
		return graph;
	}

	// drops the edges whose flow is below w, then the vertices left with no edge
	public DirectedSparseGraph<Node, Edge> trimFlowGraph(DirectedSparseGraph<Node, Edge> g, double w){
		for (Edge e : new ArrayList<Edge>(g.getEdges()))
			if (e.getlength() < w)
				g.removeEdge(e);
		for (Node n : new ArrayList<Node>(g.getVertices()))
			if (g.degree(n) == 0)
				g.removeVertex(n);
		return g;
	}

	// each vertex with out-edges, by name, to its targets: (target, flow, share of its out-flow, 0)
	public THashMap<String, LinkedList<ClusterMember>> formatFlowGraph(DirectedSparseGraph<Node, Edge> g){
		THashMap<String, LinkedList<ClusterMember>> flow_map = new THashMap<String, LinkedList<ClusterMember>>();
		for (Node n : g.getVertices()){
			if (g.outDegree(n) == 0)
				continue;
			double total = 0;
			for (Edge e : g.getOutEdges(n))
				total += e.getlength();
			LinkedList<ClusterMember> members = new LinkedList<ClusterMember>();
			for (Edge e : g.getOutEdges(n))
				members.add(new ClusterMember(e.getDest(), e.getlength(), e.getlength() / total, 0));
			flow_map.put(n.getName(), members);
		}
		return flow_map;
	}

	// every vertex to the list of its out-edges, empty when it has none
	public ConcurrentHashMap<Node, LinkedList<Edge>> createConcurrentNetworkDirected(DirectedSparseGraph<Node, Edge> g){
		ConcurrentHashMap<Node, LinkedList<Edge>> net = new ConcurrentHashMap<Node, LinkedList<Edge>>();
		for (Node n : g.getVertices())
			net.put(n, new LinkedList<Edge>(g.getOutEdges(n)));
		return net;
	}

	// rows "name description"
	public HashMap<String, String> AddtoNameMap(LinkedList<String> rows, HashMap<String, String> map){
		for (String row : rows){
			String[] cols = row.split("\t");
			map.put(cols[0], cols[1]);
		}
		return map;
	}

	// a header "Name label1 label2 ...", then rows "node v1 v2 ..."; gives node -> (label -> value)
	public HashMap<Node, TObjectDoubleHashMap<String>> createExpression(LinkedList<String> rows){
		HashMap<Node, TObjectDoubleHashMap<String>> expression = new HashMap<Node, TObjectDoubleHashMap<String>>();
		Iterator<String> itr = rows.iterator();
		Labels = new ArrayList<String>(Arrays.asList(itr.next().split("\t")));
		Labels.remove(0);
		while (itr.hasNext()){
			String[] cols = itr.next().split("\t");
			TObjectDoubleHashMap<String> values = new TObjectDoubleHashMap<String>();
			for (int i = 1; i < cols.length; i++)
				values.put(Labels.get(i - 1), Double.valueOf(cols[i]));
			expression.put(new Node(cols[0]), values);
		}
		return expression;
	}

	/**
	 * One Expression for every key of the cluster map: a label's value is the mean of the
	 * members' values weighted by their Score, over the members that have an expression row (NaN
	 * when none has).
	 */
	public HashMap<String, Expression> TransferExpression(HashMap<Node, TObjectDoubleHashMap<String>> expression, THashMap<String, LinkedList<ClusterMember>> clustermap){
		HashMap<String, Expression> transfered = new HashMap<String, Expression>();
		for (String key : clustermap.keySet()){
			double[] values = new double[Labels.size()];
			double weights = 0;
			for (ClusterMember cm : clustermap.get(key)){
				TObjectDoubleHashMap<String> row = expression.get(cm.getNode());
				if (row == null)
					continue;
				weights += cm.getScore();
				for (int i = 0; i < values.length; i++)
					values[i] += cm.getScore() * row.get(Labels.get(i));
			}
			for (int i = 0; i < values.length; i++)
				values[i] = values[i] / weights;
			transfered.put(key, new Expression(Labels, values));
		}
		return transfered;
	}

	public LinkedList<InteractUnit> filterInteractionUnitsbySpecies(LinkedList<InteractUnit> units, String species){
		LinkedList<InteractUnit> filtered = new LinkedList<InteractUnit>();
		for (InteractUnit iu : units)
			if (iu.getSpecies().equals(species))
				filtered.add(iu);
		return filtered;
	}

	// the members' names joined by ","
	public String sticknodes(LinkedList<ClusterMember> members){
		String s = "";
		for (ClusterMember cm : members)
			s = s + "," + cm.getNode().getName();
		return s.replaceFirst("^,", "");
	}

	// whether n stands for a group
	public boolean isnodecluster(Node n){
		return n instanceof InteractUnit;
	}

	public <V, E> E getEdge(V a, V b, Graph<V, E> graph){
		return graph.findEdge(a, b);
	}

	// rows "query node"; a query's nodes in file order, the queries in order of first appearance
	public LinkedList<Query> GetQueries(LinkedList<String> rows){
		LinkedList<Query> queries = new LinkedList<Query>();
		THashMap<String, Query> by_name = new THashMap<String, Query>();
		for (String row : rows){
			String[] cols = row.split("\t");
			Query q = by_name.get(cols[0]);
			if (q == null){
				q = new Query(cols[0], new LinkedList<Node>());
				by_name.put(cols[0], q);
				queries.add(q);
			}
			q.getNodes().add(new Node(cols[1]));
		}
		return queries;
	}

	// each query keeps only its nodes that are in vertices; a query left with none is dropped
	public LinkedList<Query> trimQueries(LinkedList<Query> queries, Collection<Node> vertices){
		LinkedList<Query> trimmed = new LinkedList<Query>();
		for (Query q : queries){
			LinkedList<Node> nodes = new LinkedList<Node>();
			for (Node n : q.getNodes())
				if (vertices.contains(n))
					nodes.add(n);
			if (!nodes.isEmpty())
				trimmed.add(new Query(q.getName(), nodes));
		}
		return trimmed;
	}

	// per node, log2 of the last label's value over the first label's
	public THashMap<Node, Double> getFoldChange(HashMap<Node, TObjectDoubleHashMap<String>> expression){
		THashMap<Node, Double> fold_change = new THashMap<Node, Double>();
		String first = Labels.get(0);
		String last = Labels.get(Labels.size() - 1);
		for (Node n : expression.keySet())
			fold_change.put(n, Math.log(expression.get(n).get(last) / expression.get(n).get(first)) / Math.log(2));
		return fold_change;
	}

	/**
	 * A query's gene set is its cluster members of the species that have a statistic. Each query
	 * with a gene set gets "score TAB p-value" against 1000 random sets of its size.
	 */
	public THashMap<String, String> Estimate_Statistics(THashMap<String, LinkedList<ClusterMember>> clustermap, THashMap<Node, Double> node_statistics, LinkedList<Query> queries, String species){
		THashMap<String, LinkedList<Node>> genesets = new THashMap<String, LinkedList<Node>>();
		for (Query q : queries){
			LinkedList<Node> geneset = new LinkedList<Node>();
			for (ClusterMember cm : clustermap.get(q.getName()))
				if (cm.getNode().getSpecies().equals(species) && node_statistics.containsKey(cm.getNode()))
					geneset.add(cm.getNode());
			if (!geneset.isEmpty())
				genesets.put(q.getName(), geneset);
		}
		GeneSetEnrichment<String> gse = new GeneSetEnrichment<String>(genesets, node_statistics, 1000, 0);
		gse.Estimate_Enrichment();
		THashMap<String, GeneSetEnrichment<String>.Results> results = gse.GetEnrichmentResults();
		THashMap<String, String> statistics = new THashMap<String, String>();
		for (String q : results.keySet())
			statistics.put(q, results.get(q).getScore() + "\t" + results.get(q).getPval());
		return statistics;
	}

	// n distinct nodes drawn at random, with their statistics
	public THashMap<Node, Double> getSample(THashMap<Node, Double> stats, int n){
		ArrayList<Node> nodes = new ArrayList<Node>(stats.keySet());
		Collections.shuffle(nodes);
		THashMap<Node, Double> sample = new THashMap<Node, Double>();
		for (Node node : nodes.subList(0, n))
			sample.put(node, stats.get(node));
		return sample;
	}

	public double max(double a, double b){
		return Math.max(a, b);
	}

	public double min(double a, double b){
		return Math.min(a, b);
	}

	// the z-score of score against the frequency table (score -> count)
	public double standerdize(double score, TDoubleIntHashMap table){
		double count = 0;
		double sum = 0;
		for (double s : table.keys()){
			count += table.get(s);
			sum += s * table.get(s);
		}
		double mean = sum / count;
		double squares = 0;
		for (double s : table.keys())
			squares += (s - mean) * (s - mean) * table.get(s);
		return (score - mean) / Math.sqrt(squares / count);
	}

	// the share of the table's counted scores that are >= score
	public double estimate_pvalue(double score, TDoubleIntHashMap table){
		double count = 0;
		double above = 0;
		for (double s : table.keys()){
			count += table.get(s);
			if (s >= score)
				above += table.get(s);
		}
		return above / count;
	}

	// a header, then a row a query: its name, its expression and its statistics (NA where none)
	public ArrayList<String> formatEnzymeExpression(HashMap<String, Expression> expression, LinkedList<Query> queries, THashMap<String, String> statistics){
		ArrayList<String> rows = new ArrayList<String>();
		rows.add("Name" + new Expression(Labels, new double[0]).gettabdelimLabels() + "\tScore\tP-value");
		for (Query q : queries){
			String stats = statistics.containsKey(q.getName()) ? statistics.get(q.getName()) : "NA\tNA";
			rows.add(q.getName() + "\t" + expression.get(q.getName()).gettabdelimData() + "\t" + stats);
		}
		return rows;
	}

	/**
	 * Expression labels in header order and their values.
	 */
	public static class Expression {

		private ArrayList<String> Labels;
		private double[] Values;

		public Expression(ArrayList<String> labels, double[] values){
			Labels = labels;
			Values = values;
		}

		// each label after a tab
		public String gettabdelimLabels(){
			String s = "";
			for (String label : Labels)
				s = s + "\t" + label;
			return s;
		}

		// the values joined by tabs
		public String gettabdelimData(){
			String s = "";
			for (double v : Values)
				s = s + "\t" + v;
			return s.replaceFirst("^\t", "");
		}
	}
}
