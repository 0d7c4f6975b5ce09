/*
 * Builds an Encoding from a caller's code-to-name map at construction.
 */
package app.sticker.data;

import java.util.Map;
import java.util.Set;

public class BuiltInEncoding extends Encoding {
  /**
   * Copies every entry into both lookups. Keys must be Integer and values String.
   */
  public BuiltInEncoding(Map codesToNames) {
    // A key or value of the wrong type throws ClassCastException, and a null key fails when it is
    // unboxed to int.
    for (Map.Entry entry : (Set<Map.Entry>)codesToNames.entrySet()) {
      addEntry((Integer)entry.getKey(), (String)entry.getValue());
    }
  }
}
