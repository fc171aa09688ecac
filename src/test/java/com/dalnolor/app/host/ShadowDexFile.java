package com.dalnolor.app.host;
import dalvik.system.DexFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
/** Host stand-in: lists the classes on the class path, as a device lists those in its dex file (Sugar ORM finds its tables this way). */
@Implements(DexFile.class)
public class ShadowDexFile {
  /**
   * The path is ignored: every DexFile lists the whole class path.
   */
  @Implementation protected void __constructor__(String path) {}
  @Implementation protected Enumeration<String> entries() {
    List<String> names = new ArrayList<>();
    // Only directories are walked; jar files on the class path add no names.
    for (String root : System.getProperty("java.class.path").split(File.pathSeparator)) {
      File dir = new File(root);
      if (dir.isDirectory()) walk(dir, dir, names);
    }
    return Collections.enumeration(names);
  }
  private static void walk(File root, File f, List<String> out) {
    File[] kids = f.listFiles();
    if (kids == null) return;
    for (File k : kids) {
      if (k.isDirectory()) walk(root, k, out);
      else if (k.getName().endsWith(".class")) {
        String rel = root.toURI().relativize(k.toURI()).getPath();
        // Drops ".class" (6 characters) and turns slashes into dots, so com/x/A$B.class gives
        // com.x.A$B.
        out.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
      }
    }
  }
}
