/*
 * Static helpers for arrays and files: reversing a project's elements, storing Properties under a
 * directory, mapping dotted keys to paths, reading a whole file and searching a sorted int array.
 */
package garroRio;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class Utils
{
  public static Pair[] reverseArray(Project s)
  {
    Pair[] items = s.elements;
    ArrayList res = new ArrayList();
    int n = items.length;
    while (--n >= 0) {
      res.add(items[n]);
    }
    Pair[] result = new Pair[res.size()];
    res.toArray(result);
    return result;
  }

  public static boolean storeProperties(Properties props, File dir, String name)
  {
    // Missing directories are created first. The result is true once the properties are written,
    // and false, after the stack trace is printed, if writing fails.
    dir.mkdirs();
    File f = new File(dir, name);
    try (FileWriter out = new FileWriter(f))
    {
      props.store(out, null);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }return false;
  }

  public static String toPath(String key)
  {
    // "a.b.c" becomes "a/b/c" where the separator is '/'.
    return key.replace('.', File.separatorChar);
  }

  public static String resolvePath(File dir, String name)
  {
    return new File(dir, name).getAbsolutePath();
  }

  public static byte[] readAllBytes(String f)
  {
    DataInputStream in = null;
    byte[] array = null;
    try {
      in = new DataInputStream(new FileInputStream(f));
      // The buffer is sized from available(). An EOFException from readFully is ignored, and the
      // buffer is returned as filled. Any other IOException, including a missing file, returns
      // null.
      array = new byte[in.available()];
      in.readFully(array);
    } catch (EOFException ex) {
    }
    catch (IOException ex) {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException ex2) {
        }
      }
      return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException ex2) {
        }
      }
    }
    if (in != null) {
      try {
        in.close();
      }
      catch (IOException ex) {
      }
    }
    return array;
  }

  // Searches indices 0..high; returns -2 below the first entry, -1 past the last, else the index just below the key.
  public static int binarySearch(int[] array, int low, int high, int key)
  {
    // The array must be ascending. With {10,20,30}, high 2 and key 25: mid 1 (20) moves off to 2,
    // mid 2 (30) sets len to 2, the loop stops and 1 is returned. Key 5 ends with off 0 (-2), and
    // key 35 ends with off 3 = end (-1).
    int end = high + 1;
    int off = 0;
    int len = end;
    int mid = (0 + end) / 2;
    int value = array[mid];
    while (true)
    {
      if (value == key) return mid;
      if (value < key) off = mid + 1; else len = mid;
      if (off == len) break;
      mid = (off + len) / 2;
      value = array[mid];
    }
    if (off == 0) return -2;
    if (off == end) return -1;
    return off - 1;
  }
}
