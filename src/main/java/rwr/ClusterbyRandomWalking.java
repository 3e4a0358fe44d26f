package rwr;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import util.ClusterMember;
import util.Edge;
import util.Node;
import util.Query;

/**
 * Clusters a network around each query by a random walk with restart, computed by iteration. At
 * each step a node's score moves to its neighbours in proportion to |edge weight|, and a share
 * 1/stepsize of the walk goes back to the query's nodes.
 */
public class ClusterbyRandomWalking {

	private LinkedList<Query> Queries;
	private UndirectedSparseGraph<Node, Edge> Net;
	private double Threshold_cutoff;
	private int Loop_threshold;
	private int Stepsize;
	private THashMap<String, TObjectDoubleHashMap<Node>> ClusterMaps = new THashMap<String, TObjectDoubleHashMap<Node>>();
	private THashMap<String, LinkedList<ClusterMember>> ClusterMembers = new THashMap<String, LinkedList<ClusterMember>>();

	public ClusterbyRandomWalking(LinkedList<Query> queries, UndirectedSparseGraph<Node, Edge> net, double threshold_cutoff, int loop_threshold, int stepsize) {
		Queries = queries;
		Net = net;
		Threshold_cutoff = threshold_cutoff;
		Loop_threshold = loop_threshold;
		Stepsize = stepsize;
	}

	// one walk a query
	public void RunClustering(){
		for (Query q : Queries)
			ClusterMaps.put(q.getName(), Walk(q.getNodes()));
	}

	// query name -> (node -> score), the nodes with a score above 0
	public THashMap<String, TObjectDoubleHashMap<Node>> returnClusterMaps(){
		return ClusterMaps;
	}

	/**
	 * Walks loop_threshold steps from 1/|start| on each start node. A node whose score is below
	 * threshold_cutoff passes nothing on.
	 */
	private TObjectDoubleHashMap<Node> Walk(List<Node> start){
		double restart = 1.0 / Stepsize;
		TObjectDoubleHashMap<Node> scores = new TObjectDoubleHashMap<Node>();
		for (Node n : start)
			scores.put(n, 1.0 / start.size());
		for (int step = 0; step < Loop_threshold; step++){
			TObjectDoubleHashMap<Node> next = new TObjectDoubleHashMap<Node>();
			for (Node n : start)
				next.adjustOrPutValue(n, restart / start.size(), restart / start.size());
			for (Node n : scores.keySet()){
				double score = scores.get(n);
				if (score < Threshold_cutoff)
					continue;
				double total = 0;
				for (Edge e : Net.getIncidentEdges(n))
					total += Math.abs(e.getlength());
				for (Edge e : Net.getIncidentEdges(n)){
					double moved = (1 - restart) * score * Math.abs(e.getlength()) / total;
					next.adjustOrPutValue(Net.getOpposite(n, e), moved, moved);
				}
			}
			scores = next;
		}
		TObjectDoubleHashMap<Node> cluster = new TObjectDoubleHashMap<Node>();
		for (Node n : scores.keySet())
			if (scores.get(n) > 0)
				cluster.put(n, scores.get(n));
		return cluster;
	}

	/**
	 * For each query, walks from replicates random sets of as many network nodes. A member's
	 * p-value is the share of replicates in which its score is >= its score in the query's own
	 * walk; its norm score is its score over the cluster's largest.
	 */
	public void EstimateStatisticsfromQueries(THashMap<String, TObjectDoubleHashMap<Node>> clustermaps, LinkedList<Query> queries, int replicates){
		ArrayList<Node> vertices = new ArrayList<Node>(Net.getVertices());
		for (Query q : queries){
			TObjectDoubleHashMap<Node> cluster = clustermaps.get(q.getName());
			TObjectIntHashMap<Node> hits = new TObjectIntHashMap<Node>();
			for (int rep = 0; rep < replicates; rep++){
				Collections.shuffle(vertices);
				TObjectDoubleHashMap<Node> random_scores = Walk(vertices.subList(0, q.getNodes().size()));
				for (Node n : cluster.keySet())
					if (random_scores.get(n) >= cluster.get(n))
						hits.adjustOrPutValue(n, 1, 1);
			}
			double max_score = 0;
			for (double s : cluster.values())
				max_score = Math.max(max_score, s);
			LinkedList<ClusterMember> members = new LinkedList<ClusterMember>();
			for (Node n : cluster.keySet())
				members.add(new ClusterMember(n, cluster.get(n), cluster.get(n) / max_score, (double) hits.get(n) / replicates));
			ClusterMembers.put(q.getName(), members);
		}
	}

	// each query -> its members whose membership, 1 - p-value, is >= m
	public THashMap<String, LinkedList<ClusterMember>> getClusterfilteredbyMembership(double m){
		THashMap<String, LinkedList<ClusterMember>> filtered = new THashMap<String, LinkedList<ClusterMember>>();
		for (String q : ClusterMembers.keySet()){
			LinkedList<ClusterMember> kept = new LinkedList<ClusterMember>();
			for (ClusterMember cm : ClusterMembers.get(q))
				if (1 - cm.getPval() >= m)
					kept.add(cm);
			filtered.put(q, kept);
		}
		return filtered;
	}
}
