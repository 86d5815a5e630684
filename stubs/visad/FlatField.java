/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** A function's values at each point of its domain set. */
public class FlatField {

	private final FunctionType type;
	private final GriddedSet domainSet;
	private double[][] values;

	public FlatField(FunctionType type, GriddedSet domainSet) throws VisADException {
		this.type = type;
		this.domainSet = domainSet;
	}

	public void setSamples(double[][] range) throws VisADException {
		if (range[0].length != domainSet.getLength()) {
			throw new VisADException("FlatField: " + range[0].length + " values for " + domainSet.getLength() + " samples");
		}
		values = range;
	}

	public double[][] getValues() {
		return values;
	}

	public FunctionType getType() {
		return type;
	}

	public GriddedSet getDomainSet() {
		return domainSet;
	}

	public int getLength() {
		return domainSet.getLength();
	}
}
