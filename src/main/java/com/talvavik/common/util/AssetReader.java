/*
 * Loads a packaged asset as one string, adding a newline after every line read. On any IOException
 * the error goes to the shared log and null is returned instead of partial text.
 */
package com.talvavik.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

  public static String readAsset(Context c, String fileName) {
    BufferedReader reader = null;
    String text = null;
    try {
      // InputStreamReader without a charset decodes with the platform default.
      reader = new BufferedReader(new InputStreamReader(c.getAssets().open(
          fileName)));

      StringBuilder builder = new StringBuilder();
      String line = null;

      while ((line = reader.readLine()) != null) {
        builder.append(line).append('\n');
      }
      text = builder.toString();
    } catch (IOException e) {
      LogUtils.logException(e, c);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          LogUtils.logException(e, c);
        }
      }
    }
    return text;
  }

}
