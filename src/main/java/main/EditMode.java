package main;

/**
 * The edit mode of the session: 3 TR-editor, 2 BRCM-dev, 1 Custom-dev, 0 Read-Only (the default).
 */
public class EditMode {

  /**
   * This is static, so one mode holds for the whole program until it is set again.
   */
  private static int editMode = 0;

  public static void setTrEditorMode()
  {
    editMode = 3;
  }

  public static void setBrcmDevMode()
  {
    editMode = 2;
  }

  public static void setCustomDevMode()
  {
    editMode = 1;
  }

  public static void setReadOnlyMode()
  {
    editMode = 0;
  }

  public static int getEditMode()
  {
    return editMode;
  }

} /* EditMode */
