/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** Maps a RealType onto a display axis or colour. */
public class ScalarMap {

	private final RealType scalar;
	private final DisplayRealType displayScalar;

	public ScalarMap(RealType scalar, DisplayRealType displayScalar) throws VisADException {
		this.scalar = scalar;
		this.displayScalar = displayScalar;
	}

	public String toString() {
		return scalar + " -> " + displayScalar;
	}
}
