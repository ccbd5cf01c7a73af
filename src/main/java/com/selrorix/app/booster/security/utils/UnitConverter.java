/*
 * Each constant holds its size in bytes; convert scales the input to bytes, then picks the largest
 * unit that does not exceed it.
 */
package com.selrorix.app.booster.security.utils;

import java.util.Locale;

/**
 * 存储单位换算：UnitConverter.B.convert(字节数) 得到可读的大小，如 "12.50MB"
 */
public enum UnitConverter {
    B(1L),
    KB(1024L),
    MB(1024L * 1024),
    GB(1024L * 1024 * 1024);

    private final long mBytes;

    UnitConverter(long bytes) {
        mBytes = bytes;
    }

    /**
     * @param size 以当前单位计的大小
     * @return 换算到合适单位后的文字
     */
    public String convert(long size) {
        long bytes = size * mBytes;
        UnitConverter unit = B;
        // values() runs from B to GB, so the last unit that fits wins: 13107200 bytes passes B, KB
        // and MB, giving 12.50MB.
        for (UnitConverter u : values()) {
            if (bytes >= u.mBytes) {
                unit = u;
            }
        }
        // Plain bytes print without decimals, for example 512B.
        if (unit == B) {
            return bytes + B.name();
        }
        return String.format(Locale.US, "%.2f%s", (double) bytes / unit.mBytes, unit.name());
    }
}
