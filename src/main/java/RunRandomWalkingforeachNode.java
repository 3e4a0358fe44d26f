/**
 * Declares an entry point whose main method does nothing.
 */
public class RunRandomWalkingforeachNode {
	
	public static void main(String[] args) {}
	
}
