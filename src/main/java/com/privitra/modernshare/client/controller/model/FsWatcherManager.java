package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.jniwrapper.util.FlagSet;
import com.jniwrapper.win32.io.FileSystemEvent;
import com.jniwrapper.win32.io.FileSystemEventListener;
import com.jniwrapper.win32.io.FileSystemException;
import com.jniwrapper.win32.io.FileSystemWatcher;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Manages the <code>FileSystemWatcher</code> component and serves as a 
 * program interface to it by exposing only useful for us parts.
 * 
 */
public class FsWatcherManager {
  private AppEnvironment common = AppEnvironment.getInstance();
  private FileSystemWatcher watcher = null;
  private TaskManager commandController = TaskManager.getInstance();
  private FileSystemEventListener watcherListener = null;
  /** For debugging only */
  private String watchPath = null;
  
  /**
   * Constructs this object.
   * @param watchPath <code>String</code> representing directory path that will
   * be watched for an activity.
   */
  public FsWatcherManager(String watchPath) {
      common.getLogger().debug(watchPath + " is registered as watcher point.");
      this.watchPath = watchPath;
      
      // The filter is built once, so ignore filters changed later are not seen by this watcher.
      watcher = new FileSystemWatcher(watchPath, new FileFilter() {
          private AppPreferences settings = AppPreferences.getInstance();
          private String[] ignorePatterns = settings.getIgnoreFilters();
          
          // Anything under a .svn directory is always rejected. Otherwise only the file name is
          // tested against each user pattern, and the first match rejects it.
          public boolean accept(File pathName) {
              boolean isToWatch = true;
              String absPath = pathName.getAbsolutePath();
              String name = FilenameUtils.getName(absPath);
              /* check if svn artifact */
              if (FilenameUtils.wildcardMatchOnSystem(absPath, "*" + File.separator + ".svn" + File.separator + "*")) {
                  isToWatch = false;
              }
              else { 
                  /* apply user-defined filters */
                  for (int i = 0; i < ignorePatterns.length; i++) {
                      if (FilenameUtils.wildcardMatchOnSystem(name,
                                                              ignorePatterns[i])) {
                          isToWatch = false;
                          break;
                      }
                  }
              }
              /* accept the pathName for the watching if everything is OK */
              return isToWatch;
          }
      }, true);

      /** set up watcher listener */
      watcherListener = new FileSystemEventListener() {
          public void a(FileSystemEvent event) {
              String fileName = event.a().getFileName();
              
              /* pass the path to changed entry to the controller */
              commandController.schedule(fileName);
          }
      };

      /* configure the watcher's notification options */
      FlagSet options = watcher.a_4();
      options.v(false);
      options.u(true);
      options.t(true);
      options.w(true);
      options.y(false);
      options.x(false);
  }

  public void addListener(FileSystemEventListener listener) {
      watcher.a(listener);
  }

  public void removeListener(FileSystemEventListener listener) {
      watcher.b(listener);
  }
  
  /**
   * Stops and unhooks any running watch first, so the listener is never registered twice across
   * restarts.
   */
  public void start() {
      if (watcher.h()) {
          /** disable the watcher if it's enabled */
          watcher.stop();
          watcher.b(watcherListener);
      }

      watcher.a(watcherListener);
      
      /** enable it again */
      try {
          // On failure this only logs and returns. The listener stays attached while the watcher
          // does not run.
          watcher.start();
      } catch (FileSystemException e) {
          common.getLogger().error("FsWatcherManager for " + watchPath +
                                   " failed.");
          return;
      }
      common.getLogger().debug("FsWatcherManager for " + watchPath +
                               " started.");
  }

  /**
   * The listener is removed even if the watcher was not running.
   */
  public void stop() {
      if (watcher.h())
          watcher.stop();
      watcher.b(watcherListener);
      common.getLogger().debug("FsWatcherManager for " + watchPath +
                               " stopped.");
  }

  /**
   * After this the watcher is null, so start, stop and the listener methods must not be called
   * again.
   */
  public void dispose() {
      stop();
      watcher = null;
      common.getLogger().debug("FsWatcherManager for " + watchPath +
                               " disposed.");
  }
}
