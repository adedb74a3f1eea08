/*
 * Keeps a single crash log, log.txt, in the app directory. writeLog and logException replace its
 * whole contents with device details followed by the message, and readLog reads it back.
 */
package com.talvavik.common.util;

import android.content.Context;
import android.os.Build;

import com.talvavik.note.util.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

  public static String getDeviceInfo() {
    StringBuilder s = new StringBuilder();
    s.append("\nModel:" + Build.MODEL);
    s.append("\nVersion:" + Build.VERSION.RELEASE);
    s.append("\n\n");
    return s.toString();
  }

  /**
   * Returns null when the file is missing or unreadable; the Context argument is not used.
   */
  public static String readLog(Context c) {
    String text = null;
    try {
      BufferedReader reader =
          new BufferedReader(new FileReader(StoragePaths.getAppDir() + File.separator + "log.txt"));
      StringBuilder builder = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null) {
        builder.append(line).append('\n');
      }
      reader.close();
      text = builder.toString();
    } catch (IOException e) {}
    return text;
  }

  public static String getStackTrace(Throwable t) {
    // A null throwable gives an empty string, which writeLog turns into an empty log file.
    if (t == null) return "";

    final StringWriter result = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(result);
    t.printStackTrace(printWriter);
    return result.toString();
  }

  public static void writeLog(String s, Context c) {
    // The directory is created first because FileWriter cannot create missing parent directories.
    new File(StoragePaths.getAppDir()).mkdirs();
    try {
      BufferedWriter writer =
          new BufferedWriter(new FileWriter(StoragePaths.getAppDir() + File.separator + "log.txt"));
      String logText = "";
      if (!StringUtils.isEmpty(s)) {
        String deviceInfo = getDeviceInfo();
        logText = deviceInfo + s;
      }
      writer.write(logText);
      writer.close();
    } catch (IOException ex) {}
  }

  public static void logException(Throwable e, Context cxt) {
    writeLog(getStackTrace(e), cxt);
  }

}
