// Stand-in for Bukkit's org.bukkit.block.Sign: the four lines of a sign block, kept by its World.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        String[] kept = block.getWorld().signLines(block.getX(), block.getY(), block.getZ());
        lines = kept != null ? kept : new String[] { "", "", "", "" };
    }

    public String[] getLines() {
        return lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** Writes the block and its four lines. */
    @Override
    public boolean update() {
        super.update();
        Block b = getBlock();
        b.getWorld().setSignLines(b.getX(), b.getY(), b.getZ(), lines);
        return true;
    }
}
