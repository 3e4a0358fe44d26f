package util;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.visualization.VisualizationImageServer;

import gnu.trove.map.hash.THashMap;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.collections15.Transformer;

/**
 * Draws a network off screen and writes it as a width x height PNG; no display is needed.
 */
public class VisualizeNet {

	private int Width;
	private int Height;

	public VisualizeNet(int width, int height) {
		Width = width;
		Height = height;
	}

	// nodes are labelled with their names, edges with their bit scores
	public void RenderNet_Big(UndirectedSparseGraph<Node, Edge> graph, final THashMap<Edge, EdgeParams> edge_params, String path) throws IOException {
		Dimension size = new Dimension(Width, Height);
		// the force-directed layout runs to its end in the middle eight tenths of the image, so
		// that the labels fit in the margin
		final FRLayout<Node, Edge> layout = new FRLayout<Node, Edge>(graph, new Dimension(Width * 8 / 10, Height * 8 / 10));
		while (!layout.done())
			layout.step();
		Transformer<Node, Point2D> positions = new Transformer<Node, Point2D>() {
			public Point2D transform(Node n) {
				return new Point2D.Double(layout.getX(n) + Width / 10, layout.getY(n) + Height / 10);
			}
		};
		VisualizationImageServer<Node, Edge> vis = new VisualizationImageServer<Node, Edge>(new StaticLayout<Node, Edge>(graph, positions, size), size);
		vis.getRenderContext().setVertexLabelTransformer(new Transformer<Node, String>() {
			public String transform(Node n) {
				return n.getName();
			}
		});
		vis.getRenderContext().setEdgeLabelTransformer(new Transformer<Edge, String>() {
			public String transform(Edge e) {
				return String.valueOf(edge_params.get(e).getBitScore());
			}
		});
		BufferedImage image = (BufferedImage) vis.getImage(new Point2D.Double(Width / 2.0, Height / 2.0), size);
		ImageIO.write(image, "png", new File(path));
	}
}
