/*
 * Mutable SM4 settings: mode starts at 1, padding is on, and sk is a 32-entry array.
 */
package cn.com.torlario.icsp.commons.util;

public class SM4Context
{
    public int mode;

    public long[] sk;

    public boolean isPadding;

    public SM4Context()
    {
        this.mode = 1;
        this.isPadding = true;
        this.sk = new long[32];
    }
}
