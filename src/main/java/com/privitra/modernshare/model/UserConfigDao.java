package com.privitra.modernshare.model;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jdbm.RecordManager;
import jdbm.RecordManagerFactory;
import jdbm.btree.BTree;
import jdbm.helper.StringComparator;

import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * Key/value store for user configuration, backed by a JDBM B-tree.
 *
 */
public class UserConfigDao
{
    private final AppEnvironment context = AppEnvironment.getInstance();
    private final ServerConfig serverConfig = ServerConfig.getInstance();

    private RecordManager recordManager;
    
    private BTree tree;    

    public UserConfigDao()
    {
        context.getLogger().debug("Enter UserConfigDAO()");

        Properties props = new Properties();

        // get db path
        String dbPath = serverConfig.getDbXmlPath();
        
        // open xmldb
        try
        {
            recordManager = RecordManagerFactory.createRecordManager(dbPath, props);
            
            // if this is the 1st time, the named tree is not found
            // and a new one is created.
            long recid = recordManager.getNamedObject("HotShotServer");           
            // A recid of 0 means no tree has been named "HotShotServer" yet, so a new one is
            // created and registered.
            if (recid != 0)
            {
                context.getLogger().debug("XMLDB reloading exist one");              
                tree = BTree.load(recordManager, recid);
            }
            else
            {
                context.getLogger().debug("XMLDB creating new one");
                
                // Keys are compared as strings, matching the lower-cased keys built by buildKey().
                tree = BTree.createInstance(recordManager, new StringComparator());
                recordManager.setNamedObject("HotShotServer", tree.getRecid());
            }            
        }
        catch(Exception ex)
        {
            context.getLogger().fatal("XMLDB must be corrupted so please re-boot HotShot Server. Server is terminated forcely.", ex);
            
            // XMLDB files will be deleted.
            new File(dbPath + ".db").delete();
            new File(dbPath + ".lg").delete();
            
            System.exit(-1);
        }

        context.getLogger().debug("XMLDB opened.");
    }

    /**
     * Add value to server config file.
     * If key is already exists, override old value.
     *
     * @param module config data module
     * @param key key
     * @param value value
     */
    public synchronized void store(String module, String key, String value)
    {
        String fullkey = buildKey(module, key);

        context.getLogger().debug("Enter add(" + fullkey + ")");
        
        try
        {
            // The true flag replaces an existing value for the key.
            tree.insert(fullkey, value, true);
            recordManager.commit();
        }
        catch(Exception e)
        {
            context.getLogger().error("XMLDB add(" + fullkey + ") failed : " + e.getMessage());
            
            try
            {
                // A failed insert is rolled back and only logged; callers are not told the store
                // failed.
                recordManager.rollback();
            }
            catch(IOException ex)
            {
                // ignore if rollback failed
            }
        }

        context.getLogger().debug("Leave add(" + fullkey + ")");
    }

    /**
     * delete key/value
     *
     * @param module config data module
     * @param key key
     */
    public synchronized void remove(String module, String key)
    {
        String fullkey = buildKey(module, key);

        context.getLogger().debug("Enter delete(" + fullkey + ")");

        try
        {
            tree.remove(fullkey);
            recordManager.commit();
        }
        catch(Exception e)
        {
            context.getLogger().error("XMLDB delete(" + fullkey + ") failed : ", e);
            
            try
            {
                recordManager.rollback();
            }
            catch(IOException ex)
            {
                // ignore if rollback failed
            }
        }

        context.getLogger().debug("Leave delete(" + fullkey + ")");
    }
    
    /**
     * search specified key
     *
     * @param module config data module
     * @param key key
     *
     * @return value, or null(key is not found)
     */
    public String find(String module, String key)
    {
        String fullkey = buildKey(module, key);
        String value = null;

        context.getLogger().debug("Enter find(" + fullkey + ")");

        try
        {
            // Returns null both when the key is absent and when the lookup throws.
            value = (String) tree.find(fullkey);
            if(value == null)
            {
                context.getLogger().debug("XML config data not found (" + fullkey + ")");
            }
        }
        catch(Exception e)
        {
            context.getLogger().warn("XMLDB find(" + fullkey + ") failed : ", e);
        }

        context.getLogger().debug("Leave find(" + fullkey + ")");

        return value;
    }

    /**
     * build config xml key.
     * the key is the module name followed by the data key, in lower case.
     *
     * @param module config data module
     * @param key data key
     * @return absolute key configuartion
     */
    private String buildKey(String module, String key)
    {
        // Module and key are joined without a separator, so ("ab","c") and ("a","bc") map to the
        // same key; case is ignored.
        return (module + key).toLowerCase();
    }

    /**
     * Closes the record manager.
     */
    public void dispose()
    {
        if (recordManager != null)
        {
            // close xmldb
            try
            {
                recordManager.close();
                // Cleared only after a successful close, so a failed close can be retried.
                recordManager = null;
            }
            catch(IOException e)
            {
                context.getLogger().error("IOException closing XMLDB:", e);
            }
        }

        context.getLogger().debug("XMLDB closed.");
    }
}
