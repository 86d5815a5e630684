/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** Sample points of a domain, in rows with the first dimension varying fastest. */
public class GriddedSet {

	private final float[][] samples;

	GriddedSet(MathType type, float[][] samples, int[] lengths) throws VisADException {
		int length = 1;
		for (int i = 0; i < lengths.length; i++) {
			length *= lengths[i];
		}
		for (int i = 0; i < samples.length; i++) {
			if (samples[i].length != length) {
				throw new VisADException("GriddedSet: dimension " + i + " holds " + samples[i].length + " samples, not " + length);
			}
		}
		this.samples = samples;
	}

	public int getLength() {
		return samples[0].length;
	}

	public float[][] getSamples() {
		return samples;
	}
}
