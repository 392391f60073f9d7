/*
 * Caches values behind soft references in a HashMap, so the garbage collector may reclaim them
 * under memory pressure. get returns null for both missing and reclaimed entries, and put and
 * remove return the replaced value only if it is still reachable.
 */
package jxl.Live360.org;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftCache {
   private HashMap map;
   public SoftCache() {
      map = new HashMap();
   }
   public Object get(Object key) {
      Object result = null;
      SoftReference softRef = (SoftReference)map.get(key);
      if (softRef != null) {
         result = softRef.get();
      }
      return result;
   }
   public Object put(Object key, Object value) {
      Object result = null;
      SoftReference softRef = (SoftReference)map.put(key, new SoftReference(value));
      if (softRef != null) {
         result = softRef.get();
         // Clearing the replaced reference lets its value be collected even if someone else still
         // holds that reference.
         softRef.clear();
      }
      return result;
   }
   public Object remove(Object key) {
      Object result = null;
      SoftReference softRef = (SoftReference)map.remove(key);
      if (softRef != null) {
         result = softRef.get();
         softRef.clear();
      }
      return result;
   }
}
