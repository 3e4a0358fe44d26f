/*
 * Writes the program's graphs, maps, sets and string lists to plain text files, one record per
 * line, with tab or arrow separators. Most overloads turn their input into a list of row strings
 * and pass it to one of the list writers, which open a FileWriter, print each row with a line
 * separator and close it. The constructor stores a path and an append flag. Overloads without a
 * file argument write to the stored path; those with one use the given name but still apply the
 * stored append flag. The no-argument constructor leaves the path unset, so it suits only the
 * overloads that take a file name.
 */
package io;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.iterator.TDoubleIterator;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import util.ClusterMember;
import util.Edge;
import util.EdgeFormat;
import util.EdgeParams;
import util.InteractEdge;
import util.InteractUnit;
import util.Node;
import util.utils;

public class writeFile {

	private String path;
	/**
	 * Every FileWriter below receives this flag, including those opened on an explicit file name.
	 * With the default false, each call truncates its target; with true, rows are added after the
	 * existing content.
	 */
	private boolean append_to_file = false;
	private utils u = new utils();
	/**
	 * Keeps up to six fraction digits (0.1234567 becomes "0.123457"). Only writeMaptoFile uses it,
	 * because the globalmap writer declares its own three-digit format.
	 */
	private final DecimalFormat df = new DecimalFormat("###.######");
	public writeFile (String file_path){
		path = file_path;
	}

	public writeFile (String file_path, boolean append_value){
		path = file_path;
		append_to_file = append_value;
	}

	public writeFile(){}

	//Writes a line passed in textLine and writes to a file as a new line
	public void writeToFile(String textLine) throws IOException{
		// A fresh writer is opened on every call, so with append off, a second call replaces the
		// line written by the first.
		FileWriter write = new FileWriter(path , append_to_file);
		PrintWriter print_line = new PrintWriter(write);
		// %n writes the platform line separator, so the line endings of the output depend on the
		// system it runs on.
		print_line.printf("%s%n", textLine);
		// Closing flushes the buffered text to disk. PrintWriter does not throw on write errors,
		// so only opening the FileWriter can raise the declared IOException.
		print_line.close();
	}

	//Writes each line passed in textLine to a file
	public void writeToFile(String[] textLine) throws IOException{
		FileWriter write = new FileWriter(path , append_to_file);
		PrintWriter print_line = new PrintWriter(write);
		for(int i = 0; i < textLine.length; i++){
			print_line.printf("%s%n", textLine[i]);
		}
		print_line.close();
	}

	//Writes a line passed in ArrayList of String to a file
	public void writeToFile(ArrayList<String> textLine) throws IOException{
		FileWriter write = new FileWriter(path, append_to_file);
		PrintWriter print_line = new PrintWriter(write);
		Iterator<String> itr = textLine.iterator() ;
		while(itr.hasNext()){
			print_line.printf("%s%n", itr.next());
		}
		print_line.close();
	}

	//Writes a line passed in ArrayList of String to a file
	public void writeToFile(ArrayList<String> textLine,String file) throws IOException{
		// Same as the overload above, except that the target is the file argument rather than the
		// stored path.
		FileWriter write = new FileWriter(file, append_to_file);
		PrintWriter print_line = new PrintWriter(write);
		Iterator<String> itr = textLine.iterator() ;
		while(itr.hasNext()){
			print_line.printf("%s%n", itr.next());
		}
		print_line.close();
	}
	
	//prints paired connections
	//source, dest, bit score, e-value
	public void writetoFile(Graph<Node, Edge> cNet, HashMap<Edge,EdgeParams> edge_pars, String file) throws IOException{
		ArrayList<String> output = new ArrayList<String>();
		Collection<Edge> al = cNet.getEdges();
		Iterator<Edge> edges = al.iterator();
		while(edges.hasNext()){
			Edge cur = edges.next();
			// Every graph edge needs an entry in edge_pars, because a missing one makes get return
			// null and the getter call fails. Rows follow the graph's edge order.
			output.add(cur.getSource().getName()+"\t"+cur.getDest().getName()+"\t"+edge_pars.get(cur).getBitScore()+"\t"+edge_pars.get(cur).getevalue());
		}
		writeToFile(output,file);
	}


	/**
	 * The shared list writer that most overloads below finish with.
	 */
	public void writetoFile(LinkedList<String> rows, String file) throws IOException{

		FileWriter write = new FileWriter(file , append_to_file);
		PrintWriter print_line = new PrintWriter(write);
		Iterator<String> itr = rows.iterator() ;
		while(itr.hasNext()){
			print_line.printf("%s%n", itr.next());
		}
		print_line.close();
	}

	public void writeToFile(HashMap<Node,Double> node_Scores, String file) throws IOException{
		LinkedList<String> text = new LinkedList<String>();
		// Rows come out in HashMap iteration order, not sorted by name or score.
		for(Node n : node_Scores.keySet())
			text.add(n.getName() + "\t" + node_Scores.get(n).toString());
		writetoFile(text,file);
	}

	/**
	 * For each vertex that u.isnodecluster accepts, writes the vertex name on its own line,
	 * followed by one line per neighbour whose connecting edge is strictly longer than the
	 * threshold, as "name\t(length)". With threshold 0.5, an edge of length 0.5 is left out and
	 * one of 0.51 is kept.
	 */
	public void writeClustersToFile(UndirectedSparseGraph<Node, Edge> cCG_Final, Double edge_threshold, String file) throws IOException {
		LinkedList<String> text = new LinkedList<String>(); 
		for(Node clust : cCG_Final.getVertices())
		{
			if(u.isnodecluster(clust))
			{
				text.add(clust.getName());
				for(Edge edge : cCG_Final.getIncidentEdges(clust))
				{
					if(edge.getlength() > edge_threshold)
						text.add(cCG_Final.getOpposite(clust, edge).getName() + "\t" + "(" + edge.getlength() + ")");
				}
			}

		}
		writetoFile(text,file);
	}


	//prints paired connections above the threshold, sorted
	//source, dest, length
	public void writetoFile(UndirectedSparseGraph<Node, Edge> cCG_Final, Double threshold, String file) throws IOException{

		LinkedList<String> text = new LinkedList<String>();
		for(Edge e : cCG_Final.getEdges()){
			if(e.getlength() > threshold)
				text.add(e.getSource().getName()+"\t"+e.getDest().getName()+"\t"+e.getlength());
		}
		// The sort compares whole rows as text, so the order is by source name, then destination
		// name, with lengths compared character by character rather than numerically.
		Collections.sort(text);
		writetoFile(text,file);
	}


	public void writeCliquetoFile(LinkedList<THashSet<Node>> cliques , String file) throws IOException{
		LinkedList<String> text = new LinkedList<String>();
		int i = 1;
		for(THashSet<Node> set : cliques){
			String s = "";
			for(Node n : set)
				s = s + ","+n.getName();
			// Numbering starts at 1, and the leading comma from the loop is stripped, giving for
			// example "1 -> a,b". An empty set gives "1 -> ".
			text.add(i+" -> "+s.replaceFirst("^,", ""));
			i++;
		}
		writetoFile(text,file);
	}


	public void writetoFile(Stack<Node> degenList, String file) throws IOException {
		LinkedList<String> newlist = new LinkedList<String>();
		// Stack iterates from bottom to top (push order), not in pop order.
		for(Node n : degenList)
			newlist.add(n.getName());
		writetoFile(newlist,file);
	}

	public void writeToFile(THashMap<String, String> results, String file) throws IOException {
		ArrayList<String> rows = new ArrayList<String>();
		for(String s : results.keySet())
			rows.add(s.concat(" -> ").concat(results.get(s)));
		writeToFile(rows,file);
	}



	public void writetoFile(ConcurrentHashMap<Integer, String> clusterMaps,	String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		int k = 1;
		// The Integer keys are not printed. Rows are renumbered from 1 in the map's iteration
		// order.
		for(Integer i : clusterMaps.keySet())
		{
			rows.add(k +" -> "+ clusterMaps.get(i));
			k++;

		}
		writetoFile(rows,file);
	}


	public void writetoFile(UndirectedSparseGraph<Node, Edge> net, String file) throws IOException{

		LinkedList<String> rows = new LinkedList<String>();
		// Writes every edge, with no threshold and no sorting.
		for(Edge e : net.getEdges())
			rows.add(e.getSource().getName()+"\t"+e.getDest().getName()+"\t"+e.getlength());
		writetoFile(rows,file);
	}


	public void writePXRsToFiles(ArrayList<String> pxRs , String directory) throws IOException {
		int p_size = 0;
		// "PXRs" is appended with no separator, so the caller's directory must already end with
		// one. mkdir also returns false when the directory already exists, and writing continues
		// in either case.
		directory = directory + "PXRs";
		File f = new File(directory);
		if (f.mkdir()) { 
			System.out.println("PXRs directory created");  
		} else {
			System.out.println("PXRs directory cannot be created");
		}
		directory = directory + "/";
		LinkedList<String> GB32pjobs = new LinkedList<String>();
		LinkedList<String> GB16pjobs = new LinkedList<String>();
		LinkedList<String> GB8pjobs = new LinkedList<String>();
		LinkedList<String> GB4pjobs = new LinkedList<String>();
		LinkedList<String> GB2pjobs = new LinkedList<String>();

		for(String s : pxRs){

			//count the proteins
			p_size = s.split(";R:")[0].split("\\{")[1].split(",").length - 1;

			// Bucket limits: under 30 goes to GB32, 30 to 74 to GB16, 75 to 99 to GB8, 100 to 149
			// to GB4, and 150 or more to GB2.
			if(p_size < 30)
				GB32pjobs.add(s);
			else if(p_size < 75)
				GB16pjobs.add(s);
			else if(p_size < 100)
				GB8pjobs.add(s);
			else if(p_size < 150)
				GB4pjobs.add(s);
			else 
				GB2pjobs.add(s);
		}
		// All five files are written even when a bucket is empty, which leaves an empty file.
		writetoFile(GB32pjobs,directory+"GB32pJobs.txt");
		writetoFile(GB16pjobs,directory+"GB16pJobs.txt");
		writetoFile(GB8pjobs,directory+"GB8pJobs.txt");
		writetoFile(GB4pjobs,directory+"GB4pJobs.txt");
		writetoFile(GB2pjobs,directory+"GB2pJobs.txt");
	}


	public void writeToFile(ConcurrentHashMap<Integer, TDoubleIntHashMap> globalmap, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		TDoubleIntHashMap local_map = new TDoubleIntHashMap();
		// This local format shadows the field and keeps three fraction digits, so 0.12345 is
		// printed as "0.123".
		DecimalFormat df = new DecimalFormat("##.###");
		for(int csize : globalmap.keySet()){
			local_map = globalmap.get(csize);
			TDoubleIterator keySet = local_map.keySet().iterator();
			Double d = 0.0;
			while(keySet.hasNext()){
				d = keySet.next();
				// One row per inner key, written as "csize\tvalue\tcount".
				rows.add(csize+"\t"+df.format(d)+"\t"+local_map.get(d));
			}
		}
		writetoFile(rows, file);
	}

	public void writetoFile(THashMap<Node, THashMap<String, Float>> subnetNodeparams, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		for(Node n : subnetNodeparams.keySet())
		{
			// Columns are nor_prob, prob, p_value and clust_id in that order. An absent key is
			// concatenated as the text "null".
			rows.add(n.getName() + "\t" + subnetNodeparams.get(n).get("nor_prob") + "\t" + subnetNodeparams.get(n).get("prob") + "\t" + subnetNodeparams.get(n).get("p_value") + "\t" + subnetNodeparams.get(n).get("clust_id"));
		}
		writetoFile(rows,file);
	}

	public void writetoFile(TObjectIntHashMap<Node> node_Stepmap, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		Iterator<Node> itr = node_Stepmap.keySet().iterator();
		while(itr.hasNext()){
			Node n = itr.next();
			rows.add(n.getName()+"\t"+node_Stepmap.get(n));
		}
		writetoFile(rows,file);
	}

	public void writetoFile(TObjectDoubleHashMap<Node> node_score,String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		Iterator<Node> itr = node_score.keySet().iterator();
		while(itr.hasNext()){
			Node next = itr.next();
			rows.add(next.getName()+"\t"+node_score.get(next));
		}
		writetoFile(rows,file);
	}

	public void writetoFile(HashSet<HashSet<Node>> connectedcomponents, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		String s = "";
		for(HashSet<Node> set : connectedcomponents)
		{
			s = "";
			for(Node n : set)
			{
				// Nothing strips the first comma, so each row begins with one, for example ",a,b".
				s = s.concat(",").concat(n.getName());
			}
			rows.add(s);
		}
		writetoFile(rows,file);
	}

	public void writeMaptoFile(ConcurrentHashMap<Node, Double> node_score, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		for(Node n : node_score.keySet())
		{
			// Scores are formatted with the six-digit field format.
			rows.add(n.getName().concat("\t").concat(df.format(node_score.get(n))));
		}
		writetoFile(rows,file);
	}

	public void writetoFile(UndirectedSparseGraph<InteractUnit, InteractEdge> hypo_InteractionNetworks, THashMap<String, LinkedList<ClusterMember>> flow_Map, HashMap<String,utils.Expression> querySet_Expression, String outputFile, String speciestoReport) throws IOException {
		LinkedList<InteractUnit> IUnits = new LinkedList<InteractUnit>();
		IUnits.addAll(hypo_InteractionNetworks.getVertices());
		// Units are filtered by species before either unit file is built.
		IUnits = u.filterInteractionUnitsbySpecies(IUnits,speciestoReport);
		LinkedList<String> iunit_rows = new LinkedList<String>();
		LinkedList<String> expression_rows = new LinkedList<String>();
		iunit_rows.add("Name" + "\t" + "Description" + "\t" + "Members");
		Iterator<String> keys = querySet_Expression.keySet().iterator();
		//header labels taken from the first expression entry
		expression_rows.add("Name" + "\t" + "Description" + "\t" + "Members" + querySet_Expression.get(keys.next()).gettabdelimLabels());
		keys = null;
		String unit_descr = "";
		for(InteractUnit iu : IUnits)
		{
			unit_descr = iu.getName() + "\t" + iu.getDescription() + "\t" + u.sticknodes(flow_Map.get(iu.getName()));
			iunit_rows.add(unit_descr);
			// Every remaining unit name must have an entry in querySet_Expression, or the null
			// result fails on gettabdelimData.
			expression_rows.add(unit_descr + "\t" + querySet_Expression.get(iu.getName()).gettabdelimData());
		}
		writetoFile(iunit_rows,outputFile+"_List_of_Interaction_Units.txt");
		writetoFile(expression_rows,outputFile+"_Expression_Values_of_Interaction_Units.txt");
		iunit_rows=null;
		expression_rows=null;

		//Print the list of hypothesized Interactions
		LinkedList<String> irows = new LinkedList<String>();
		for(InteractEdge e : hypo_InteractionNetworks.getEdges()){
			// Lengths are rounded to three decimals: 0.12345 becomes round(123.45)=123, which is
			// 0.123. This loop reads all network edges, not only those between the
			// species-filtered units.
			irows.add(e.getSource().getName()+"\t"+e.getSource().getDescription()+"\t"+e.getDest().getName()+"\t"+e.getDest().getDescription()+"\t"+(Math.round(e.getlength()*1000.0)/1000.0));
		}
		writetoFile(irows,outputFile+"_Predicted_Interactions.txt");
	}

	public void writeInteractionComponentstoFile(LinkedList<THashSet<InteractUnit>> connectedcomponents, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		String s = "";
		for(THashSet<InteractUnit> set : connectedcomponents)
		{
			s = "";
			for(InteractUnit n : set)
			{
				// Same row format as the Node component writer: the names of each set on one line,
				// with a leading comma.
				s = s.concat(",").concat(n.getName());
			}
			rows.add(s);
		}
		writetoFile(rows,file);
	}

	public void writetoFile(Graph<Node, EdgeFormat<Node>> net3, String file) throws IOException {
		LinkedList<String> rows = new LinkedList<String>();
		for(EdgeFormat<Node> e : net3.getEdges()){
			// Writes every edge as source, destination and length, with no filtering.
			rows.add(e.getSource().getName()+"\t"+e.getDest().getName()+"\t"+e.getlength());
		}
		writetoFile(rows,file);
	}
}
