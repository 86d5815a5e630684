/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

/** The type of a datum: a real, a tuple of reals or a function. */
public abstract class MathType {
}
