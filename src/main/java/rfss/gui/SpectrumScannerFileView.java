/*
 * Gives file choosers an icon by extension for existing .ssd, .csv and .sss files.
 */
package rfss.gui;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class SpectrumScannerFileView extends FileView {
  
  /**
   * The extension check ignores case; returning null leaves other files and missing paths to the
   * chooser's default icon.
   */
  public Icon getIcon(File f){
    if((f.exists())){
      if(f.getName().toLowerCase().endsWith(".ssd")){
        return Icons.scanIcon;
      } else if(f.getName().toLowerCase().endsWith(".csv")){
        return Icons.excelIcon;
      }else if(f.getName().toLowerCase().endsWith(".sss")){
        return Icons.scanParamsIcon;        
      }
    }
    return null;        
  }
  
}
