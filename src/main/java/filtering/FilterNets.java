package filtering;

import edu.uci.ics.jung.algorithms.filters.Filter;
import edu.uci.ics.jung.algorithms.filters.KNeighborhoodFilter;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import java.util.ArrayList;

import util.EdgeFormat;
import util.Node;

/**
 * Builds filtered copies of an undirected network; every result is a new graph, and the one passed
 * to the constructor is never changed.
 */
public class FilterNets<V extends Node,E extends EdgeFormat<V>>{

	private UndirectedSparseGraph<V, E> G;
	
	public FilterNets(UndirectedSparseGraph<V,E> graph)
	{
		this.G=graph;
	}
	
	//filters the network to contain nodes which are K steps away from the source node
	public UndirectedSparseGraph<V, E> KStepNet(int K, THashSet<V> sources){
		UndirectedSparseGraph<V,E> KstepNet = new UndirectedSparseGraph<V,E>();

		// IN_OUT follows edges in both directions, so K counts hops whatever way an edge was
		// stored.
		Filter<V,E> filter = new KNeighborhoodFilter<V, E>(sources, K, KNeighborhoodFilter.EdgeType.IN_OUT);
		Graph<V,E> temp = filter.transform(G);
		//Add the edges to the network
		for(E e: temp.getEdges())
		{
			// Vertices come only from edges, so a source or neighbour with no edge in the filtered
			// graph does not appear in the result.
			KstepNet.addVertex(e.getSource());
			KstepNet.addVertex(e.getDest());
			KstepNet.addEdge(e, e.getSource(), e.getDest());
		}
		return KstepNet;
	}



	// Consider only those interactions where both the nodes of the edge belong to the vertices which are in root. i.e. filters out all other edges
	public  UndirectedSparseGraph<V, E> Filterwithinvertices(UndirectedSparseGraph<V,E> net, THashSet<V> root){
		UndirectedSparseGraph<V, E> filterednet = new UndirectedSparseGraph<V,E>();
		// Works on the graph passed in, not the one held by this object; vertices with no edge
		// whose two ends both lie in root are left out.
		for(E e:net.getEdges())
			if(root.contains(e.getSource()) && root.contains(e.getDest())){
				filterednet.addVertex(e.getSource()); filterednet.addVertex(e.getDest());
				filterednet.addEdge(e, e.getSource(), e.getDest());
			}
		return filterednet;
	}
	
	
	//given a list containing the species names, it creates a network with interaction ONLY between those species in the list
	public UndirectedSparseGraph<V, E> filterbySpecies(ArrayList<String> speciestoFilter){
		UndirectedSparseGraph<V, E> filterednet = new UndirectedSparseGraph<V,E>();
		// Both ends must match a listed species; contains on the list is a linear scan for each
		// lookup.
		for(E e : this.G.getEdges())
			if(speciestoFilter.contains(e.getSource().getSpecies()) && speciestoFilter.contains(e.getDest().getSpecies()) )
				filterednet.addEdge(e, e.getSource(),e.getDest());
		return filterednet;
	}
	
}
