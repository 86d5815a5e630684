/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

public class VisADException extends Exception {

	public VisADException(String message) {
		super(message);
	}
}
