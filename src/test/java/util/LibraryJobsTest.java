/*
 * Runs library classes directly rather than through a main: the transfer of interactions onto flow
 * targets, connected components, the AND of two networks written to a file, filtered copies of a
 * network, and the clusters file. Written files go to the JUnit temporary folder.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library calls that no main makes, each through its own code.
 */
public class LibraryJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private utils u = new utils();

	private UndirectedSparseGraph<Node, Edge> net(String... rows) {
		// Cutoff -10 in GREATERTHAN mode keeps any weight above -10, so the -0.9 row in the AND
		// test still becomes an edge.
		return u.defineNet(new UndirectedSparseGraph<Node, Edge>(), new LinkedList<String>(Arrays.asList(rows)), -10f, "GREATERTHAN");
	}

	/**
	 * Nodes compare by name, so these sets can equal sets of graph vertices built from other Node
	 * objects.
	 */
	private THashSet<Node> nodes(String... names) {
		THashSet<Node> set = new THashSet<Node>();
		for (String name : names)
			set.add(new Node(name));
		return set;
	}

	@Test
	public void serialTransferLinksFlowTargets() {
		PredictInteractions pi = new PredictInteractions(net("E_1\tE_2\t0.5"),
				u.createFlowGraph(new LinkedList<String>(Arrays.asList("E_1\tP_1\t0.8", "E_2\tP_2\t1.0"))));
		pi.TransferInteractions();
		UndirectedSparseGraph<Node, Edge> predicted = pi.getNewInteractions();
		// There is only one interaction, E_1-E_2, so a single edge between its flow targets P_1
		// and P_2 is expected.
		assertEquals(1, predicted.getEdgeCount());
		Edge e = predicted.findEdge(new Node("P_1"), new Node("P_2"));
		// Here 0.4 is the product 0.5 * 0.8 * 1.0 of the E_1-E_2 weight and the two flows.
		assertEquals(Math.pow(0.4, .333), e.getlength(), 1e-9);
	}

	@Test
	public void connectedComponentsAndTheAndOfTwoNetworks() throws IOException {
		NetworkAlgorithms<Node, Edge> na = new NetworkAlgorithms<Node, Edge>(net("A\tB\t1", "B\tC\t1", "D\tE\t1"));
		LinkedList<THashSet<Node>> components = na.getConnectedComponents();
		// A-B-C and D-E share no edge, giving two components.
		assertEquals(2, components.size());
		assertTrue(components.contains(nodes("A", "B", "C")));
		assertTrue(components.contains(nodes("D", "E")));

		// A-B is in both networks, scored sqrt(0.4 * 0.9); B-C is only in the first
		Graph<Node, EdgeFormat<Node>> and = new NetworkAlgorithms<Node, Edge>().NetworkANDoperation(
				net("A\tB\t0.4", "B\tC\t0.9"), net("B\tA\t-0.9", "C\tD\t0.9"), 0.5);
		String file = new File(folder.getRoot(), "and.txt").getPath();
		new writeFile().writetoFile(and, file);
		LinkedList<String> rows = new ReadFile(file).OpenFile();
		// The second network gives the shared pair as B-A; B-C and C-D each appear in only one
		// network.
		assertEquals(1, rows.size());
		// sqrt(0.4 * 0.9) = sqrt(0.36) = 0.6.
		assertEquals(0.6, Double.valueOf(rows.get(0).split("\t")[2]), 1e-9);
	}

	@Test
	public void filteredCopiesOfANetwork() {
		UndirectedSparseGraph<Node, Edge> path = net("Ehux_1\tEhux_2\t1", "Ehux_2\tPea_3\t1", "Pea_3\tPea_4\t1");
		FilterNets<Node, Edge> fn = new FilterNets<Node, Edge>(path);
		// Ehux_1 and Pea_3 are Ehux_2's only neighbours, one step away; Pea_4 is two steps away.
		assertEquals(nodes("Ehux_1", "Ehux_2", "Pea_3"), new THashSet<Node>(fn.KStepNet(1, nodes("Ehux_2")).getVertices()));
		// Of the three path edges only Pea_3-Pea_4 has an end outside the set, leaving two.
		assertEquals(2, fn.Filterwithinvertices(path, nodes("Ehux_1", "Ehux_2", "Pea_3")).getEdgeCount());
		// The species is the text before the first "_", so only Ehux_1 and Ehux_2 are of Ehux.
		UndirectedSparseGraph<Node, Edge> ehux = fn.filterbySpecies(new ArrayList<String>(Arrays.asList("Ehux")));
		assertEquals(nodes("Ehux_1", "Ehux_2"), new THashSet<Node>(ehux.getVertices()));
		// The source path still has all three edges after the three filters.
		assertEquals(3, path.getEdgeCount());
	}

	@Test
	public void clustersFileListsNeighboursAboveThreshold() throws IOException {
		UndirectedSparseGraph<Node, Edge> g = new UndirectedSparseGraph<Node, Edge>();
		// The unit has no members and sits in the graph as a vertex next to plain nodes.
		InteractUnit unit = new InteractUnit("U", "unit", new LinkedList<Node>());
		Node near = new Node("near");
		Node far = new Node("far");
		g.addEdge(new Edge(0.8, unit, near), unit, near);
		g.addEdge(new Edge(0.2, unit, far), unit, far);
		g.addEdge(new Edge(0.9, near, far), near, far);
		String file = new File(folder.getRoot(), "clusters.txt").getPath();
		new writeFile().writeClustersToFile(g, 0.5, file);
		// Only U heads a block; far's 0.2 is below the 0.5 threshold, and the near-far edge is not
		// listed though its 0.9 is above it.
		assertEquals(Arrays.asList("U", "near\t(0.8)"), new ReadFile(file).OpenFile());
	}
}
