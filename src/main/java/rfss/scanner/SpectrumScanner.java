/*
 * Runs timed spectrum scans on a background thread and publishes results as events.
 * acquireSpectrumScanData stores the scan parameters, resets counters and flags the thread. The
 * thread then waits for the start time, takes the receiver's mutex, opens and configures the
 * receiver, and calls storeNext repeatedly. storeNext tunes, dwells, reads signal strength,
 * enqueues a data event and steps the frequency, wrapping back to the start for each further scan
 * after a pause. The caller and the thread share state through the volatile flags finished,
 * cancelRequested, currentlyScanning and restart. Completion or cancellation enqueues
 * ScanFinishedEvent, closes the receiver and releases its mutex.
 */
package rfss.scanner;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.AbstractDataSource;
import rfss.data.Frequency;
import rfss.data.SpectrumData;
import rfss.data.config.ScanParameters;
import rfss.data.event.NewSpectrumDataEvent;
import rfss.data.event.ScanErrorEvent;
import rfss.data.event.ScanFinishedEvent;
import rfss.data.event.ScanStartedEvent;
import rfss.data.event.ScanWaitingEvent;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;

public class SpectrumScanner extends AbstractDataSource {
	private static Logger logger = Logger.getLogger(SpectrumScanner.class.getName());
	private int totalSpectrumDataObjs;
	private int numSpectrumDataObjsPerScan;
	private double currentFrequency;
	private double currentSignalStrength;
	private int currentSpectrumIteration; //1 more than the spectrum index
	private int currentSpectrumDataIndex;
	private volatile boolean finished;   //indicates that all scans have completed
	private volatile boolean cancelRequested;  //indicates that cancellation has been requested
	private ScanParameters scanParameters;
	private AcquireSpectrumDataThread acquireSpectrumThread;
	/**
	 * These two counts go into each SpectrumData's error string as S= and C=, and are zeroed after
	 * every stored point.
	 */
	private int squelchErrCount = 0;
	private int cmdNotExErrCount = 0;
	
	public ScanParameters getScanParams(){
		return scanParameters;
	}

	
	
	
	
	public SpectrumScanner(){
		cancelRequested = false;
		// The acquisition thread starts at construction and idles until startScanning sets its
		// restart flag.
		acquireSpectrumThread = new AcquireSpectrumDataThread(this,this);
	}
	
	public void cancelAcquisition(){
		logger.log(Level.INFO,"Cancelling scan");
		// Only sets the flag; the start-time wait, the pause between scans and the acquisition
		// loop each check it and stop.
		cancelRequested = true;
		
	}

	private void initialiseData(){
		totalSpectrumDataObjs = scanParameters.getScan().getNumSpectrumData();
		numSpectrumDataObjsPerScan = scanParameters.getScan().getSpectrumDatasPerScan();
		finished = false;
		currentFrequency = scanParameters.getScan().getStartFrequency();
		currentSpectrumDataIndex = 0;
		currentSpectrumIteration = 1;
		// Clearing here drops a cancel request left over from an earlier scan.
		cancelRequested = false;
	}

	/**
	 * This is synchronized, so two callers cannot both pass the busy check. When busy, it throws
	 * and leaves the running scan, its receiver and its mutex alone.
	 */
	public synchronized void acquireSpectrumScanData(ScanParameters scanParams)throws ScannerBusyException{
		if (acquireSpectrumThread.isCurrentlyScanning()){
			logger.log(Level.WARNING, "The Specrum Scacnner is busy");
			throw new ScannerBusyException();
		}
		
		// Parameters and counters are set before the thread is flagged, because it reads them as
		// soon as restart becomes true.
		scanParameters = scanParams;
		initialiseData();
		logger.log(Level.INFO,"Starting Scan\n"+scanParameters);

		acquireSpectrumThread.reset();
		acquireSpectrumThread.startScanning();
	}
	

	/**
	 * Called by the acquisition thread to take the next measurement and publish it as an event.
	 */
	public void storeNext(){
	    try {
			Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
			receiver.setFrequency(currentFrequency);
			
			int msToWait = scanParameters.getScan().getDwellPerIncrement();
			// An interrupt only logs, so the reading below is taken after a shortened dwell.
			try{
				logger.log(Level.FINE,"Waiting "+msToWait+"ms...");
				Thread.sleep(msToWait);
			}catch(InterruptedException e){
				logger.log(Level.WARNING, "Interrupted when waiting between samples",e);
			}
			
			currentSignalStrength = receiver.getSignalStrength();
			
			storeData();
	        setupNextFreq();
		} catch (ReceiverException e) {
			enqueueEvent(new ScanErrorEvent(e));
		}
	}

	
	/**
	 * Returns false on failure; run keeps calling this until it succeeds or the scan is cancelled.
	 */
	private boolean setupReceiver(){
		try{
			Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
			receiver.open(scanParameters.getReceiverSettings());
			receiver.setupRecevierSettings(scanParameters.getReceiverSettings());
			
		}catch(ReceiverException e){
			enqueueEvent(new ScanErrorEvent(e));
			return false;
		}
		
		return true;
	}
	
	private void storeData(){
		// With no errors counted this gives "S=0,C=0".
		String errors = "S="+squelchErrCount+",C="+cmdNotExErrCount;
		SpectrumData data = new SpectrumData(currentSpectrumIteration, currentFrequency, currentSignalStrength,errors);
		
		/// Reset errors
		squelchErrCount = 0;
		cmdNotExErrCount = 0;
		
		
		// Percentages are computed before setupNextFreq increments the index, so they describe the
		// point just stored.
		enqueueEvent(new NewSpectrumDataEvent(data,getScanPercentComplete(),getTotalPercentComplete()));
	}

	/**
	 * Method to increment the frequency after storing a SpectrumData object
	 * at the current frequency
	 * @throws ReceiverException
	 */
	private void setupNextFreq() throws ReceiverException{
		// Example: start 100, increment 0.5, stop 101 stores 100, 100.5 and 101. The next step
		// gives 101.5, which exceeds the stop, so the scan either ends or wraps to 100. The index
		// keeps counting across all scans.
		currentFrequency += scanParameters.getScan().getFrequencyIncrement();
		currentFrequency = Frequency.round(currentFrequency);
		currentSpectrumDataIndex++;			
		if(currentFrequency > scanParameters.getScan().getStopFrequency()){
			// After the last scan, setting finished ends the run loop. The mutex is released in
			// finally even if close fails.
			if(currentSpectrumIteration == scanParameters.getScan().getNumberOfScans()){
				finished = true;
				enqueueEvent(new ScanFinishedEvent(this));
				Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
				try {
					receiver.close();
				}catch (ReceiverException e) {
						logger.log(Level.WARNING,"Could not close the receiver: "+receiver.getName(),e);
				}finally{
					receiver.getMutex().release(); //release for the next start attempt
				}
				
				return;
			}else{
				// More scans remain: restart at the start frequency after waiting dwellPerScan.
				currentFrequency = scanParameters.getScan().getStartFrequency();
				currentSpectrumIteration++;
				
				waitBetweenIterations();
			}
		}//else increment frequency as normal
	}

	/**
	 * Wait between scan iterations.
	 */
	private void waitBetweenIterations() {
		double waitInHours = scanParameters.getScan().getDwellPerScan(); 
		
		// dwellPerScan is in hours; 0.5 gives 1,800,000 ms.
		int waitInMS = (int)(waitInHours*60*60*1000);

		
		Date supposedToStopWaiting = new Date(System.currentTimeMillis() + waitInMS);
		Date date;
		// Polls once a second, sending the remaining milliseconds as a ScanWaitingEvent, until the
		// deadline passes or a cancel is requested.
		while((date= new Date()).before(supposedToStopWaiting) && !cancelRequested){						
			long countdown = supposedToStopWaiting.getTime() - date.getTime();
			enqueueEvent(new ScanWaitingEvent(countdown,this));
			
			
			try{
				Thread.sleep(1000);
				
				
				synchronized(this){
					notifyAll();
				}
				
			}catch(InterruptedException e){
				logger.log(Level.INFO,"InterruptedExcpetion while waiting between spectrums");
			}
		}
	}

	/**
	 * Total % complete
	 */
	 public int getTotalPercentComplete(){
		// Example: with 3 points in total, index 1 gives 1/2*100 = 50.
		return (int)((currentSpectrumDataIndex/ (((double)totalSpectrumDataObjs -1) )) * 100);
	}

	 
	 public int getScanPercentComplete(){
		 // Subtracts points from earlier scans. With 3 points per scan, iteration 2 and index 4,
		 // the position is 1, giving 50.
		 int currentScanPos = currentSpectrumDataIndex - (currentSpectrumIteration-1)*numSpectrumDataObjsPerScan;   //takes into account the number of iterations
		 
		return (int)((currentScanPos / (((double)numSpectrumDataObjsPerScan -1)) )* 100);
	 }


	public String toString() {
		
		return "SpectrumScanner";
	}

	public boolean isCurrentlyScanning() {
		return acquireSpectrumThread.isCurrentlyScanning();
	}
	
	private static class AcquireSpectrumDataThread extends Thread {
		private volatile boolean currentlyScanning;
		private volatile boolean restart;
		private SpectrumScanner scanner;
		/**
		 * The constructor receives the same scanner twice. outer is used for state and calls,
		 * scanner as the source of enqueued events.
		 */
		private final SpectrumScanner outer;


		public AcquireSpectrumDataThread(SpectrumScanner outer,SpectrumScanner dataSource) {
			this.outer = outer;
			this.scanner = dataSource;
			currentlyScanning = false;
			restart = false;
			start();
		}
		
		public boolean isCurrentlyScanning(){
			return currentlyScanning;
		}
		
		public void reset(){
			// acquireSpectrumScanData checks isCurrentlyScanning first, so this throw is not
			// reached from there.
			if(currentlyScanning) throw new IllegalStateException("Cannot reset while scanning");
			
			currentlyScanning = false;
		}

		public synchronized void startScanning(){
			// currentlyScanning is set before restart, so the busy check already fails once the
			// loop can start.
			currentlyScanning = true;
			restart = true;
			logger.log(Level.INFO,"Scanning...");
		}
		
		
		private void waitForStartDateToArrive(){
			
			Date startD = outer.getScanParams().getScan().getStartTime();
			
			Date date;
			// Sends a countdown each second until the start time or cancel. Afterwards the start
			// time is overwritten with the actual start; the started event follows once the
			// receiver's mutex is held.
			while(startD.after((date=new Date())) && !outer.cancelRequested){
				try{
					
					long countdown = startD.getTime() - date.getTime();
					
					outer.enqueueEvent(new ScanWaitingEvent(countdown,scanner));
					Thread.sleep(1000);
					
					synchronized(this){
						notifyAll();
					}
					
				}catch(InterruptedException e){
					logger.log(Level.WARNING,"Interrupted while waiting for startDate to arrive",e);
				}
			}
			outer.getScanParams().getScan().setStartTime(new Date());
			
		}

		 public void run(){
			while(true){
				// While idle, the thread polls every 200 ms for restart.
				if(!restart) {
					try{
						
						Thread.sleep(200);
						synchronized(this){
							notifyAll();
						}
					}catch(InterruptedException e){
						logger.log(Level.WARNING,"Acquire spectrm thread interrupted");
					}
					continue;
				}
				
				waitForStartDateToArrive();
				
				try{
					boolean receiverHasBeenSetup = false;
					// The attempt waits up to a second. If the mutex is still held, restart stays
					// true, so the next pass tries again, until the scan is cancelled.
					if (ReceiverFactory.getReceiver(outer.getScanParams().getReceiverSettings().getReceiverName()).getMutex().attempt(1000)){
						restart = false;
						outer.enqueueEvent(new ScanStartedEvent(scanner));
						// The receiver is set up once, then storeNext runs each pass until the
						// last scan finishes or a cancel arrives.
						while(!outer.finished && !outer.cancelRequested){
							if (receiverHasBeenSetup){
								outer.storeNext();
							}else{
								receiverHasBeenSetup = outer.setupReceiver();
							}
						}				
						
						// Only the cancelled path closes the receiver and releases the mutex here.
						// The finished path already did so in setupNextFreq, so the mutex is
						// released once either way.
						if (!outer.finished && outer.cancelRequested){
							logger.log(Level.INFO,"Scan cancelled");	
							
							outer.enqueueEvent(new ScanFinishedEvent(scanner));
							


							Receiver receiver = ReceiverFactory.getReceiver(outer.getScanParams().getReceiverSettings().getReceiverName());
							try {
								receiver.close();
							} catch (ReceiverException e) {
								logger.log(Level.WARNING,"Could not close the receiver: "+outer.getScanParams().getReceiverSettings().getReceiverName(),e);
							}finally{
								receiver.getMutex().release(); //release for the next start attempt
							}
						}
						
						logger.log(Level.INFO,"Finished");
						// Clearing both flags leaves the scanner ready for the next
						// acquireSpectrumScanData.
						outer.cancelRequested = false;
						
						currentlyScanning = false;
						
					}else{
						logger.log(Level.WARNING,"Could not acquire Receiver Mutex. Receiver Must be in use!");
						// When cancelled while the mutex is still held elsewhere, this reports
						// finished and stops retrying.
						if (outer.cancelRequested){
							outer.enqueueEvent(new ScanFinishedEvent(scanner));
							restart = false;
							outer.cancelRequested = false;
							currentlyScanning = false;
						}
					}
				}catch(InterruptedException e){						
					// restart is still true, so the next pass waits and tries the mutex again.
					logger.log(Level.WARNING,"Interrupted while attempting to acquire Receiver Mutex.",e);
				}
				

			}
			
		}
	}


}
