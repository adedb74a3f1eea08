/*
 * Small file helpers. readFile returns a file's text with every line ending normalised to "\n".
 * copyFile byte-copies a regular file and lets an integer mode decide what happens when the target
 * already exists.
 */
package com.talvavik.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

  public static String readFile(File file) throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(file));
    String line = null;
    StringBuilder stringBuilder = new StringBuilder();
    String ls = "\n";

    try {
      // Each line, including the last, is followed by "\n", so "\r\n" endings become "\n" and a
      // trailing newline is always present for non-empty content.
      while ((line = reader.readLine()) != null) {
        stringBuilder.append(line);
        stringBuilder.append(ls);
      }
    } finally {
      reader.close();
    }
    return stringBuilder.toString();
  }

  /**
   * Does nothing when src is not a regular file. Mode 1 deletes an existing target file, 2 writes
   * to a free numbered name, 4 leaves an existing target alone, and any other value overwrites,
   * since FileOutputStream truncates the target.
   */
  public static void copyFile(File src, File dest, int onExist) throws IOException {
    if (src.isFile()) {
      // file
      byte[] buffer = new byte[4096];
      BufferedInputStream in = null;
      BufferedOutputStream out = null;
      try {
        switch (onExist) {
        case 2:
          // pick a free "name~n.ext" beside the target
          String name = dest.getName();
          String ext = "";
          int dot = name.lastIndexOf('.');
          // A leading dot does not count as an extension: ".bashrc" becomes ".bashrc~1", while
          // "notes.txt" becomes "notes~1.txt", then "notes~2.txt".
          if (dot > 0) {
            ext = name.substring(dot);
            name = name.substring(0, dot);
          }
          int i = 1;
          File file = dest;
          while (file.exists()) {
            String parent = dest.getParent();
            String newName = name + "~" + i + ext;
            file = new File(parent, newName);
            i++;
          }
          dest = file;
          break;
        case 1:
          // replace an existing file
          if (dest.isFile()) {
            dest.delete();
          }
          break;
        case 4:
          // keep an existing target untouched
          if (dest.exists()) { return; }
          break;
        default:
          break;
        }
        in = new BufferedInputStream(new FileInputStream(src));
        out = new BufferedOutputStream(new FileOutputStream(dest));

        int count;
        while ((count = in.read(buffer)) != -1) {
          out.write(buffer, 0, count);
        }
      } catch (IOException e) {
        throw (e);
      } finally {
        try {
          // The input stream is closed before the output stream, whose close also flushes the
          // buffered bytes to dest.
          if (in != null) {
            in.close();
          }
          if (out != null) {
            out.close();
          }
        } catch (IOException e) {
          throw e;
        }
      }
    }
  }

}
