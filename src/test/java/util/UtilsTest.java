/*
 * Checks with JUnit the rules utils keeps on its main paths: building undirected networks from
 * tab-delimited rows under a cutoff mode, building, trimming and flattening directed flow graphs,
 * carrying expression onto clusters, fold change, p-values and z-scores from a frequency table,
 * and per-query gene-set statistics. Every test builds its input in memory through rows and calls
 * the one shared utils instance u, so a test's result depends only on the rows it passes in.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The rules of utils that the programs rest on.
 */
public class UtilsTest {

	private utils u = new utils();

	/**
	 * Each string stands for one tab-delimited line of an input file, wrapped in the LinkedList
	 * type that the utils readers take.
	 */
	private LinkedList<String> rows(String... rows) {
		return new LinkedList<String>(Arrays.asList(rows));
	}

	@Test
	public void cutoffModesKeepOneSide() {
		// The weights 0.9, 0.5 and 0.2 sit around the cutoff 0.5, and each mode keeps exactly one
		// edge. So the edge equal to the cutoff is dropped by both GREATERTHAN and LESSTHAN.
		LinkedList<String> net = rows("A_1\tA_2\t0.9", "A_2\tA_3\t0.5", "A_3\tA_4\t0.2");
		UndirectedSparseGraph<Node, Edge> greater = u.defineNet(new UndirectedSparseGraph<Node, Edge>(), net, 0.5f, "GREATERTHAN");
		assertEquals(1, greater.getEdgeCount());
		assertTrue(greater.isNeighbor(new Node("A_1"), new Node("A_2")));
		UndirectedSparseGraph<Node, Edge> less = u.defineNet(new UndirectedSparseGraph<Node, Edge>(), net, 0.5f, "LESSTHAN");
		assertEquals(1, less.getEdgeCount());
		assertTrue(less.isNeighbor(new Node("A_3"), new Node("A_4")));
	}

	@Test
	public void nodesOfDifferentFilesMeet() {
		// the same name read twice is one vertex, with its species before the first "_"
		UndirectedSparseGraph<Node, Edge> net = u.defineNet(new UndirectedSparseGraph<Node, Edge>(), rows("Ehux_1\tPea_2\t1", "Pea_2\tEhux_3\t1"), 0f, "GREATERTHAN");
		// Pea_2 appears in both rows but counts once, giving three vertices, so vertices match by
		// name.
		assertEquals(3, net.getVertexCount());
		// A Node and an InteractUnit with the same name are equal, so equality ignores the
		// subclass.
		assertEquals(new Node("Pea_2"), new InteractUnit("Pea_2", "", new LinkedList<Node>()));
		// The species stops at the first underscore, and a name with no underscore is its own
		// species.
		assertEquals("Ehux", new Node("Ehux_1_a").getSpecies());
		assertEquals("Ehux", new Node("Ehux").getSpecies());
	}

	@Test
	public void trimmingDropsLowFlowsAndLeftVertices() {
		// At cutoff 0.1, A->B (0.5) is kept, A->C (0.1) is kept because it equals the cutoff, and
		// D->E (0.05) is dropped. D and E are then removed because they have no edges left.
		DirectedSparseGraph<Node, Edge> flows = u.trimFlowGraph(u.createFlowGraph(rows("A\tB\t0.5", "A\tC\t0.1", "D\tE\t0.05")), 0.1);
		assertEquals(2, flows.getEdgeCount());
		assertFalse(flows.containsVertex(new Node("D")));
		assertFalse(flows.containsVertex(new Node("E")));
		THashMap<String, LinkedList<ClusterMember>> flow_map = u.formatFlowGraph(flows);
		// The map is keyed by source name, so only A has an entry.
		assertEquals(1, flow_map.size());
		// Each flow is normalised by the sum of its source's kept flows, 0.5 + 0.1 = 0.6, so B
		// gets 0.5 / 0.6.
		for (ClusterMember cm : flow_map.get("A"))
			assertEquals(cm.getScore() / 0.6, cm.getNorm_score(), 1e-9);
	}

	@Test
	public void scoredNetworkDefinedTwiceKeepsEveryEdgesParameters() {
		UndirectedSparseGraph<Node, Edge> net = new UndirectedSparseGraph<Node, Edge>();
		LinkedList<String> scored = rows("A\tB\t250\t1e-60", "B\tC\t80\t1e-10");
		u.defineNet(net, scored);
		// Reading the same rows into the same graph a second time adds no edges. The returned
		// parameter map still covers every edge, and each edge's length equals its third-column
		// bit score, for example 250 for A-B.
		Net_Parameter netp = u.defineNet(net, scored);
		assertEquals(2, netp.getGraph().getEdgeCount());
		for (Edge e : netp.getGraph().getEdges())
			assertEquals(e.getlength(), netp.getParam_map().get(e).getBitScore(), 0);
	}

	@Test
	public void expressionIsScoreWeightedOverMembersWithRows() {
		// The header row gives the condition labels, and each later row gives one node's values.
		HashMap<Node, TObjectDoubleHashMap<String>> expression = u.createExpression(rows("Name\tDark\tLight", "P_1\t2\t8", "P_2\t4\t4"));
		THashMap<String, LinkedList<ClusterMember>> clusters = new THashMap<String, LinkedList<ClusterMember>>();
		clusters.put("both", new LinkedList<ClusterMember>(Arrays.asList(new ClusterMember(new Node("P_1"), 3, 0, 0),
				new ClusterMember(new Node("P_2"), 1, 0, 0), new ClusterMember(new Node("P_9"), 5, 0, 0))));
		clusters.put("none", new LinkedList<ClusterMember>(Arrays.asList(new ClusterMember(new Node("P_9"), 1, 0, 0))));
		// For "both", P_9 has no row and is skipped, leaving weights 3 and 1: Dark (3*2 + 1*4) / 4
		// = 2.5 and Light (3*8 + 1*4) / 4 = 7.0. "none" has no member with a row, so its means are
		// NaN.
		HashMap<String, utils.Expression> transfered = u.TransferExpression(expression, clusters);
		assertEquals("\tDark\tLight", transfered.get("both").gettabdelimLabels());
		assertEquals("2.5\t7.0", transfered.get("both").gettabdelimData());
		assertEquals("NaN\tNaN", transfered.get("none").gettabdelimData());
	}

	@Test
	public void foldChangeIsLog2OfLastLabelOverFirst() {
		HashMap<Node, TObjectDoubleHashMap<String>> expression = u.createExpression(rows("Name\tT0\tT1\tT2", "P_1\t2\t100\t8"));
		// The middle column is ignored, so the result is log2(8 / 2) = 2.
		assertEquals(2.0, u.getFoldChange(expression).get(new Node("P_1")), 1e-9);
	}

	@Test
	public void pvalueAndZscoreAgainstFrequencyTable() {
		TDoubleIntHashMap table = new TDoubleIntHashMap();
		table.put(1.0, 1);
		table.put(2.0, 2);
		table.put(3.0, 1);
		// The p-value is the share of counts at or above the value: 2, 2 and 3 make 3 of 4, giving
		// 0.75. Nothing lies at or above 3.5, giving 0.
		assertEquals(0.75, u.estimate_pvalue(2.0, table), 1e-9);
		assertEquals(0.0, u.estimate_pvalue(3.5, table), 1e-9);
		// The table weights give mean 2 and population variance 2 / 4 = 0.5, so (3 - 2) /
		// sqrt(0.5) = sqrt(2).
		assertEquals(Math.sqrt(2), u.standerdize(3.0, table), 1e-9);
	}

	@Test
	public void geneSetStatisticsOnlyForQueriesWithMembersOfTheSpecies() {
		THashMap<Node, Double> stats = new THashMap<Node, Double>();
		stats.put(new Node("Pea_1"), 2.0);
		stats.put(new Node("Pea_2"), -1.0);
		stats.put(new Node("Pea_3"), -6.0);
		THashMap<String, LinkedList<ClusterMember>> clusters = new THashMap<String, LinkedList<ClusterMember>>();
		clusters.put("Q1", new LinkedList<ClusterMember>(Arrays.asList(new ClusterMember(new Node("Pea_1"), 1, 1, 0),
				new ClusterMember(new Node("Pea_2"), 1, 1, 0), new ClusterMember(new Node("Ehux_1"), 1, 1, 0))));
		clusters.put("Q2", new LinkedList<ClusterMember>(Arrays.asList(new ClusterMember(new Node("Ehux_1"), 1, 1, 0))));
		clusters.put("Q3", new LinkedList<ClusterMember>(Arrays.asList(new ClusterMember(new Node("Pea_3"), 1, 1, 0))));
		// Each row names a query and its member node, tab-separated.
		LinkedList<Query> queries = u.GetQueries(rows("Q1\tPea_1", "Q2\tEhux_1", "Q3\tPea_3"));
		// every random set of two scores at least 1, so Q1's score of 1 has p-value 1
		THashMap<String, String> statistics = u.Estimate_Statistics(clusters, stats, queries, "Pea");
		// The value holds the score and then the p-value, tab-separated. Q2 has only Ehux members,
		// so it gets no entry for species Pea.
		assertEquals("1.0\t1.0", statistics.get("Q1"));
		assertFalse(statistics.containsKey("Q2"));
		// a negative set scores its mean negative part
		assertTrue(statistics.get("Q3").startsWith("6.0\t"));

		// a node with no statistic is left out of its set's score
		THashMap<String, LinkedList<Node>> genesets = new THashMap<String, LinkedList<Node>>();
		genesets.put("Q4", new LinkedList<Node>(Arrays.asList(new Node("Pea_1"), new Node("Pea_9"))));
		GeneSetEnrichment<String> gse = new GeneSetEnrichment<String>(genesets, stats, 10, 0);
		gse.Estimate_Enrichment();
		// The score comes from Pea_1 alone, which gives 2.0.
		assertEquals(2.0, gse.GetEnrichmentResults().get("Q4").getScore(), 1e-9);
	}
}
