package util;

/**
 * The bit score and e-value of one edge of a scored network.
 */
public class EdgeParams {

	private double BitScore;
	private double evalue;

	public EdgeParams(double bitscore, double evalue) {
		BitScore = bitscore;
		this.evalue = evalue;
	}

	public double getBitScore() {
		return BitScore;
	}

	public double getevalue() {
		return evalue;
	}
}
