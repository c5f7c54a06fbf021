package main;

/**
 * The log of the whole program. Level 0 is quiet (the default), 1 terse, 2 verbose.
 * Errors are always printed, to standard error; debug lines only at the verbose level.
 */
public class CmsLog {

  /**
   * This is static, so setLevel takes effect for every caller at once.
   */
  private static int logLevel = 0;

  public static void setLevel(int level)
  {
    logLevel = level;
  }

  public static int getLogLevel()
  {
    return logLevel;
  }

  public static void error(String msg)
  {
    // Errors ignore the level.
    System.err.println(msg);
  }

  public static void debug(String msg)
  {
    // Any level of 2 or more prints debug lines; 0 and 1 print none.
    if (logLevel >= 2) {
      System.out.println(msg);
    }
  }

} /* CmsLog */
