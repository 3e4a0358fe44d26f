import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.ReadFile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each program started through its main on the README's examples. The working directory is
 * target/, so the examples are at ../examples and the outputs land in target/.
 */
public class MainsTest {

	private String user_dir;

	@Before
	public void inTarget() {
		user_dir = System.getProperty("user.dir");
		System.setProperty("user.dir", new File(user_dir, "target").getAbsolutePath());
	}

	@After
	public void back() {
		System.setProperty("user.dir", user_dir);
	}

	private LinkedList<String> lines(String file) throws IOException {
		return new ReadFile(System.getProperty("user.dir") + "/" + file).OpenFile();
	}

	@Test
	public void transfersInteractionsOntoFlowNeighbours() throws IOException {
		TransferEhuxInteractions_main.main(new String[] {"../examples/interactions.txt", "0.5", "../examples/flows.txt", "0.1"});
		// Ehux_3-Ehux_4 is below the cutoff and Ehux_2 -> Pea_4 below the flow cut
		Set<String> expected = new HashSet<String>();
		expected.add("Pea_1\tPea_3\t0.9");
		expected.add("Pea_2\tPea_3\t0.9");
		expected.add("Pea_3\tPea_4\t0.8");
		expected.add("Pea_6\tPea_1\t0.7");
		expected.add("Pea_6\tPea_2\t0.7");
		assertEquals(expected, new HashSet<String>(lines("TransferedInteractions.txt")));
	}

	@Test
	public void predictsInteractionNetworks() throws IOException {
		InteractionNetworks_Main.main(new String[] {"../examples/interactions.txt", "0.5", "../examples/flows.txt", "0.1", "0.3",
				"net", "../examples/expression.txt", "../examples/names.txt"});
		// only the Ehux units are listed, with their description and flow members
		LinkedList<String> units = lines("net_List_of_Interaction_Units.txt");
		assertEquals("Name\tDescription\tMembers", units.removeFirst());
		Set<String> names = new HashSet<String>();
		for (String row : units)
			names.add(row.split("\t")[0]);
		assertEquals(new HashSet<String>(Arrays.asList("Ehux_1", "Ehux_2", "Ehux_3")), names);
		assertTrue(units.contains("Ehux_3\tnitrate reductase\tPea_4"));
		// Ehux_1's expression is the flow-weighted mean of Pea_1 (0.6) and Pea_2 (0.4)
		for (String row : lines("net_Expression_Values_of_Interaction_Units.txt"))
			if (row.startsWith("Ehux_1\t")) {
				String[] cols = row.split("\t");
				assertEquals(2.8, Double.valueOf(cols[3]), 1e-9);
				assertEquals(6.4, Double.valueOf(cols[4]), 1e-9);
			}
		// the score of Ehux_1-Ehux_2 is the average over its two flow-edge pairs
		LinkedList<String> predicted = lines("net_Predicted_Interactions.txt");
		assertEquals(3, predicted.size());
		assertTrue(predicted.contains("Ehux_1\tlight harvesting protein\tEhux_2\tcarbonic anhydrase\t0.737"));
		LinkedList<String> components = lines("net_Interaction.ConnectedComponents.txt");
		// one component of the four units, each after a comma
		assertEquals(1, components.size());
		assertEquals(5, components.getFirst().split(",").length);
	}

	@Test
	public void scoresQuerySets() throws IOException {
		QueryNetworkMain.main(new String[] {"../examples/queries.txt", "../examples/expression.txt", "../examples/network.txt",
				"0", "20", "3", "200", "query_out.txt"});
		LinkedList<String> rows = lines("query_out.txt");
		assertEquals("Name\tDark\tLight\tScore\tP-value", rows.get(0));
		// Sulfur names no network node and is dropped
		assertEquals(3, rows.size());
		assertTrue(rows.get(1).startsWith("Photosynthesis\t"));
		assertTrue(rows.get(2).startsWith("Nitrogen\t"));
		String[] cols = rows.get(1).split("\t");
		assertEquals(5, cols.length);
		double pvalue = Double.valueOf(cols[4]);
		assertTrue(pvalue >= 0 && pvalue <= 1);
	}

	@Test
	public void rendersNetworkImage() throws Exception {
		Main_Visualize_Net.main(new String[] {"../examples/scored_network.txt", "net.png", "300"});
		BufferedImage image = ImageIO.read(new File(System.getProperty("user.dir"), "net.png"));
		assertEquals(300, image.getWidth());
		assertEquals(300, image.getHeight());
	}
}
