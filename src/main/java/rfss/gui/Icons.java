package rfss.gui;

import javax.swing.ImageIcon;

/**
 * ImageIcon class for discreetly holding the Icons used in GUI
 * <br>
 * This contains only static references to <code>ImageIcon</code>'s
 * 
 */
public final class Icons {
		
		/** 'date & time' icon used for SpectrumDataTree nodes*/
		public static final ImageIcon dateTreeIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/DateTreeIcon.gif"));
		
		/** 'open scans' icon used in File menu */
		public static final ImageIcon openScansIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/OpenScansIcon.gif"));
		/** 'open scan' icon used in File menu */
		public static final ImageIcon openScanIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/OpenScanIcon.gif"));
    	/** 'close' icon used in File menu */
		public static final ImageIcon closeIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/CloseIcon.gif"));
		/** 'save as' icon used in File menu */
		public static final ImageIcon saveIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/SaveIcon.gif"));
		/** 'help' icon used in Help menu */
		public static final ImageIcon helpIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/HelpIcon.gif"));
		
		
		/** 'new scan' icon used on tool bar */
		public static ImageIcon newScanIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/NewScanIcon.gif"));
		
		
		/** Main app window icon */
		public static final ImageIcon mainFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/SpectrumScannerFrameIcon.gif"));
		/** Scan Parameters frame icon*/
		public static final ImageIcon scanParamsFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ScanParamsFrameIcon.gif"));
		/** Scan Parameters tree node icon*/
		public static final ImageIcon scanParamsIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ScanParamsTreeIcon.gif"));

	    /** Error Message Frame icon*/
		public static final ImageIcon errorFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ErrorFrameIcon.gif"));
		
		 /** Console Output Frame icon*/
		public static final ImageIcon consoleFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ConsoleFrameIcon.gif"));
		 /** Console Output icon - used on Toolbar and Menu*/
		public static final ImageIcon consoleIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ConsoleIcon.gif"));
	    
		/** Preferences Frame icon*/
		public static final ImageIcon prefsFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/PrefsFrameIcon.png"));
		/** Preferences icon*/
		public static final ImageIcon prefsIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/PrefsIcon.png"));
	    
		/** Receiver Controls Frame icon*/
		public static final ImageIcon receiverFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ReceiverIcon.gif"));
	    /** Default icon */
		public static final ImageIcon defaultIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/SpectrumScannerFrameIcon.gif"));
		
		/** Location Editing Frame icon*/
		public static final ImageIcon locationFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/LocationFrameIcon.png"));
	    /** Location Icon - used on Toolbar and Menu */
		public static final ImageIcon locationIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/LocationIcon.png"));
		
		
		
	    /** 'signal strength colour scale' icon used in Modify menu */
		public static final ImageIcon scaleIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/SignalStrengthColourScaleIcon.gif"));
		/** 'signal strength colour scale' window icon*/
		public static final ImageIcon scaleFrameIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/SignalStrengthColourScaleFrameIcon.gif"));

		/** 3d plot Icon*/
	    public static final ImageIcon plot3dFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/3DPlotFrameIcon.gif"));

	    /** Green plot Icon*/
		public static final ImageIcon plotGreenFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/GreenPlotFrameIcon.gif"));
	    /** red plot Icon*/
		public static final ImageIcon plotRedFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/RedPlotFrameIcon.gif"));	
	    /** freq vs scan number plot Icon*/
		public static final ImageIcon plotAreaFrameIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/FreqVScanNumFrameIcon.gif"));
	    
		 /** 3d plot node Icon*/
	    public static final ImageIcon plot3dTreeIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/3DPlotTreeIcon.gif"));
	    /** Green plot node Icon*/
		public static final ImageIcon plotGreenTreeIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/GreenPlotTreeIcon.gif"));
	    /** red plot node Icon*/
		public static final ImageIcon plotRedTreeIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/RedPlotTreeIcon.gif"));	
	    /** freq vs scan number plot node Icon*/
		public static final ImageIcon plotAreaTreeIcon =new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/FreqVScanNumTreeIcon.gif"));
		
			
		/** 'scan' icon*/
		public static ImageIcon scanIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ScanIcon.gif"));
		
		/** 'compressed scan file' icon*/
		public static ImageIcon scanCompressedIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ScanCompressedIcon.png"));
			
		
		/** 'licence' icon*/
		public static ImageIcon licenceIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/Licence.gif"));
		
		/** 'excel file' icon */
		public static ImageIcon excelIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ExcelIcon.gif"));
	    /** 'Convert scan data to csv format' icon */
		public static ImageIcon excelFrameIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ExcelFrameIcon.gif"));
		
		
	    /** 1550e receiver icon used as RadioDevice icon */
		public static ImageIcon wr1550eIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/1550e-small.gif"));
		
	    /** AR3000A receiver icon used as RadioDevice icon */
		public static ImageIcon ar3000AIcon=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/AR3000A-small.gif"));
		
		
		/** Error dialog banner */
		public static ImageIcon errorDialogBanner=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/ErrorDialogBanner.gif"));
		/** Location Dialog Banner */
		public static ImageIcon locationDialogBanner=new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/LocationDialogBanner.gif"));
}
