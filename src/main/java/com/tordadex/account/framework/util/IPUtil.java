/*
 * Converts dotted IPv4 text to a long and back: ip2Int packs the four octets big-endian, and
 * int2Ip takes each octet out with the mask and shift at the same index.
 */
package com.tordadex.account.framework.util;

public class IPUtil {
    private final static int[] offset = {24, 16, 8, 0};

    private final static int[] mask = {0xFF000000, 0xFF0000, 0xFF00, 0xFF};

    public static long ip2Int(String ip) {
        if (ip == null || ip.trim().equals("")) return -1;
        String[] a = ip.split("\\.");
        long[] n = new long[a.length];
        for (int i = 0; i < n.length; i++) n[i] = Long.parseLong(a[i]);
        return (n[0] << 24) + (n[1] << 16) + (n[2] << 8) + n[3];
    }

    public static String int2Ip(long n) {
        int[] a = new int[4];
        for (int i = 0; i < 4; i++) {
            a[i] = (int) ((n & mask[i]) >> offset[i]);
            if (a[i] < 0) a[i] = 255 + a[i] + 1;
        }
        return new StringBuilder().append(a[0]).append(".").append(a[1]).append(".").append(a[2]).append(".").append(a[3]).toString();
    }
}
