/*
 * File chooser filter that accepts directories and existing files with any of the three extensions
 * declared here: data, compressed data and settings.
 */
package rfss.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SpectrumScannerFileFilter extends FileFilter {

  /**
   * Shared instance, so choosers can reuse one filter.
   */
  public static SpectrumScannerFileFilter instance = new SpectrumScannerFileFilter();
  
  public static final String RFSS_COMPRESSED_DATA_FILE_EXTENSION = ".ssd";
  public static final String RFSS_DATA_FILE_EXTENSION = ".xml";
  public static final String RFSS_SETTINGS_FILE_EXTENSION = ".sss";
    
  /**
   * The suffix test is case-sensitive, and paths that do not exist are rejected whatever their
   * name.
   */
  public boolean accept(File pathname) {
    if(pathname.exists()){
      if(pathname.isDirectory()) return true;
      String fileName	=	pathname.getName();
      if((fileName.endsWith(RFSS_DATA_FILE_EXTENSION))||
         (fileName.endsWith(RFSS_COMPRESSED_DATA_FILE_EXTENSION))||
         (fileName.endsWith(RFSS_SETTINGS_FILE_EXTENSION))){
        return true;
      }
    }
    return false;
  }
    
  public String getDescription(){
    return "All Spectrum Scanner Files (.sss .ssd .xml)";
  }
  
}
