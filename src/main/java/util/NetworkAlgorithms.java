/*
 * Graph routines over JUNG graphs. getConnectedComponents splits the held graph into connected
 * vertex sets by repeated breadth-first searches, shrinking the held graph after each search.
 * NetworkANDoperation builds a new graph from neighbour pairs found in both inputs. Each pair is
 * weighted by the geometric mean of its two absolute lengths and kept when that mean reaches a
 * cutoff.
 */
package util;

import edu.uci.ics.jung.algorithms.shortestpath.BFSDistanceLabeler;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.set.hash.THashSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

	public class NetworkAlgorithms<V extends Node, E extends EdgeFormat<V>> {
		private UndirectedSparseGraph<V, E> Graph;
		/**
		 * Formats the timestamp printed when NetworkANDoperation finishes.
		 */
		SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		private utils u = new utils();
		
		public NetworkAlgorithms (UndirectedSparseGraph<V, E> G){
			Graph = G;
		}
		
		/**
		 * Leaves Graph null. That suits NetworkANDoperation, which takes its graphs as arguments;
		 * getConnectedComponents needs the other constructor.
		 */
		public NetworkAlgorithms(){
			Graph = null;
		}
		
		/**
		 * The graph needs at least one vertex, since itr.next() on an empty set throws
		 * NoSuchElementException. The Graph field is replaced while the method runs, so afterwards
		 * the instance holds the reassigned graph rather than the one passed in.
		 */
		public LinkedList<THashSet<V>> getConnectedComponents(){
			
			LinkedList<THashSet<V>> SetofSets = new LinkedList<THashSet<V>>();
			
			FilterNets<V, E> FN = new FilterNets<V, E>(Graph);
			
			BFSDistanceLabeler<V, E> Labeler = new BFSDistanceLabeler<V, E>();
			
			THashSet<V> AllNodes = new THashSet<V>();
			AllNodes.addAll(Graph.getVertices());
			
			Iterator<V> itr = AllNodes.iterator();
			THashSet<V> root = new THashSet<V>();
			root.add(itr.next());
			itr = null;
			
			// Breadth-first search from one arbitrary vertex; everything it visits forms that
			// vertex's component.
			Labeler.labelDistances(Graph, root);
			
			THashSet<V> set = new THashSet<V>();
			set.addAll(Labeler.getVerticesInOrderVisited());
			SetofSets.add(set);
			
			// keep only the vertices not reached from the root
			AllNodes.retainAll(Labeler.getUnvisitedVertices());
			
			Graph = FN.Filterwithinvertices(Graph, AllNodes);
			
			int s = 0;
			// Each pass takes one remaining vertex as root and removes the vertices its search
			// reaches. A graph with components {a,b}, {c} and {d,e} yields three sets: one before
			// the loop and two in it.
			while (AllNodes.size()>0) {
				System.out.println(AllNodes.size() + " remaining at step " + s );
				s = s+1;
		
				itr = AllNodes.iterator();
				root = new THashSet<V>();
				root.add(itr.next());
				itr = null;

				Labeler.labelDistances(Graph, root);

				set = new THashSet<V>();
				set.addAll(Labeler.getVerticesInOrderVisited());
				SetofSets.add(set);

				AllNodes.retainAll(Labeler.getUnvisitedVertices());

				Graph = FN.Filterwithinvertices(Graph, AllNodes);
			}

			return SetofSets;
		}
		
		public Graph<V, EdgeFormat<V>> NetworkANDoperation(Graph<V, E> net1, Graph<V, E> net2, double pred_cutoff) {
			LinkedList<EdgeFormat<V>> MergedEdges = new LinkedList<EdgeFormat<V>>();
			
			LinkedList<V> nodeset = new LinkedList<V>();
			nodeset.addAll(net1.getVertices());
			
			System.out.println("Net 1 has " + nodeset.size());
			System.out.println("Net 2 has "+ net2.getVertices().size());
			
			nodeset.retainAll(net2.getVertices());
			
			System.out.println("Net 1 and 2 has " + nodeset.size() + " in common");
			
			LinkedList<V> sharedneighbors = new LinkedList<V>();
			
			for (V n : nodeset ) {
				sharedneighbors = new LinkedList<V>();
				sharedneighbors.addAll(net1.getNeighbors(n));
				
				System.out.println("n has " + sharedneighbors.size() + " neighbors in net1 ");
				System.out.println("n has " + net2.getNeighbors(n).size() + " neighbors in net2 ");
				
				sharedneighbors.retainAll(net2.getNeighbors(n));
				
				System.out.println("n has " + sharedneighbors.size() + " neighbors common between bet1 and net2 ");
				
				if (!sharedneighbors.isEmpty()) {
					for (V target : sharedneighbors) {
						double net1edgeweight = Math.abs(u.getEdge(n, target, net1).getlength());
						double net2edgeweight = Math.abs(u.getEdge(n, target, net2).getlength());
						// Geometric mean of the two absolute lengths: 0.64 and 0.25 give
						// sqrt(0.16) = 0.4.
						double score = Math.pow((net1edgeweight*net2edgeweight),0.5);
						
						// The cutoff is inclusive: a score equal to pred_cutoff is kept.
						if (score >= pred_cutoff) {
							
							MergedEdges.add(new EdgeFormat<V>(score, n, target));
							
							System.out.println("Added:");
							System.out.println(n.getName() + "\t" + target.getName() + "\t" + net1edgeweight + "\t" + net2edgeweight + "\t" + score);
							
						} else {
							System.out.println("Rejected:");
							System.out.println(n.getName() + "\t" + target.getName() + "\t" + net1edgeweight + "\t" + net2edgeweight + "\t" + score);
						}
					}
				}
			}
			
			// Vertices enter net3 only as endpoints of kept edges, so common nodes without a kept
			// edge are absent.
			Graph<V, EdgeFormat<V>> net3 = new SparseGraph<V, EdgeFormat<V>>();
			
			for (EdgeFormat<V> e : MergedEdges) {
				net3.addEdge(e, e.getSource(), e.getDest());
			}
			
			System.out.println("Completed AND operation at " +  ft.format(new Date().getTime()));
			return net3;	
			
	}
	}
