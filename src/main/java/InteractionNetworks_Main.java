import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import util.ClusterMember;
import util.Edge;
import util.InteractEdge;
import util.InteractUnit;
import util.NetworkAlgorithms;
import util.Node;
import util.PredictInteractionsparalell;
import util.utils;

/**
 * Pipeline: filter the interaction network, trim the flow graph, move interactions onto flow
 * neighbours, then write the predicted networks, the estimated expression and the connected
 * components.
 */
public class InteractionNetworks_Main {
	
	
	public static void main (String[] args) throws IOException{
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at "+ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		
		
		// Every path argument is taken relative to the working directory, and Directory already
		// ends in "/". Eight arguments are read in a fixed order, so fewer than eight throws
		// ArrayIndexOutOfBoundsException before any file is opened.
		String Directory = System.getProperty("user.dir").concat("/");
		String InteractionNetworkfile = Directory+args[0]; // the InteractionNetworkifle 
		float InteractionNetworkthreshold = Float.valueOf(args[1]);// cutoff to be applied to the Iteractionnetwork
		String FlowGraphFile = Directory+args[2];
		double flow_trim_weight= Double.valueOf(args[3]); // filter for the flows
		Double pred_cutoff = Double.valueOf(args[4]);
		String OutputFile = Directory+args[5];
		String Expressionfile = Directory+args[6];
		String Source_Names_path = Directory+args[7];
		
		String SpeciestoReport = "Ehux";
		
		
		// Read File with the Interaction Network file
		// do Filtering at reading file
		ReadFile file1 = new ReadFile(InteractionNetworkfile);
		LinkedList<String> rows = file1.OpenFile();		
		UndirectedSparseGraph<Node,Edge> InteractionNetwork = new UndirectedSparseGraph<Node,Edge>();
		// The graph returned by defineNet replaces the empty one, and only edges that pass the
		// threshold under "GREATERTHAN" are kept.
		InteractionNetwork = u.defineNet(InteractionNetwork, rows, InteractionNetworkthreshold, "GREATERTHAN");
		
		//Read the flow graph file
		file1 = new ReadFile(FlowGraphFile);
		rows = file1.OpenFile();
		DirectedSparseGraph<Node,Edge> FlowGraph = u.createFlowGraph(rows);
		
		//trim off the neighbors or outnodes according to their flow
		FlowGraph = u.trimFlowGraph(FlowGraph,flow_trim_weight);
		
		THashMap<String,LinkedList<ClusterMember>> Flow_Map = u.formatFlowGraph(FlowGraph);
		
		
		//read Source specific names
		HashMap<String,String> Name_Map =  new HashMap<String,String>();
		file1 = new ReadFile(Source_Names_path);
		rows = file1.OpenFile();
		Name_Map = u.AddtoNameMap(rows, Name_Map);
		
		//Transfers the InteractionNetwork onto the flow graph neighbors to create the Hypothetical InteractionNetworks
		
		PredictInteractionsparalell PI = new PredictInteractionsparalell(InteractionNetwork,FlowGraph,pred_cutoff,Name_Map);
		System.out.println("Started Transfering Interactions at "+ft.format(new Date().getTime()));
		// This call has to come before getNewInteractions, which reads its result.
		PI.TransferInteractions();
		System.out.println("Completed Predictions at "+ft.format(new Date().getTime()));
		
		//in these hypohetical interaction networks will have the node as the interactionunit
		
		UndirectedSparseGraph<InteractUnit,InteractEdge> Hypo_InteractionNetworks = PI.getNewInteractions();
		System.out.println("Completed Extracting new Interactions at "+ft.format(new Date().getTime()));
		file1 = new ReadFile(Expressionfile);
		rows = file1.OpenFile();	
		HashMap<Node,TObjectDoubleHashMap<String>> Expression = u.createExpression(rows);
		
		
		// in this assign expression to nodes based on the clustermap
		HashMap<String, utils.Expression> QuerySet_Expression = u.TransferExpression(Expression,Flow_Map);
		System.out.println("Estimated Expressions at "+ft.format(new Date().getTime()));
		wf.writetoFile(Hypo_InteractionNetworks, Flow_Map, QuerySet_Expression, OutputFile,SpeciestoReport);
		
		System.out.println("Started looking for connected components at "+ft.format(new Date().getTime()));
		NetworkAlgorithms<InteractUnit,InteractEdge> NA = new NetworkAlgorithms< InteractUnit,InteractEdge>(Hypo_InteractionNetworks);
		LinkedList<THashSet<InteractUnit>> connectedcomponents = NA.getConnectedComponents();
		
		System.out.println("there are "+connectedcomponents.size()+" components");
		// The components file name is OutputFile plus a suffix. For example, "out" gives
		// "out_Interaction.ConnectedComponents.txt".
		wf.writeInteractionComponentstoFile(connectedcomponents,OutputFile+"_Interaction.ConnectedComponents.txt");
		
		
		
	}

}
