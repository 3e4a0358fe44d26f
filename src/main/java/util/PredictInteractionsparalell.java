/*
 * Runs the map-based interaction transfer across a thread pool. The flow graph is converted once
 * in the constructor. TransferInteractions splits the source edges into chunks of up to 1000,
 * hands each chunk to a PredictInteractionRunnable sharing one result queue, and waits for the
 * pool to finish. getNewInteractions then builds an undirected graph from the queued edges, so it
 * must follow TransferInteractions.
 */
package util;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PredictInteractionsparalell {
	
	private final UndirectedSparseGraph<Node, Edge> SourceIntNet;
	private final ConcurrentHashMap<Node, LinkedList<Edge>> FlowGraph;
	private ConcurrentLinkedQueue<InteractEdge> TargetIntNet;
	private double predcutoff;
	private HashMap<String, String> Tair_Name_Map;
	private utils u = new utils();

	public PredictInteractionsparalell (UndirectedSparseGraph<Node, Edge> interactionNetwork , DirectedSparseGraph<Node, Edge> flowGraph2, Double pred_cutoff, HashMap<String, String> name_Map){
		SourceIntNet = interactionNetwork;
		// The converted map is only read by the workers, which look up each node's edges in it.
		FlowGraph =u.createConcurrentNetworkDirected(flowGraph2);
		predcutoff = pred_cutoff;
		Tair_Name_Map = name_Map;
				
	}

	public void TransferInteractions(){
		
		TargetIntNet = new ConcurrentLinkedQueue<InteractEdge>();
		
		System.out.println("There are " + SourceIntNet.getEdgeCount() + " edges");
		
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: " + processors);
        
		// One thread per available processor; further tasks wait until a thread is free.
		ExecutorService es = Executors.newFixedThreadPool(processors);
        AtomicInteger returned = new AtomicInteger();
        
		int numberofedges = SourceIntNet.getEdges().size();
		
		ArrayList<Edge> Edges = new ArrayList<Edge>();
		Edges.addAll(SourceIntNet.getEdges());
		
		int beg = 0;
		int end = 0;
		
		// hand the edges out in chunks of 1000 (end is exclusive)
		for (int index = 0; index < numberofedges; index = index + 1000){
			beg = index;
			end = index+1000;
			// The last chunk is clipped: 2500 edges give [0,1000), [1000,2000) and [2000,2500).
			if (end > numberofedges) end = numberofedges;
			System.out.println("beg " + beg + " end " + end);
			es.execute(new PredictInteractionRunnable(FlowGraph, TargetIntNet, Edges.subList(beg, end), returned, predcutoff, Tair_Name_Map));
		}
		// shutdown accepts no new tasks but lets queued ones finish; the loop below spins until
		// every chunk's edges are in TargetIntNet.
		es.shutdown();
		
		while(!es.isTerminated());
		
	}
	
	/**
	 * Builds a fresh graph on each call; addEdge adds the InteractUnit endpoints as vertices.
	 */
	public UndirectedSparseGraph<InteractUnit, InteractEdge> getNewInteractions(){
		UndirectedSparseGraph<InteractUnit, InteractEdge> newinteractions = new  UndirectedSparseGraph<InteractUnit, InteractEdge>();
		
		System.out.println("Started making new interactions graph");
		System.out.println(" There are " + TargetIntNet.size() + " edges");
		
		int i = 0;
		for (InteractEdge e : TargetIntNet){
			System.out.println("i " + i); i++;
			newinteractions.addEdge(e, e.getSource(), e.getDest());
		}
		System.out.println("there are " + newinteractions.getEdgeCount() + " new interactions predicted" );
		return newinteractions;
		
	}
}
