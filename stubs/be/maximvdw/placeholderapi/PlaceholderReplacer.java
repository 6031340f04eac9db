// Stand-in for MVdWPlaceholderAPI's PlaceholderReplacer: answers one registered placeholder.
package be.maximvdw.placeholderapi;

public interface PlaceholderReplacer {
    String onPlaceholderReplace(PlaceholderReplaceEvent event);
}
