/*
 * File chooser filter limited to directories and existing .sss settings files.
 */
package rfss.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SpectrumScannerSettingsFileFilter extends FileFilter {
  
  public static SpectrumScannerSettingsFileFilter instance = new SpectrumScannerSettingsFileFilter();
  
  /**
   * The suffix test is case-sensitive, and a path that does not exist is rejected even when its
   * name ends in .sss.
   */
  public boolean accept(File pathname) {
    if(pathname.exists()){
      if(pathname.isDirectory()) return true;
      String fileName	=	pathname.getName();
      if((fileName.endsWith(".sss"))){
        return true;
      }
    }
    return false;
  }
  
  public String getDescription() {
    return "Spectrum Scan Settings (.sss)";
  }
  
}
