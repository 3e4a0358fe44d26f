/*
 * One worker task over a slice of source edges. run builds a PredictInteractions around the shared
 * flow map, result queue and name map, and scores the slice with the stored cutoff. It then
 * increments the shared counter and prints the new count.
 */
package util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PredictInteractionRunnable implements Runnable  {
	
	private final ConcurrentHashMap<Node, LinkedList<Edge>> FlowGraph;
	private ConcurrentLinkedQueue<InteractEdge> TargetIntNet;
	private AtomicInteger Returned;
	private final ArrayList<Edge> List;
	private double pred_cutoff;
	private HashMap<String, String> Tair_Name_Map;
	
	public PredictInteractionRunnable(
			ConcurrentHashMap<Node, LinkedList<Edge>> flowGraph,
			ConcurrentLinkedQueue<InteractEdge> targetIntNet2, List<Edge> list, AtomicInteger returned, double predcutoff, HashMap<String, String> tair_Name_Map) {
		FlowGraph = flowGraph;
		TargetIntNet = targetIntNet2;
		// Copying the slice into a private ArrayList detaches it from the caller's subList view
		// and gives TransferInteractionsParalell the ArrayList type it takes.
		List = new ArrayList<Edge>();
		List.addAll(list);
		Returned = returned;
		pred_cutoff = predcutoff;
		Tair_Name_Map = tair_Name_Map;
	}

	
	public void run() {
		PredictInteractions PI = new PredictInteractions(FlowGraph, TargetIntNet, Tair_Name_Map);
		PI.TransferInteractionsParalell(List, pred_cutoff);
		int retcount = Returned.incrementAndGet();
		System.out.println("returned: " + retcount);
		
	}

}
