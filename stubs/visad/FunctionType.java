/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** A function from a domain (a real or a tuple of reals) to a range. */
public class FunctionType extends MathType {

	private final MathType domain;
	private final MathType range;

	public FunctionType(MathType domain, MathType range) throws VisADException {
		if (!(domain instanceof RealType || domain instanceof RealTupleType)) {
			throw new VisADException("FunctionType: the domain must be a RealType or a RealTupleType");
		}
		this.domain = domain;
		this.range = range;
	}

	public String toString() {
		return "(" + domain + " -> " + range + ")";
	}
}
