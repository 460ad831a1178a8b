/*
 * Holds the Ant element and attribute names as char arrays, ready to hand to XmlFactory, plus a
 * slash literal Value. The fields are initialized in declaration order. Some are built straight
 * from a literal, while others take the array their init helper returns. remainingInitialized is
 * set to true once initRemaining has run, last of all.
 */
package garroRio;

public abstract interface AntTokens
{
  public static final Value slash = new LiteralValue("/");
  /**
   * Whichever way a field is built, it holds the text its name shows; for example, dirAttr is
   * "dir" and valueAttr is "value".
   */
  public static final char[] basedirAttr = "basedir".toCharArray();
  /**
   * The helper's returned array is the only one this field keeps.
   */
  public static final char[] copyTask = initCopyTask();
  public static final char[] defaultTag = initDefaultTag();
  public static final char[] deleteAttr = "delete".toCharArray();
  public static final char[] dependsAttr = initDependsAttr();
  public static final char[] descriptionAttr = "description".toCharArray();
  public static final char[] destDirAttr = "destdir".toCharArray();
  public static final char[] dirAttr = initDirAttr();
  public static final char[] encodingAttr = initEncodingAttr();
  public static final char[] excludeAttr = "exclude".toCharArray();
  public static final char[] failOnErrorAttr = "failonerror".toCharArray();
  public static final char[] fileAttr = "file".toCharArray();
  public static final char[] filesetElem = "fileset".toCharArray();
  public static final char[] idAttr = "id".toCharArray();
  public static final char[] ifAttr = "if".toCharArray();
  public static final char[] includeAttr = "include".toCharArray();
  public static final char[] importAttr = initImportAttr();
  public static final char[] mkdirTask = initMkdirTask();
  public static final char[] nameAttr = "name".toCharArray();
  public static final char[] overwriteAttr = "overwrite".toCharArray();
  public static final char[] projectElem = initProjectElem();
  public static final char[] propertyElem = "property".toCharArray();
  public static final char[] pathAttr = "path".toCharArray();
  public static final char[] targetAttr = initTargetAttr();
  public static final char[] tempfileAttr = initTempfileAttr();
  public static final char[] toDirAttr = "todir".toCharArray();
  public static final char[] toFileAttr = "tofile".toCharArray();
  public static final char[] unlessAttr = "unless".toCharArray();
  public static final char[] valueAttr = initValueAttr();
  public static final char[] versionAttr = "version".toCharArray();
  /**
   * Declared last, so initRemaining runs after every other token field has been assigned.
   */
  public static final boolean remainingInitialized = initRemaining();

  // The helpers below still create the token strings that are no longer kept as fields.
  static char[] initCopyTask() {
    "ant".toCharArray();
    "antfile".toCharArray();
    "antcall".toCharArray();
    "attribute".toCharArray();
    "classname".toCharArray();
    "classpath".toCharArray();
    "classpathref".toCharArray();
    return "copy".toCharArray();
  }

  static char[] initDefaultTag() {
    "debug".toCharArray();
    "debugLevel".toCharArray();
    return "default".toCharArray();
  }

  static char[] initDependsAttr() {
    "deleteonexit".toCharArray();
    return "depends".toCharArray();
  }

  static char[] initDirAttr() {
    "destfile".toCharArray();
    return "dir".toCharArray();
  }

  static char[] initEncodingAttr() {
    "echo".toCharArray();
    return "encoding".toCharArray();
  }

  static char[] initImportAttr() {
    "includes".toCharArray();
    return "import".toCharArray();
  }

  static char[] initMkdirTask() {
    "jar".toCharArray();
    "javac".toCharArray();
    "location".toCharArray();
    "manifest".toCharArray();
    return "mkdir".toCharArray();
  }

  static char[] initProjectElem() {
    "project".toCharArray();
    // projectElem therefore holds "project".
    return "project".toCharArray();
  }

  static char[] initTargetAttr() {
    "source".toCharArray();
    "src".toCharArray();
    "srcfiles".toCharArray();
    return "target".toCharArray();
  }

  static char[] initTempfileAttr() {
    "targetfile".toCharArray();
    "taskdef".toCharArray();
    return "tempfile".toCharArray();
  }

  static char[] initValueAttr() {
    "uptodate".toCharArray();
    return "value".toCharArray();
  }

  static boolean initRemaining() {
    "zip".toCharArray();
    "unzip".toCharArray();
    "dest".toCharArray();
    // The true result is what remainingInitialized stores.
    return true;
  }
}
