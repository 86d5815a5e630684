/*
 * File chooser filter that shows directories and existing files ending in .xml or .ssd.
 */
package rfss.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SpectrumScannerDataFileFilter extends FileFilter {
	
	public static SpectrumScannerDataFileFilter instance = new SpectrumScannerDataFileFilter();
	
	/**
	 * The suffix test is case-sensitive, and a path that does not exist is rejected even when its
	 * name matches.
	 */
	public boolean accept(File pathname) {
		if(pathname.exists()){
			if(pathname.isDirectory()) return true;
			String fileName	=	pathname.getName();
			if((fileName.endsWith(".xml"))||(fileName.endsWith(".ssd"))){
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return "Spectrum Scanner Data (.ssd .xml)";
	}
}
