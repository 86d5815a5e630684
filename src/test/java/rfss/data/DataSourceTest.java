/*
 * Checks two things on which scanning depends. The first is event delivery through a minimal
 * AbstractDataSource, where one watcher registers a second watcher from inside its scanStarted
 * callback and the test then waits for both to see the finish. The second is Frequency rounding,
 * both for stepping and to the nearest hertz.
 */
package rfss.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import rfss.TestEnv;
import rfss.data.config.ScanParameters;
import rfss.data.event.NewSpectrumDataEvent;
import rfss.data.event.ScanFinishedEvent;
import rfss.data.event.ScanStartedEvent;

/**
 * The rules scans rest on: events reach listeners in order, a listener added inside a callback
 * hears the events after it, and frequencies stepped by adding compare equal to computed ones.
 */
public class DataSourceTest {

	/**
	 * Gives fixed answers for the two overridden members; the tests use only the event queue the
	 * class inherits.
	 */
	static class Source extends AbstractDataSource {
		public ScanParameters getScanParams() {
			return null;
		}

		public int getScanPercentComplete() {
			return 0;
		}
	}

	@Test
	public void aListenerAddedInACallbackHearsTheLaterEventsInOrder() throws Exception {
		final Source source = new Source();
		final TestEnv.Watcher late = new TestEnv.Watcher();
		TestEnv.Watcher first = new TestEnv.Watcher() {
			public synchronized void scanStarted(DataSource s) {
				super.scanStarted(s);
				// Registered during the started event, so late misses "started" but must still get
				// the three data events and "finished".
				s.addSpectrumScanDataListener(late);
			}
		};
		source.addSpectrumScanDataListener(first);
		source.enqueueEvent(new ScanStartedEvent(source));
		for (int i = 0; i < 3; i++) {
			// Each sample's signal strength is its index i (0, 1, 2), so the third sample received
			// has strength 2.0.
			source.enqueueEvent(new NewSpectrumDataEvent(new SpectrumData(1, 90 + i, i, null), 0, 0));
		}
		source.enqueueEvent(new ScanFinishedEvent(source));
		first.awaitFinished(5);
		late.awaitFinished(5);

		assertEquals(Arrays.asList(new String[] { "started", "finished" }), first.events);
		assertEquals(Arrays.asList(new String[] { "finished" }), late.events);
		assertEquals(3, late.data.size());
		assertEquals(2.0, ((SpectrumData) late.data.get(2)).getSignalStrength(), 0);
	}

	@Test
	public void steppedFrequenciesRoundToTheSameHertz() {
		double f = 90.0;
		for (int i = 0; i < 10; i++) {
			// Rounding after each add keeps 0.1 steps from drifting, since 0.1 has no exact binary
			// form; ten steps from 90.0 must land on exactly 91.0.
			f = Frequency.round(f + 0.1);
		}
		assertEquals(91.0, f, 0);
		// 90.0000004 is 0.4 of a unit of 1e-6 above 90.0 and rounds down; 90.0000006 is 0.6 of a
		// unit and rounds up to 90.000001.
		assertEquals(Frequency.roundToNearestHz(90.0000004), 90.0, 0);
		assertEquals(Frequency.roundToNearestHz(90.0000006), 90.000001, 0);
	}
}
