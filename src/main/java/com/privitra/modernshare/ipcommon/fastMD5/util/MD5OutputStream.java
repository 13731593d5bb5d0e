package com.privitra.modernshare.ipcommon.fastMD5.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.privitra.modernshare.ipcommon.fastMD5.io.NullOutputStream;

/**
 * The class implements the output stream filter for calculating MD5 checksum of the bytes written through it.
 */
public class MD5OutputStream extends FilterOutputStream
{
    private MD5 md5;

   /**
    * Creates the MD5 filter combined with the specified output stream.
    * Checksum is updated every time the write() method is called.
    * @param out the underlying output stream
    */
    public MD5OutputStream(OutputStream out)
    {
        super(out);
        md5 = new MD5();
    }

    @Override
    public void write(int b) throws IOException
    {
        // Writes to the underlying stream first, so a failed write throws before the checksum sees
        // the bytes.
        out.write(b);
        md5.update((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        // Only bytes b[off..off+len-1] are forwarded and hashed; the two calls must use the same
        // range or the digest drifts from the output.
        out.write(b, off, len);
        md5.update(b, off, len);
    }

    /**
     * Returns the MD5 of everything written so far through this filter.
     */
    public byte[] digest()
    {
        return md5.digest();
    }

    public MD5 getMD5()
    {
        return md5;
    }
    
    public static void main(String[] arg)
    {
    	try
    	{
    		MD5OutputStream out = new MD5OutputStream(new NullOutputStream());
    		InputStream in = new BufferedInputStream(new FileInputStream(arg[0]));

    		byte[] buffer = new byte[65536];
    		int n = 0;

    		// Reads in 64 KiB chunks; only the n bytes actually read are hashed, so a short final
    		// read is handled.
    		while ((n=in.read(buffer)) != -1)
    		{
    			out.write(buffer, 0, n);
    		}

    		System.out.println(MD5.toHex(out.digest())+ "  " + arg[0]);
    		in.close();
    		out.close();

    	}

    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

}
