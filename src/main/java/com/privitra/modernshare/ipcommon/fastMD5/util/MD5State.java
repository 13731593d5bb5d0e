package com.privitra.modernshare.ipcommon.fastMD5.util;

/**
 * Used for storing the state of the MD5 class. (4 ints + 64 bytes + 1 long)
 */ 
class MD5State
{
    /** 64 byte input buffer */
    byte buffer[];
    /** 128-bit state */
    int state[];
    /** 64-bit character count */
    long count;

    public MD5State()
    {
        buffer = new byte[64];
        count = 0;
        state = new int[4];
        // Standard MD5 initial chaining values; changing them changes every digest.
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    /**
     * Copy constructor: copies the buffer, the four state words and the count, so the copy can go
     * on independently of the original.
     */
    public MD5State(MD5State from)
    {
        this();
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = from.buffer[i];
        }
        for (int i = 0; i < state.length; i++)
        {
            state[i] = from.state[i];
        }
        count = from.count;
    }
}
