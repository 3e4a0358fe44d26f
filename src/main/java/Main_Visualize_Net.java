/*
 * Reads a network file, builds an undirected graph of Node and Edge objects from its rows, prints
 * vertex and edge counts, and renders the graph with its edge parameters to an image file.
 * Timestamps mark each stage.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

import io.ReadFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import util.Edge;
import util.EdgeParams;
import util.Net_Parameter;
import util.Node;
import util.VisualizeNet;
import util.utils;

public class Main_Visualize_Net {
	
	
	public static void main(String[] args) throws IOException, TimeoutException{
		// Pattern gives day name, date, 12-hour time with AM/PM marker and time zone, shared by
		// every progress message.
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at "+ft.format(new Date().getTime()));
		
		// Both file arguments resolve against the working directory with a "/" separator; fewer
		// than three arguments throws ArrayIndexOutOfBoundsException.
		String Directory = System.getProperty("user.dir").concat("/");
		String Network_File_path = Directory+args[0];
		String ImageName = Directory+args[1];
		// Non-numeric text throws NumberFormatException before any file is read.
		Integer ImageLength = Integer.valueOf(args[2]);
		
		utils util = new utils();
		
		ReadFile netfile = new ReadFile(Network_File_path);
		LinkedList<String> rows = netfile.OpenFile();

		
		System.out.println("File Read Completed at "+ft.format(new Date().getTime()));
		
		//defining the network
		UndirectedSparseGraph<Node,Edge> Net = new UndirectedSparseGraph<Node,Edge>();
		Net_Parameter netp = util.defineNet(Net,rows);
		netp = util.defineNet(Net,rows);
		
		// Later steps use the graph and parameter map taken from the returned Net_Parameter.
		Net = netp.getGraph();// obtain network
		THashMap<Edge,EdgeParams> edge_parms = netp.getParam_map(); // obtain the edgeparmaps
		
		
		System.out.println("Network Defined at "+ft.format(new Date().getTime()));
		//network elements
		System.out.println("\nDetails of the whole network");
		System.out.println("The number of Vertices"+Net.getVertexCount());
		System.out.println("The number of Edges"+Net.getEdgeCount());
		
		// ImageLength is passed for both constructor arguments.
		VisualizeNet vn = new VisualizeNet(ImageLength, ImageLength);
		vn.RenderNet_Big(Net,edge_parms,ImageName);
		
		
		
		
		
		
	}
	
	
	

}
