/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

public class Display {

	public static final DisplayRealType XAxis = new DisplayRealType("XAxis");
	public static final DisplayRealType YAxis = new DisplayRealType("YAxis");
	public static final DisplayRealType ZAxis = new DisplayRealType("ZAxis");
	public static final DisplayRealType RGB = new DisplayRealType("RGB");
}
