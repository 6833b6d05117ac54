/*
 * Static helpers that read memory and storage sizes and turn them into display strings.
 * getTotalRAM parses the kilobyte count from the first line of /proc/meminfo and scales it to two
 * decimals; the storage methods multiply the StatFs block size by a block count and pass the byte
 * total to formatSize. The two formats differ: RAM text keeps decimals and puts a space before the
 * unit, while storage text truncates and joins the unit with no space.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryInformation {

    /**
     * True only for the exact mounted state; storage mounted read-only counts as not available.
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    //Information main memory - RAM (Total Memory Information), read from the first line of /proc/meminfo
    public static String getTotalRAM() {

        DecimalFormat precision = new DecimalFormat("#.##");

        String totalRAM = "";

        RandomAccessFile reader = null;
        String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Keeps the last run of digits on the line; for "MemTotal: 3809036 kB" that is
            // 3809036.
            Matcher totalRam = Pattern.compile("(\\d+)").matcher(load);
            String totalRAMValue = "";
            while (totalRam.find()) {
                totalRAMValue = totalRam.group(1);
            }
            reader.close();

            // With no digits on the line the value is empty, and parseDouble throws a
            // NumberFormatException that the IOException handler does not catch.
            double sizeRam = Double.parseDouble(totalRAMValue);
            // The input is in kilobytes, so 3809036 gives gb of about 3.6326, formatted as "3.63
            // GB".
            double mb = sizeRam / 1024;
            double gb = sizeRam / 1048576;
            double tb = sizeRam / 1073741824;
            if (tb > 1) {
                totalRAM = precision.format(tb).concat(" TB");
            } else if (gb > 1) {
                totalRAM = precision.format(gb).concat(" GB");
            } else if (mb > 1) {
                totalRAM = precision.format(mb).concat(" MB");
            } else {
                totalRAM = precision.format(sizeRam).concat(" KB");
            }
        } catch (IOException ex) {
            // On a read failure the empty string set above is returned.
            ex.printStackTrace();
        }

        return totalRAM;
    }

    //Information auxiliary memory (Phone storage)
    //Information internal (Storage)
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are widened to long before they are multiplied, so the byte total
        // is computed in long arithmetic.
        long blockSize = stat.getBlockSize();
        // Counts only blocks available to applications, which can be fewer than all free blocks.
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    //Information external memory (SD card)
    public static String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return formatSize(totalBlocks * blockSize);
        } else {
            // Callers get null when storage is not mounted and must handle it.
            return null;
        }
    }

    /**
     * Divides by 1024 with truncation, up to GB at most, then groups the digits by three with
     * commas and appends the suffix with no space. 2,000,000 bytes gives "1MB" and
     * 5,000,000,000 gives "4GB". Sizes under 1024 get no suffix.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts from the right every three digits: "1234567" gets commas at offsets 4 and 1,
        // giving "1,234,567". A value from 1000 to 1023 in any unit also gets one, as in
        // "1,000KB".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
