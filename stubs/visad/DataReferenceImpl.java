/*
 * Stand-in for VisAD, which no registry here serves: only the classes and members that
 * rfss.visad.VisualisationLink calls. It keeps the data it is given and renders no plots.
 */
package visad;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** Holds a datum; the displays it is added to are told each time it changes. */
public class DataReferenceImpl {

	private final List displays = new ArrayList();
	private FlatField data;

	public DataReferenceImpl(String name) throws VisADException {
	}

	public synchronized void setData(FlatField data) throws VisADException, RemoteException {
		this.data = data;
		for (int i = 0; i < displays.size(); i++) {
			((DisplayImpl) displays.get(i)).dataChanged();
		}
	}

	public synchronized FlatField getData() {
		return data;
	}

	synchronized void addDisplay(DisplayImpl display) {
		displays.add(display);
	}
}
