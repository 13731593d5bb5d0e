package com.privitra.modernshare.ipcommon.fastMD5.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksum; the digest itself is computed by java.security.MessageDigest.
 */
public class MD5
{
    /**
     * Holds one running digest. Like MessageDigest, an instance must not be shared between
     * threads.
     */
    private final MessageDigest md;

    public MD5()
    {
        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public void update(byte b)
    {
        md.update(b);
    }

    public void update(byte[] b, int off, int len)
    {
        md.update(b, off, len);
    }

    /**
     * Returns the 16-byte digest of everything updated so far and resets the state.
     */
    public byte[] digest()
    {
        return md.digest();
    }

    /**
     * Lower-case hexadecimal form of a digest, as md5sum prints it.
     */
    public static String toHex(byte[] hash)
    {
        // Example: {0x0f, 0xa0} gives "0fa0".
        StringBuilder buf = new StringBuilder(hash.length * 2);
        for (byte b : hash)
        {
            buf.append(String.format("%02x", b & 0xff));
        }
        return buf.toString();
    }

    /**
     * Hexadecimal MD5 of the given bytes.
     */
    public static String hexDigest(byte[] data)
    {
        MD5 md5 = new MD5();
        md5.update(data, 0, data.length);
        return toHex(md5.digest());
    }

    /**
     * MD5 digest of a file's contents.
     */
    public static byte[] getHash(File file) throws IOException
    {
        MD5 md5 = new MD5();
        // Reads the whole file into memory at once, so memory use grows with file size.
        byte[] data = Files.readAllBytes(file.toPath());
        md5.update(data, 0, data.length);
        return md5.digest();
    }
}
