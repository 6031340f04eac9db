/*
 * Holds all mutable state of one island as a serializable bean, with a fixed grid cell and hash
 * and everything else changeable through setters. Name lookups lower-case their argument, so
 * member checks ignore case. The list and map getters hand out the live collections, so changes
 * made through them are stored directly. The open-state helpers test openStatus against the
 * OpenState values.
 */
package pl.renvevel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

import pl.renvevel.RenveVel.OpenState;

/**
 * One island: its grid cell, owner, party and settings. Written to the dat files as it is.
 * Member and blocked names are kept in lower case.
 */
public class SimpleIsland implements Serializable {
    /**
     * Java serialization refuses to read a stored island whose serialVersionUID differs from this
     * one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The grid cell coordinates; together with hash, they cannot change after construction.
     */
    private final int x, z;
    private final String hash;
    private String owner;
    private UUID ownerUUID;
    /**
     * This live list is also returned by getMembers; addMember keeps it free of duplicates, but
     * direct adds through the getter do not.
     */
    private final List<String> members = new ArrayList<>();
    private final List<String> blockedPlayers = new ArrayList<>();
    private MyLocation location;
    private final Map<String, MyLocation> homes = new HashMap<>();
    private boolean locked, purgeProtected, visitBlocked, autoFly;
    /**
     * Starts as CLOSED, so a new island reports false from both isStateOpened and isStateAnyOpened
     * until setOpenStatus is called.
     */
    private OpenState openStatus = OpenState.CLOSED;
    private int regionSpacing;
    /**
     * If a stored island lacks these fields, deserialization leaves them false, because field
     * initializers run only on construction.
     */
    private boolean animalsSpawn = true, mobsSpawn = true;
    private String welcomeMessage, schematic;
    private int points, level;
    private long createTime, ownerLoginTime;

    public SimpleIsland(int x, int z, String hash) {
        this.x = x;
        this.z = z;
        this.hash = hash;
    }

    public int getX() { return x; }

    public int getZ() { return z; }

    public String getHash() { return hash; }

    public String getOwner() { return owner; }

    public void setOwner(String owner) { this.owner = owner; }

    public UUID getOwnerUUID() { return ownerUUID; }

    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    public List<String> getMembers() { return members; }

    public void addMember(String name) {
        // Lower-cases the name before both the check and the add, so "Bob" and "bob" count as one
        // member. A null name throws NullPointerException.
        if (!members.contains(name.toLowerCase())) members.add(name.toLowerCase());
    }

    /**
     * Removes the lower-cased name if present; an absent name leaves the list unchanged.
     */
    public void removeMember(String name) { members.remove(name.toLowerCase()); }

    public boolean isMember(String name) { return members.contains(name.toLowerCase()); }

    public List<String> getBlockedPlayers() { return blockedPlayers; }

    /**
     * Only the query is lower-cased, so entries added through getBlockedPlayers must already be
     * lower case to match.
     */
    public boolean isPlayerBlocked(String name) { return blockedPlayers.contains(name.toLowerCase()); }

    public MyLocation getLocation() { return location; }

    /**
     * Copies the coordinates and facing but not the world, so later changes to loc do not affect
     * the island.
     */
    public void setLocation(Location loc) { location = new MyLocation(loc); }

    /**
     * Keys are used exactly as given, without lower-casing; returns null when no home has that
     * name.
     */
    public MyLocation getHome(String name) { return homes.get(name); }

    public Map<String, MyLocation> getHomes() { return homes; }

    public boolean isLocked() { return locked; }

    public void setLocked(boolean locked) { this.locked = locked; }

    public OpenState getOpenStatus() { return openStatus; }

    public void setOpenStatus(OpenState openStatus) { this.openStatus = openStatus; }

    public boolean isStateOpened() { return openStatus == OpenState.OPENED; }

    public boolean isStateOpenedOffline() { return openStatus == OpenState.OPENED_OFFLINE; }

    /**
     * True for OPENED_OFFLINE as well as OPENED, and for every state other than CLOSED.
     */
    public boolean isStateAnyOpened() { return openStatus != OpenState.CLOSED; }

    public boolean isPurgeProtected() { return purgeProtected; }

    public void setPurgeProtected(boolean purgeProtected) { this.purgeProtected = purgeProtected; }

    public boolean isVisitBlocked() { return visitBlocked; }

    public void setVisitBlocked(boolean visitBlocked) { this.visitBlocked = visitBlocked; }

    public int getRegionSpacing() { return regionSpacing; }

    public void setRegionSpacing(int regionSpacing) { this.regionSpacing = regionSpacing; }

    public boolean getAnimalsSpawn() { return animalsSpawn; }

    public void setAnimalsSpawn(boolean animalsSpawn) { this.animalsSpawn = animalsSpawn; }

    public boolean getMobsSpawn() { return mobsSpawn; }

    public void setMobsSpawn(boolean mobsSpawn) { this.mobsSpawn = mobsSpawn; }

    public boolean isAutoFlyEnabled() { return autoFly; }

    public String getWelcomeMessage() { return welcomeMessage; }

    public int getPoints() { return points; }

    public void setPoints(int points) { this.points = points; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public String getSchematic() { return schematic; }

    public void setSchematic(String schematic) { this.schematic = schematic; }

    public long getCreateTime() { return createTime; }

    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public long getOwnerLoginTime() { return ownerLoginTime; }

    public void setOwnerLoginTime(long ownerLoginTime) { this.ownerLoginTime = ownerLoginTime; }
}
