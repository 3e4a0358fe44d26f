/*
 * Checks the random walk with restart on the path Q - A - B - C, all weights 1, started from the
 * one-node query Q and run for 30 steps. Scores fall with distance, a cutoff stops spreading, and
 * a larger stepsize, which means a smaller restart share, carries more score further. The last
 * test checks that the membership filter keeps every query key even when it empties a member list.
 */
package rwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

import util.ClusterMember;
import util.Edge;
import util.Node;
import util.Query;
import util.utils;

public class ClusterbyRandomWalkingTest {

	private Node q = new Node("Q"), a = new Node("A"), b = new Node("B"), c = new Node("C");

	// the path Q - A - B - C
	private UndirectedSparseGraph<Node, Edge> path() {
		// GREATERTHAN with cutoff 0 keeps all three rows, since each weight 1 > 0.
		return new utils().defineNet(new UndirectedSparseGraph<Node, Edge>(),
				new LinkedList<String>(Arrays.asList("Q\tA\t1", "A\tB\t1", "B\tC\t1")), 0f, "GREATERTHAN");
	}

	private TObjectDoubleHashMap<Node> walk(LinkedList<Query> queries, double cutoff, int stepsize) {
		ClusterbyRandomWalking crw = new ClusterbyRandomWalking(queries, path(), cutoff, 30, stepsize);
		crw.RunClustering();
		// The map is keyed by the query name, so "q" and not the node name Q.
		return crw.returnClusterMaps().get("q");
	}

	private LinkedList<Query> fromQ() {
		return new LinkedList<Query>(Arrays.asList(new Query("q", new LinkedList<Node>(Arrays.asList(q)))));
	}

	@Test
	public void scoresFallWithDistanceFromTheQuery() {
		// Cutoff 0 lets every node pass its score on; stepsize 3 sends 1/3 back to Q each step.
		TObjectDoubleHashMap<Node> scores = walk(fromQ(), 0, 3);
		assertTrue(scores.get(q) > scores.get(a));
		assertTrue(scores.get(a) > scores.get(b));
		assertTrue(scores.get(b) > scores.get(c));
	}

	@Test
	public void nodeBelowCutoffPassesNothingOn() {
		// after the first step Q and A hold 1/2 each, below the cutoff, so B is never reached
		TObjectDoubleHashMap<Node> scores = walk(fromQ(), 0.9, 2);
		assertTrue(scores.containsKey(q));
		// From the second step on only the restart share 1/2 lands on Q, so the final map holds Q
		// alone and A is missing too.
		assertFalse(scores.containsKey(b));
	}

	@Test
	public void largerStepsizeSpreadsFurther() {
		// Stepsize 10 sends only 0.1 back to Q each step and moves 0.9 on, while stepsize 2 sends
		// back half.
		assertTrue(walk(fromQ(), 0, 10).get(c) > walk(fromQ(), 0, 2).get(c));
	}

	@Test
	public void membershipFilterKeepsEveryQueryKey() {
		// a query of every node: each random set is the query, so every p-value is 1
		LinkedList<Query> queries = new LinkedList<Query>(Arrays.asList(new Query("q", new LinkedList<Node>(Arrays.asList(q, a, b, c)))));
		ClusterbyRandomWalking crw = new ClusterbyRandomWalking(queries, path(), 0, 30, 3);
		crw.RunClustering();
		crw.EstimateStatisticsfromQueries(crw.returnClusterMaps(), queries, 5);
		THashMap<String, LinkedList<ClusterMember>> all = crw.getClusterfilteredbyMembership(0);
		// Threshold 0 keeps every member, since 1 - p-value = 0 is >= 0.
		assertEquals(4, all.get("q").size());
		double max_norm = 0;
		for (ClusterMember cm : all.get("q")) {
			assertEquals(1.0, cm.getPval(), 0);
			max_norm = Math.max(max_norm, cm.getNorm_score());
		}
		// The norm score is a score over the cluster's largest, so the top member gets exactly 1.
		assertEquals(1.0, max_norm, 0);
		// 1 - 1 = 0 is below 0.75, so every member goes, yet the key "q" stays with an empty list.
		assertTrue(crw.getClusterfilteredbyMembership(0.75).get("q").isEmpty());
	}
}
