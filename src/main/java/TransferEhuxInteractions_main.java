/*
 * Reads an interaction network, keeping scores above the second argument, and a directed flow
 * graph trimmed by the fourth argument. For each interaction whose two nodes are both in the flow
 * graph, it links every flow destination of one node to every flow destination of the other,
 * reusing the interaction's length. The result is written as tab-separated lines.
 */
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.utils;

public class TransferEhuxInteractions_main {
	//this program transfers each interaction pair to the flow neighbors of its two nodes
	
	
	
	
	public static void main (String[] args) throws IOException{
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at "+ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		
		
		String Directory = System.getProperty("user.dir").concat("/");
		String InteractionNetworkfile = Directory+args[0]; // the InteractionNetworkifle 
		float InteractionNetworkthreshold = Float.valueOf(args[1]);// cutoff to be applied to the Iteractionnetwork
		String FlowGraphFile = Directory+args[2];
		double flow_trim_weight= Double.valueOf(args[3]); // filter for the flows
		
		
		//read InteractionNetworks
		ReadFile file1 = new ReadFile(InteractionNetworkfile);
		LinkedList<String> rows = file1.OpenFile();		
		UndirectedSparseGraph<Node,Edge> InteractionNetwork = new UndirectedSparseGraph<Node,Edge>();
		InteractionNetwork = u.defineNet(InteractionNetwork, rows, InteractionNetworkthreshold, "GREATERTHAN");
		
		
		//read the flow graph file
		file1 = new ReadFile(FlowGraphFile);
		rows = file1.OpenFile();
		DirectedSparseGraph<Node,Edge> FlowGraph = u.createFlowGraph(rows);
		
		//trim the Flowgraphs
		FlowGraph = u.trimFlowGraph(FlowGraph, flow_trim_weight);
		
		
		
		UndirectedSparseGraph<Node,Edge> InteractionResults = new UndirectedSparseGraph<Node,Edge>();
		Collection<Edge> src_neighs = new LinkedList<Edge>();
		Collection<Edge> des_neighs = new LinkedList<Edge>();		
		
		for(Edge e: InteractionNetwork.getEdges()){
			// Interactions with either end missing from the flow graph produce nothing.
			if (FlowGraph.containsVertex(e.getSource()) &&(FlowGraph.containsVertex(e.getDest())) ){
				Node src= e.getSource();
				Node dest =e.getDest();
				// Only outgoing flow edges count, so flow sources pointing at these nodes are
				// ignored.
				src_neighs = FlowGraph.getOutEdges(src);		
				des_neighs = FlowGraph.getOutEdges(dest);
				
				//Lets get the product and add it to the network				
				for(Edge es: src_neighs){
					// This forms a cartesian product, so a source with 2 out-edges and a
					// destination with 3 yield 6 new edges. Each new edge keeps the original
					// interaction's length rather than any flow weight.
					for (Edge ed: des_neighs){
						InteractionResults.addEdge(new Edge(e.getlength(),
								es.getDest(),ed.getDest()), es.getDest(),ed.getDest());
					}
				}				
				
			}
			
		}
		
		LinkedList<String> interactions =  new LinkedList<String>();
		
		for (Edge e:InteractionResults.getEdges()){
			// Each line holds the source name, the destination name and the length.
			interactions.add(e.getSource().getName()+"\t"+e.getDest().getName() +"\t"+e.getlength());
		}
		
		// The output name is fixed in the working directory and does not depend on any argument.
		wf.writetoFile(interactions,Directory+"TransferedInteractions.txt");
		
		
		
	}

}
