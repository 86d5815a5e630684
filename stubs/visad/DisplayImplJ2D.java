/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

public class DisplayImplJ2D extends DisplayImpl {

	public DisplayImplJ2D(String name) throws VisADException {
		super(name);
	}
}
