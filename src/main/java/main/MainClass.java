/*
 * Reads command-line flags, parses the data-model XML under the given build root with a SAX
 * builder, and exposes the parsed profiles and valid-string arrays through static fields. In GUI
 * mode it then builds the primary tree, cross-references it, and opens the desktop. The
 * save-needed flag is kept in step with the desktop through the two setters at the end.
 */
package main;

import core.AllProfiles;
import core.AllValidStringArrays;
import core.SaxCallbackBuilder;
import core.TreeCrossReferencer;

import gui.Desktop;

import javax.swing.JTree;

public class MainClass {

  /**
   * Set by flags in main; when neither mode flag is given, main still takes the GUI path.
   */
  public static boolean guiMode = false;
  public static boolean generateMode = false;
  /**
   * Mirrors the desktop's save state and is changed only by setSaveNeeded and clearSaveNeeded.
   */
  public static boolean isSaveNeeded = false;

  public static String buildRoot = null;
  public static final String DATA_MODEL_FILENAME = "cms-data-model.xml";


  private static SaxCallbackBuilder builder;
  public static Desktop desktop;
  public static JTree primaryJTree;

  public static AllProfiles allProfiles;
  public static AllValidStringArrays allValidStringArrays;


  /**
   * Exits the process with -1, so code after a call to it never runs.
   */
  public static void usage()
  {
    CmsLog.error("Usage: java -jar DataModelSuite.jar [-verbose|-terse|-quiet] [-gui|-generate] [-tr_editor|-brcm_dev|-custom_dev|-read_only] -buildroot path_to_commengine_dir");
    CmsLog.error("       default is -quiet, -gui, -read_only");

    java.lang.Runtime.getRuntime().exit(-1);

  }
  
  public static void main(String args[]) {

    // Log-level flags get their own first pass so the level is set before the other flags are
    // handled; if several are given, the last one wins.
    for (int i=0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("-verbose")) {
        CmsLog.setLevel(2);
      } else if (args[i].equalsIgnoreCase("-terse")) {
        CmsLog.setLevel(1);
      } else if (args[i].equalsIgnoreCase("-quiet")) {
        CmsLog.setLevel(0);
      }
    }


    for (int i=0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("-gui")) {
        guiMode = true;
      } else if (args[i].equalsIgnoreCase("-generate")) {
        generateMode = true;
      } else if (args[i].equalsIgnoreCase("-buildroot")) {
        // -buildroot takes the next argument; if there is none, usage exits, so args[i] below is
        // never read past the end.
        if (++i >= args.length) {
          usage();
        }
        buildRoot = args[i];
      } else if (args[i].equalsIgnoreCase("-tr-editor") ||
                 args[i].equalsIgnoreCase("-tr_editor") ||
                 args[i].equalsIgnoreCase("-treditor")) {
        EditMode.setTrEditorMode();
      } else if (args[i].equalsIgnoreCase("-brcm-dev") ||
                 args[i].equalsIgnoreCase("-brcm_dev") ||
                 args[i].equalsIgnoreCase("-brcmdev")) {
        EditMode.setBrcmDevMode();
      } else if (args[i].equalsIgnoreCase("-custom-dev") ||
                 args[i].equalsIgnoreCase("-custom_dev") ||
                 args[i].equalsIgnoreCase("-customdev")) {
        EditMode.setCustomDevMode();
      } else if (args[i].equalsIgnoreCase("-read-only") ||
                 args[i].equalsIgnoreCase("-read_only") ||
                 args[i].equalsIgnoreCase("-readonly")) {
        EditMode.setReadOnlyMode();
      }
    }

    if (guiMode && generateMode) {
      CmsLog.error("-gui and -generate are mutually exclusive.");
      usage();
    }
    if (buildRoot == null) {
      CmsLog.error("-buildroot path_to_commengine_dir must be specified.");
      usage();
    }

    // For example, buildRoot "/work/ce" gives "/work/ce/data-model/cms-data-model.xml".
    String dataModelPath = buildRoot + "/" + "data-model/" + DATA_MODEL_FILENAME;
    builder = new SaxCallbackBuilder();
    if (!builder.parse(dataModelPath)) {
      CmsLog.error("Could not parse " + dataModelPath + ", abort!");
      Runtime.getRuntime().exit(-1);
    }
    allProfiles = builder.allProfiles;
    allValidStringArrays = builder.allValidStringArrays;

    // GUI is the default when neither -gui nor -generate is given
    if (guiMode || (!guiMode && !generateMode)) {
      primaryJTree = new JTree(builder.primaryTreeModel);
      allValidStringArrays.clearAllReferences();
      TreeCrossReferencer.run();
      desktop = new Desktop();
    }

    // Only logs a message; no generation work is done.
    if (generateMode) {
      CmsLog.error("Sorry, generate mode is not supported.");
    }

  } /* main */


  /**
   * Needs desktop to be non-null, which holds only after main has taken the GUI path.
   */
  public static void setSaveNeeded() {
    isSaveNeeded = true;
    desktop.setSaveNeeded();
  }


  public static void clearSaveNeeded() {
    isSaveNeeded = false;
    desktop.clearSaveNeeded();
  }

} /* MainClass */
