/*
 * Scores each query gene set by a max-mean statistic over its members' node statistics and
 * compares that score with a null population built at construction. The constructor collects the
 * distinct query sizes. For each size it tallies replicate max-mean values from samples of
 * Node_Statistics into a frequency table. Estimate_Enrichment must run after construction. It
 * picks each query's table by list size and stores a score and p-value in EnrichmentResults, which
 * GetEnrichmentResults returns.
 */
package util;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.LinkedList;

public class GeneSetEnrichment<E>{
	
	private THashMap<E, LinkedList<Node>> Query_Maps;
	private THashMap<Node, Double> Node_Statistics;
	private LinkedList<Integer> query_sizes;
	/**
	 * Maps each distinct query size to a table that counts how many replicates produced each
	 * max-mean value.
	 */
	private TIntObjectHashMap<TDoubleIntHashMap> population;
	private THashMap<E, Results> EnrichmentResults; 
	private int Rand_rep;
	private int Perm_rep;
	
	private utils u = new utils();
	
	public GeneSetEnrichment(THashMap<E, LinkedList<Node>> query_maps,
			THashMap<Node, Double> node_statistics, int randomization_reps, int permutation_reps) {
		EnrichmentResults = new THashMap<E, Results>();
		Query_Maps = query_maps;
		this.Node_Statistics = node_statistics;
		Rand_rep = randomization_reps;
		Perm_rep = permutation_reps;
		query_sizes = getQuerysizes(Query_Maps);
		population = new TIntObjectHashMap<TDoubleIntHashMap>();
		// Runs after query_sizes is set, because one table is built per size in that list.
		createRandomizedPopulation(Rand_rep);
		
	}
	
	

	private void createRandomizedPopulation(int replicates) {
		TDoubleIntHashMap repfreqs = new TDoubleIntHashMap();
		THashMap<Node, Double> samplestats = new THashMap<Node, Double>();
		for (Integer qsize : query_sizes){
			// each query size gets its own frequency table
			repfreqs = new TDoubleIntHashMap();
			for (int rep = 0; rep < replicates; rep++){
				// Each replicate scores the map getSample returns for qsize and adds that max-mean
				// value to the table.
				samplestats = u.getSample(Node_Statistics, qsize);
				repfreqs = updatefreqtable(estimateMaxMean(samplestats), repfreqs);
			}
			population.put(qsize, repfreqs);
		}
	}



	/**
	 * Counts start at 1 on first sight, so recording 2.0 twice leaves 2.0 mapped to 2. Keys are
	 * exact doubles, so values differing in the last bit are counted separately. The same table is
	 * updated and returned.
	 */
	private TDoubleIntHashMap updatefreqtable(double MaxMeanScore,
			TDoubleIntHashMap repfreqs) {
		int count = 1;
		if (repfreqs.contains(MaxMeanScore)){
			count = repfreqs.get(MaxMeanScore);
			repfreqs.put(MaxMeanScore, count+1);
		}else{
			repfreqs.put(MaxMeanScore, count);
		}
		
		return repfreqs;
	}



	/**
	 * The larger of the mean positive part and the mean negative part in absolute value, so {2, -1, 4}
	 * gives max(6/3, 1/3) = 2 and {-6, 1} gives max(1/2, 6/2) = 3. An empty map gives NaN.
	 */
	private double estimateMaxMean (THashMap<Node, Double> samplestats){
		double s_plus_z = 0;
		double s_minus_z = 0;
		int num = samplestats.keySet().size();
		double value = 0;
		for (Node node : samplestats.keySet()){
			 value = samplestats.get(node);
			 s_plus_z = s_plus_z + u.max(value, 0);
			 s_minus_z = s_minus_z + u.min(value, 0);
		}
		
		return u.max(s_plus_z/num, -s_minus_z/num);
	}
	
	public void Estimate_Enrichment(){
		LinkedList<Node> geneset = new LinkedList<Node>();
		THashMap<Node, Double> Node_statistic = new THashMap<Node, Double>();
		double score = 0;
		double Zscore = 0;
		double p_value = 0;
		for (E query : Query_Maps.keySet()){
			geneset = Query_Maps.get(query);
			Node_statistic = FetchStatistics(geneset);
			score = estimateMaxMean(Node_statistic);
			// The table is chosen by list length, which still counts nodes that FetchStatistics
			// dropped. The null therefore matches the query size, not the number of scored nodes.
			TDoubleIntHashMap pop_geneset = population.get(geneset.size());
			Zscore = u.standerdize(score, pop_geneset);
			p_value = u.estimate_pvalue(score, pop_geneset);
			// Only score and p-value are kept, and a later call overwrites the entries for the
			// same queries.
			EnrichmentResults.put(query, new Results(score, p_value));
		}
	}
	
	private double pvaluebypermutation(
			double zscore, TDoubleIntHashMap pop_geneset, THashMap<Node, Double> node_statistic) {
		return 0;
	}

	/**
	 * Nodes absent from Node_Statistics are left out.
	 */
	private THashMap<Node, Double> FetchStatistics(LinkedList<Node> geneset){
		THashMap<Node, Double> scores = new THashMap<Node, Double>();
		for (Node n : geneset){
			if (Node_Statistics.containsKey(n))
				scores.put(n, Node_Statistics.get(n));	
		}
		return scores;
	}
	/**
	 * Keeps each size once, in first-seen order. Two queries of 5 nodes give a single entry of 5,
	 * so one table serves both.
	 */
	private LinkedList<Integer> getQuerysizes(THashMap<E, LinkedList<Node>> query_Maps2) {
		LinkedList<Integer> qsizes = new LinkedList<Integer>();
		Integer qsize = 0;
		for (E e : query_Maps2.keySet()) {
			qsize = query_Maps2.get(e).size();
			if (!qsizes.contains(qsize)) {
				qsizes.add(qsize);
			}
		}
		return qsizes;
	}
	public THashMap<E, Results> GetEnrichmentResults (){
		return EnrichmentResults;
	}

	/**
	 * Holds one query's max-mean score and p-value.
	 */
	public class Results {
		private double Score;
		private double Pval;
		public Results(double score, double pval) {
			setScore(score);
			setPval(pval);
		}
		public double getScore() {
			return Score;
		}
		public void setScore(double score) {
			Score = score;
		}
		public double getPval() {
			return Pval;
		}
		public void setPval(double pval) {
			Pval = pval;
		}
	}
}
