import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import rwr.ClusterbyRandomWalking;

import util.ClusterMember;
import util.Edge;
import util.Node;
import util.Query;
import util.utils;

/**
 * Clusters the network around query sets by random walking, then writes per-query expression and
 * gene set statistics.
 */
public class QueryNetworkMain {

	public static void main(String[] args) throws IOException{
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at "+ft.format(new Date().getTime()));
		
		utils util = new utils();
		writeFile wf =  new writeFile();
		
		
		String Directory = System.getProperty("user.dir").concat("/");
		String Mapfile = Directory+args[0]; 
		String Expressionfile=  Directory+args[1];
		String Network_File_path = Directory+args[2]; // the network file appended with the objectpath
		// Eight arguments are read in order. A non-numeric value throws NumberFormatException.
		double threshold_cutoff=  Double.valueOf(args[3]); // the score less than which no random walking should be done
		int loop_threshold = Integer.valueOf(args[4]); // the time limit on the random walking
		int stepsize =  Integer.valueOf(args[5]);
		int replicates = Integer.valueOf(args[6]);
		String OutputFile = Directory+args[7];
		
		
		//get the query set
		ReadFile file = new ReadFile(Mapfile);
		LinkedList<String> mappings = file.OpenFile();		
		// An empty map file makes get(0) throw IndexOutOfBoundsException.
		System.out.println(mappings.get(0));		
		LinkedList<Query> queries = util.GetQueries(mappings);
		System.out.println("Number of queries "+queries.size());
		
		
		System.out.println("Network File "+Network_File_path+"\nMap_File "+
		Mapfile+ "\nthreshold_cutoff "+threshold_cutoff+"\nloop_threshold "+loop_threshold+
		"\nstepsize "+stepsize+"\nreplicates "+replicates);
		
		ReadFile netfile = new ReadFile(Network_File_path);
		LinkedList<String> rows = netfile.OpenFile();

		
		System.out.println("File Read Completed at "+ft.format(new Date().getTime()));
		
		//defining the network
		UndirectedSparseGraph<Node,Edge> Net = new UndirectedSparseGraph<Node,Edge>();		
		// A cutoff of 0 with "GREATERTHAN" keeps edges whose score passes zero.
		Net = util.defineNet(Net,rows,0,"GREATERTHAN"); // define the network
		
		System.out.println("Network Defined at "+ft.format(new Date().getTime()));
		System.out.println("\nDetails of the whole network");
		System.out.println("The number of Vertices"+Net.getVertexCount());
		System.out.println("The number of Edges"+Net.getEdgeCount());
		
		//Trims the query set so that only nodes that exist in the network are taken.
		LinkedList<Query> TrimmedQueries = util.trimQueries(queries,Net.getVertices());		
		System.out.println("There are "+TrimmedQueries.size()+" query sets");
		
//		Cluster Map obtained
		ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(TrimmedQueries,Net,threshold_cutoff,loop_threshold,stepsize);
		CRW.RunClustering();
		THashMap<String,TObjectDoubleHashMap<Node>> ClusterMaps = CRW.returnClusterMaps();
		System.out.println("There are "+ClusterMaps.keySet().size() +" clusters");
		
		//root clusters and calculating the rwr cofactor for a cluster to be atached to it
		CRW.EstimateStatisticsfromQueries(ClusterMaps,TrimmedQueries,replicates);
		THashMap<String,LinkedList<ClusterMember>> FilteredClustermap = CRW.getClusterfilteredbyMembership(0.75);
		System.out.println("There are "+FilteredClustermap.values().size() +" cluster members");
		
		// Read the gene Expression File file
		netfile = new ReadFile(Expressionfile);
		rows = netfile.OpenFile();
		
		
		
		//create the expression map to contain the node and the expression values
		//and calculate the fold change
		HashMap<Node,TObjectDoubleHashMap<String>> Expression = util.createExpression(rows);
		// Fold change and the transferred expression both come from the same Expression map.
		THashMap<Node,Double> node_statistics = util.getFoldChange(Expression);
		THashMap<String,String> Query_GeneSetStatistics = util.Estimate_Statistics(FilteredClustermap, node_statistics, TrimmedQueries,"Pea");
		
		// transfer the expression of cluster members matching a query to the query;
		HashMap<String, utils.Expression> QuerySet_Expression = util.TransferExpression(Expression,FilteredClustermap);
		System.out.println("Transfered Expression");
		//write the formatted expression outputs
		ArrayList<String> formatted_enzyme_expression = util.formatEnzymeExpression(QuerySet_Expression,TrimmedQueries,Query_GeneSetStatistics);
		wf.writeToFile(formatted_enzyme_expression,OutputFile);
		
		
	}
	
}
