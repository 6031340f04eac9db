package pl.renvevel.entity;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders keys by their value in the map, largest first. Equal values are ordered by key, so two
 * different keys never compare as 0 and a TreeMap built on it keeps every entry.
 */
public class ValueComparator implements Comparator<String> {
    private final Map<String, Integer> base;

    public ValueComparator(Map<String, Integer> base) {
        this.base = base;
    }

    @Override
    public int compare(String a, String b) {
        int byValue = base.get(b).compareTo(base.get(a));
        return byValue != 0 ? byValue : a.compareTo(b);
    }
}
