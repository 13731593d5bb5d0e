/*
 * Holds a svnserve-style configuration file in memory as sections of key/value pairs. Sections and
 * keys keep the order in which they first appear. The constructor parses the file if it exists,
 * callers then read and change the maps, and save rewrites the whole file from them. Comments
 * given to setString are written above their keys. Read and write errors are logged rather than
 * thrown, so a failed load leaves an empty or partial model.
 */
package com.privitra.modernshare.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * Reads and writes the "[section]" / "key = value" files of svnserve (svnserve.conf, passwd,
 * authz). Comment lines of the file read are not kept on save.
 */
public class INIFile
{
    private final AppEnvironment context = AppEnvironment.getInstance();

    /**
     * The path is kept so that save writes to the same file, even when it did not exist at load
     * time.
     */
    private final File file;

    /** section name -> (key -> value), in file order */
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

    /** "section\nkey" -> comment written above the key */
    private final Map<String, String> comments = new LinkedHashMap<String, String>();

    public INIFile(String path)
    {
        file = new File(path);
        if (!file.exists())
        {
            // A missing file gives an empty model, and a later save creates the file.
            return;
        }
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try
            {
                Map<String, String> current = null;
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // Lines are trimmed so that indented headers, comments and pairs are still
                    // recognised.
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#") || line.startsWith(";"))
                    {
                        continue;
                    }
                    // A header such as "[ users ]" names the section "users". A header that
                    // repeats an earlier one continues that section's map through section().
                    if (line.startsWith("[") && line.endsWith("]"))
                    {
                        current = section(line.substring(1, line.length() - 1).trim());
                    }
                    else if (current != null && line.indexOf('=') > 0)
                    {
                        // Pairs are read only after a header, and only when '=' is not the first
                        // character. Lines before any header, or lines such as "=x", are dropped.
                        // The split is at the first '=', so "a = b=c" gives key "a" and value
                        // "b=c". A repeated key overwrites the value but keeps its first position.
                        int eq = line.indexOf('=');
                        current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            }
            finally
            {
                // The reader is closed in finally, so a read error does not leave the file open.
                reader.close();
            }
        }
        catch (IOException e)
        {
            context.getLogger().error("IOException reading " + file.getAbsolutePath(), e);
        }
    }

    /**
     * Returns the existing map or creates one, and a new section is added after all existing ones.
     */
    private Map<String, String> section(String name)
    {
        Map<String, String> map = sections.get(name);
        if (map == null)
        {
            map = new LinkedHashMap<String, String>();
            sections.put(name, map);
        }
        return map;
    }

    /**
     * Creates the section if it is absent. A null or empty comment leaves any earlier comment for
     * that key in place.
     */
    public void setString(String section, String key, String value, String comment)
    {
        section(section).put(key, value);
        if (comment != null && comment.length() > 0)
        {
            // Comments are keyed as section, newline, key. A line read from the file cannot
            // contain a newline, so keys read from it cannot collide this way.
            comments.put(section + "\n" + key, comment);
        }
    }

    /**
     * @return the value, or null when the section or key is absent
     */
    public String getString(String section, String key)
    {
        Map<String, String> map = sections.get(section);
        return (map == null) ? null : map.get(key);
    }

    /**
     * @return the keys and values of a section; empty when the section is absent
     */
    public Map<String, String> getProperties(String section)
    {
        Map<String, String> map = sections.get(section);
        // A present section returns its live map, so changes to it are saved. An absent section
        // returns a new map that is not stored, so entries put into it are not saved.
        return (map == null) ? new LinkedHashMap<String, String>() : map;
    }

    public void removeProperty(String section, String key)
    {
        Map<String, String> map = sections.get(section);
        if (map != null)
        {
            map.remove(key);
        }
        // The key's comment is removed even when the section does not exist.
        comments.remove(section + "\n" + key);
    }

    public void removeSection(String section)
    {
        sections.remove(section);
    }

    public void save()
    {
        try
        {
            // FileOutputStream truncates the file, so everything is rewritten from the maps.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            try
            {
                for (Map.Entry<String, Map<String, String>> section : sections.entrySet())
                {
                    // Each section gets its header and a trailing blank line, including empty
                    // sections.
                    writer.println("[" + section.getKey() + "]");
                    for (Map.Entry<String, String> entry : section.getValue().entrySet())
                    {
                        String comment = comments.get(section.getKey() + "\n" + entry.getKey());
                        if (comment != null)
                        {
                            writer.println("# " + comment);
                        }
                        // Pairs are always written as "key = value", so a line read as "root=rw"
                        // is saved as "root = rw".
                        writer.println(entry.getKey() + " = " + entry.getValue());
                    }
                    writer.println();
                }
            }
            finally
            {
                writer.close();
            }
        }
        catch (IOException e)
        {
            context.getLogger().error("IOException writing " + file.getAbsolutePath(), e);
        }
    }
}
