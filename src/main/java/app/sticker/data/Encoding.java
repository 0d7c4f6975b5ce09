/*
 * Keeps a two-way mapping between integer codes and names, filled by subclasses through addEntry
 * and read by code.
 */
package app.sticker.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Encoding {
  /**
   * An initial capacity of 250 rounds up to a 256-bucket table, which with the default 0.75 load
   * factor resizes after 192 entries.
   */
  protected Map codeToName = new HashMap(250);
  protected Map nameToCode = new HashMap(250);

  /**
   * A repeated code or name replaces the earlier entry in that map.
   */
  protected void addEntry(int code, String name) {
    codeToName.put(Integer.valueOf(code), name);
    nameToCode.put(name, Integer.valueOf(code));
  }

  public Map getCodeToNameMap() {
    // A read-only view over the live map, so later addEntry calls show through it.
    return Collections.unmodifiableMap(codeToName);
  }

  public String getName(int index) {
    String name = (String)codeToName.get(Integer.valueOf(index));
    // Unknown codes give ".notdef", never null.
    return name != null?name:".notdef";
  }
}
