/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** A display axis or colour that a RealType can be mapped to. */
public class DisplayRealType {

	private final String name;

	DisplayRealType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
