/*
 * Holds a Node together with three doubles, Score, norm_score and Pval. The constructor passes
 * each argument through its setter, and values are stored without checks, so a null node or a NaN
 * value passes straight through.
 */
package util;

public class ClusterMember {
	
	private Node Node;
	private double Score;
	private double norm_score;
	private double Pval;
	
	public ClusterMember(Node n, double scor, double norm_scor, double p_val) {
		setNode(n);
		setScore(scor);
		setNorm_score(norm_scor);
		setPval(p_val);
	}

	public Node getNode() {
		return Node;
	}

	public void setNode(Node node) {
		Node = node;
	}

	public double getScore() {
		return Score;
	}

	public void setScore(double score) {
		Score = score;
	}

	public double getNorm_score() {
		return norm_score;
	}

	public void setNorm_score(double norm_score) {
		this.norm_score = norm_score;
	}

	public double getPval() {
		return Pval;
	}

	public void setPval(double pval) {
		Pval = pval;
	}

}
