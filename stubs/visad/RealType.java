/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

import java.util.HashMap;
import java.util.Map;

/** A named real quantity; one instance per name. */
public class RealType extends MathType {

	private static final Map types = new HashMap();

	private final String name;

	private RealType(String name) {
		this.name = name;
	}

	public static synchronized RealType getRealType(String name) {
		RealType type = (RealType) types.get(name);
		if (type == null) {
			type = new RealType(name);
			types.put(name, type);
		}
		return type;
	}

	public String toString() {
		return name;
	}
}
