// Stand-in for Bukkit's org.bukkit.metadata.MetadataValue: a value a plug-in attached to a player.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    protected MetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    public Object value() {
        return value;
    }

    public String asString() {
        return value == null ? "" : value.toString();
    }

    /**
     * Unlike Bukkit's, asInt gives 0 for a numeric string, and asBoolean gives false for anything
     * but a Boolean, where Bukkit also reads numbers and strings.
     */
    public int asInt() {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean asBoolean() {
        return value instanceof Boolean ? (Boolean) value : false;
    }
}
