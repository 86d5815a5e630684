/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A display of the data references added to it. This stand-in's component shows only a plain
 * summary of each datum: its type, sample count and the range of its values.
 */
public abstract class DisplayImpl {

	private final String name;
	private final List maps = new ArrayList();
	private final List references = new ArrayList();
	private final JLabel component = new JLabel("", SwingConstants.CENTER);

	protected DisplayImpl(String name) throws VisADException {
		this.name = name;
	}

	public void addMap(ScalarMap map) throws VisADException, RemoteException {
		maps.add(map);
	}

	public void addReference(DataReferenceImpl reference) throws VisADException, RemoteException {
		references.add(reference);
		reference.addDisplay(this);
		dataChanged();
	}

	public Component getComponent() {
		return component;
	}

	public void destroy() throws VisADException, RemoteException {
		references.clear();
		maps.clear();
	}

	synchronized void dataChanged() {
		StringBuffer text = new StringBuffer("<html>" + name + " " + maps + "<br>");
		for (int i = 0; i < references.size(); i++) {
			FlatField field = ((DataReferenceImpl) references.get(i)).getData();
			if (field == null || field.getValues() == null) continue;
			double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
			double[] values = field.getValues()[0];
			for (int j = 0; j < values.length; j++) {
				min = Math.min(min, values[j]);
				max = Math.max(max, values[j]);
			}
			text.append(field.getType() + ": " + field.getLength() + " samples, range " + min + " to " + max + "<br>");
		}
		component.setText(text.append("</html>").toString());
	}
}
