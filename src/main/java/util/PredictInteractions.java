/*
 * Transfers interactions from a source network onto the targets its endpoints reach through a flow
 * graph. For a source edge whose endpoints both have flow edges, each out-edge of one endpoint is
 * paired with each out-edge of the other. Each pairing is scored as the product of the two flow
 * lengths and the interaction length raised to 0.333. TransferInteractions adds one target edge
 * per pairing, while TransferInteractionsParalell averages the pairings and queues one
 * InteractEdge when the average beats the cutoff.
 */
package util;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

	public class PredictInteractions {
		
		private UndirectedSparseGraph<Node, Edge> SourceIntNet;
		private DirectedSparseGraph<Node, Edge> FlowGraph;
		private UndirectedSparseGraph<Node, Edge> TargetIntNet;
		private final ConcurrentHashMap<Node, LinkedList<Edge>> flowGraph;
		private ConcurrentLinkedQueue<InteractEdge> targetIntNet;
		private HashMap<String, String> Tair_Name_Map;
	
		/**
		 * flowGraph stays null here, so only TransferInteractions and getNewInteractions work with
		 * this constructor.
		 */
		public PredictInteractions (UndirectedSparseGraph<Node, Edge> interactionNetwork , DirectedSparseGraph<Node, Edge> flowgraph){
			SourceIntNet = interactionNetwork;
			FlowGraph = flowgraph;
			flowGraph = null;
		}
		
		/**
		 * SourceIntNet and FlowGraph are left unset, so this constructor serves
		 * TransferInteractionsParalell only.
		 */
		public PredictInteractions(
				ConcurrentHashMap<Node, LinkedList<Edge>> Flowgraph, ConcurrentLinkedQueue<InteractEdge> targetIntNet2, HashMap<String, String> tair_Name_Map) {
			SourceIntNet = null;
			targetIntNet = targetIntNet2;
			flowGraph = Flowgraph;
			Tair_Name_Map = tair_Name_Map;
		}

		public void TransferInteractions(){
			
			// Recreated on each call, so earlier results are dropped; getNewInteractions returns
			// null before the first call.
			TargetIntNet = new UndirectedSparseGraph<Node, Edge>();
			
			System.out.println("There are " + SourceIntNet.getEdges().size() + " edges");
			
			int i = 1;
			
			Node src = new Node("");
			Node dest = new Node("");
			Node src_node = new Node("");
			Node des_node = new Node("");
			
			double src_weight = 0;
			double des_weight = 0;
			double weight = 0;
			
			for (Edge e : SourceIntNet.getEdges()){
				
				src = e.getSource();
				dest = e.getDest();
				double int_weight = e.getlength();
				
				if (FlowGraph.containsVertex(src) && FlowGraph.containsVertex(dest)){
					Collection<Edge> src_edges = FlowGraph.getOutEdges(src);
					Collection<Edge> dest_edges = FlowGraph.getOutEdges(dest);
					
					for (Edge sr_ed : src_edges){
						for (Edge des_ed : dest_edges){
							src_node = sr_ed.getDest();
							src_weight = sr_ed.getlength();
							des_node = des_ed.getDest();
							des_weight = des_ed.getlength();
							
							// With lengths 0.5, 0.8 and 0.9, the product 0.36 gives about 0.71; a
							// negative product makes Math.pow return NaN.
							weight = Math.pow((src_weight * des_weight * int_weight),.333 );

							TargetIntNet.addVertex(src_node);
							TargetIntNet.addVertex(des_node);
							TargetIntNet.addEdge(new Edge(weight, src_node, des_node), src_node, des_node);
							
						}
					}
				}
				System.out.println(i);
				i++;
			}
		}
		
		public UndirectedSparseGraph<Node, Edge> getNewInteractions(){
			return TargetIntNet;
			
		}
		
		public void TransferInteractionsParalell(ArrayList<Edge> edges, double pred_cutoff){
			
			Node src = new Node("");
			Node dest = new Node("");
			Node src_node = new Node("");
			Node des_node = new Node("");
			
			double src_weight = 0;
			double des_weight = 0;
			double inter_weight = 0;
			double inter_sum = 0;
			double inter_score = 0;
			
			LinkedList<Node> src_nodes = new LinkedList<Node>();
			LinkedList<Node> des_nodes = new LinkedList<Node>();
			
			Collection<Edge> src_edges = new LinkedList<Edge>();
			Collection<Edge> dest_edges = new LinkedList<Edge>();
			LinkedList<InteractEdge> local_edges = new LinkedList<InteractEdge>();
			
			
			for (Edge e : edges){
				
				src = e.getSource();
				dest = e.getDest();
				inter_weight = e.getlength();
				
				int num_srs = 0;
				int num_dests = 0;
				
				if (flowGraph.containsKey(src) && flowGraph.containsKey(dest)){
					
					// Map values are treated as each node's out-edges, with getDest giving the
					// flow target; they are only read here.
					src_edges = flowGraph.get(src);
					dest_edges = flowGraph.get(dest);
					
					src_nodes = new LinkedList<Node>();
					des_nodes = new LinkedList<Node>();
					inter_sum = 0;
					inter_score = 0;
							
					for (Edge sr_ed : src_edges){
						for (Edge des_ed : dest_edges){
							src_node = sr_ed.getDest();
							src_weight = sr_ed.getlength();
							// Both lists grow inside the inner loop, so with 2 source and 3
							// destination out-edges each list holds 6 entries and targets repeat.
							src_nodes.add(src_node);
							des_node = des_ed.getDest();
							des_weight = des_ed.getlength();
							des_nodes.add(des_node);

							inter_sum += Math.pow((src_weight * des_weight * inter_weight),.333 );
							
						}
					}
					num_srs = src_edges.size();
					num_dests = dest_edges.size();
					// Average over all pairings: 2 by 3 out-edges give 6 summed terms divided by
					// 6. An empty edge list makes this 0.0/0, which is NaN and fails the strict
					// test below, so no edge is made.
					inter_score = inter_sum/(num_srs * num_dests);
					if (inter_score > pred_cutoff ){
						InteractUnit Source_IU = new InteractUnit(src.getName(), getDescription(src), src_nodes);
						InteractUnit Dest_IU = new InteractUnit(dest.getName(),getDescription(dest), des_nodes);
						local_edges.add(new InteractEdge(inter_score, Source_IU, Dest_IU));
					}
				}
				
			}
			// The batch is gathered locally and appended in one call, so the shared queue is
			// touched once per call.
			updateTargetGraph(local_edges);	
		}
		
		private String getDescription(Node src) {
			String Descr = src.getName();
			if (Tair_Name_Map.containsKey(src.getName())) {
				Descr = Tair_Name_Map.get(src.getName());
			}
			return Descr;
		}

		/**
		 * The lock belongs to this instance, and each worker builds its own instance, so
		 * concurrent appends across workers rest on the ConcurrentLinkedQueue itself.
		 */
		private synchronized void updateTargetGraph(LinkedList<InteractEdge> localedges) {
				targetIntNet.addAll(localedges);
		}
	}
