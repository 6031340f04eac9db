// Stand-in for WorldEdit's SchematicFormat: reads MCEdit .schematic files (gzip NBT) into a clipboard.
package com.sk89q.worldedit.schematic;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.data.DataException;

import java.io.File;
import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;

public class SchematicFormat {
    private static final SchematicFormat MCEDIT = new SchematicFormat();
    /** Most uncompressed bytes read from one file. */
    private static final long MAX_BYTES = 64L * 1024 * 1024;

    /** The MCEdit format, the only one known, for a file that reads as gzip NBT; null for any other or a missing file. */
    public static SchematicFormat getFormat(File file) {
        try {
            BinaryTagIO.reader(MAX_BYTES).read(file.toPath(), BinaryTagIO.Compression.GZIP);
            return MCEDIT;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Reads Width, Height, Length, Blocks and Data; AddBlocks and the rest are ignored. */
    public CuboidClipboard load(File file) throws IOException, DataException {
        CompoundBinaryTag root;
        try {
            root = BinaryTagIO.reader(MAX_BYTES).read(file.toPath(), BinaryTagIO.Compression.GZIP);
        } catch (RuntimeException e) {
            throw new DataException("Unreadable schematic " + file + ": " + e);
        }
        int width = size(root, "Width");
        int height = size(root, "Height");
        int length = size(root, "Length");
        long cells = (long) width * height * length;
        if (cells > Integer.MAX_VALUE) {
            throw new DataException("Schematic too large: " + width + "x" + height + "x" + length);
        }
        int volume = (int) cells;
        byte[] blocks = bytes(root, "Blocks", volume);
        byte[] data = bytes(root, "Data", volume);
        int[] ids = new int[volume];
        byte[] datas = new byte[volume];
        for (int i = 0; i < volume; i++) {
            // Because AddBlocks is skipped, ids stop at 255 here. WorldEdit's MCEdit reader adds
            // its high bits to reach larger ids.
            ids[i] = blocks[i] & 0xFF;
            datas[i] = (byte) (data[i] & 0x0F);
        }
        // WEOrigin and WEOffset are not read, so this clipboard has no offset, unlike WorldEdit's.
        return new CuboidClipboard(width, height, length, ids, datas);
    }

    private static int size(CompoundBinaryTag root, String key) throws DataException {
        BinaryTag tag = root.get(key);
        if (!(tag instanceof NumberBinaryTag)) {
            throw new DataException("Schematic has no " + key);
        }
        int value = ((NumberBinaryTag) tag).intValue();
        if (value < 0) {
            throw new DataException("Schematic " + key + " is negative: " + value);
        }
        return value;
    }

    private static byte[] bytes(CompoundBinaryTag root, String key, int volume) throws DataException {
        BinaryTag tag = root.get(key);
        if (!(tag instanceof ByteArrayBinaryTag)) {
            throw new DataException("Schematic has no " + key);
        }
        byte[] value = ((ByteArrayBinaryTag) tag).value();
        if (value.length < volume) {
            throw new DataException("Schematic " + key + " holds " + value.length + " of " + volume + " blocks");
        }
        return value;
    }
}
