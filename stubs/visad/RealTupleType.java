/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** A tuple of reals, the domain of a two-dimensional function. */
public class RealTupleType extends MathType {

	private final RealType[] components;

	public RealTupleType(RealType first, RealType second) throws VisADException {
		components = new RealType[] { first, second };
	}

	public String toString() {
		return "(" + components[0] + ", " + components[1] + ")";
	}
}
