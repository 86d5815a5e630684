/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

public class Gridded2DSet extends GriddedSet {

	public Gridded2DSet(MathType type, float[][] samples, int lengthX, int lengthY) throws VisADException {
		super(type, samples, new int[] { lengthX, lengthY });
	}
}
