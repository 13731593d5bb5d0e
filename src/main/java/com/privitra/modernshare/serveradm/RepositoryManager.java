/*
 * Manages the repository through an external admin tool run with CommandRunner: creating it,
 * recovering it and hot-copying it into a backup directory. The constructor reads the tool path
 * and ensures the backup directory exists. It then recovers an existing repository or creates a
 * missing one, so a constructed manager has a repository in place. Every failure in the
 * constructor ends the JVM with exit code -1. Each later call waits for its command and reports a
 * non-zero exit status as a RepositoryException.
 */
package com.privitra.modernshare.serveradm;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RepositoryManager {
    private final com.privitra.modernshare.ipcommon.AppEnvironment appContext =
        com.privitra.modernshare.ipcommon.AppEnvironment.getInstance();
    private com.privitra.modernshare.model.ServerConfig config;
    /**
     * Path of the admin tool; it is the first element of every command list below.
     */
    private String svnAdminPath = null;

    public RepositoryManager(){
        config = com.privitra.modernshare.model.ServerConfig.getInstance();
        try{
            svnAdminPath =  config.getSvnAdminPath();
        } catch (com.privitra.modernshare.serveradm.exceptions.ServerConfigException e) {
            appContext.getLogger().fatal(e.getMessage(), e);
            System.exit(-1);
        }

        // Check backup directory exists.
        String backupDir = config.getRepositoryBackupDir();
        File file = new File(backupDir);
        // A missing directory is created along with its parents; if that fails, the server exits.
        if (!file.exists()) {
            if(!file.mkdirs()){
                appContext.getLogger().fatal("Unable to create the backup directory, "
                    + backupDir
                    + ". Server is forcely terminated." );

                System.exit(-1);
            }
            appContext.getLogger().warn("The backup directory "  + backupDir
                    + " created.");

        }
        // Also reached right after a successful mkdirs, where isDirectory holds and nothing
        // happens. Only a plain file at that path is deleted and replaced by a directory.
        if (!file.isDirectory()) {
                if(!file.delete()){
                    appContext.getLogger().fatal("Tried to create backup directory, "
                            + "but found the plain file there.");
                    appContext.getLogger().fatal("Unable to delete file, "
                            + backupDir
                            + ". Server is forcely terminated." );
                    System.exit(-1);
                }
                if(!file.mkdirs()){
                    appContext.getLogger().fatal("Unable to create the backup directory, "
                    + backupDir
                    + ". Server is forcely terminated." );

                    System.exit(-1);
                }
                appContext.getLogger().warn("The backup directory "  + backupDir
                        + " created.");

        }

        // Recover the repository if it exists, otherwise create it.
        if (repositoryExists()) {
            try {
                recoverRepository();
            } catch (com.privitra.modernshare.serveradm.exceptions.RepositoryException e) {
                appContext.getLogger().fatal(e.toString());
                System.exit(-1);
            }
        } else {
            try {
                createRepository();
            } catch (com.privitra.modernshare.serveradm.exceptions.RepositoryException e) {
                appContext.getLogger().fatal(e.toString());
                System.exit(-1);
            }


        }
    }

    /**
     * True only when the configured path exists and is a directory. A plain file there counts as
     * no repository, and the constructor then runs createRepository on that path.
     */
    private boolean repositoryExists(){
        String repositoryDir = config.getRepositoryDir();
        File file = new File(repositoryDir);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Example: with BDB enabled the command is the tool path, create, --fs-type, bdb, then the
     * repository directory; without it the two fs-type entries are left out.
     */
    public void createRepository()
        throws com.privitra.modernshare.serveradm.exceptions.RepositoryException
    {
        ArrayList createRepoCmd = new ArrayList();
        int status = -1;

        String repositoryDir = config.getRepositoryDir();

        appContext.getLogger().debug("Enter createRepository()");
        appContext.getLogger().info("Creating new repository in " + repositoryDir + ". "
                + "It may take time ...");
        try {
            createRepoCmd.add(svnAdminPath);
            createRepoCmd.add("create");
            if (config.isBdbEnabled()) {
                createRepoCmd.add("--fs-type");
                createRepoCmd.add("bdb");

            }
            createRepoCmd.add(repositoryDir);

            CommandRunner runner = new CommandRunner(true);
            status = runner.runCommand(createRepoCmd);
        } catch (Throwable t) {
            throw new com.privitra.modernshare.serveradm.exceptions.RepositoryException(t);
        }
        // Start failures are wrapped above; a process that ran but exited non-zero is reported
        // here with the full command list.
        if (status != 0) {
            throw new com.privitra.modernshare.serveradm.exceptions.RepositoryException(
                "Fail to create the repository.(" + createRepoCmd.toString() + ")");
        }
        appContext.getLogger().info("Creating new repository done.");

    }

    /**
     * Runs the tool's recover subcommand on the repository and waits for it; it is called at
     * startup and before each backup.
     */
    public void recoverRepository()
        throws com.privitra.modernshare.serveradm.exceptions.RepositoryException {
        ArrayList cmd = new ArrayList();
        int status = -1;
        appContext.getLogger().warn("Cleaning up the repository. It may take time ...");

        String repositoryDir = config.getRepositoryDir();
        try {
            cmd.add(svnAdminPath);
            cmd.add("recover");
            cmd.add(repositoryDir);

            CommandRunner runner = new CommandRunner(true);
            status = runner.runCommand(cmd);
        } catch (Throwable e) {
            throw new com.privitra.modernshare.serveradm.exceptions.RepositoryException(e);
        }
        if (status != 0) {
            throw new com.privitra.modernshare.serveradm.exceptions.RepositoryException(
                "Fail to clean up the repository.(" + cmd.toString() + ")");
         }
         appContext.getLogger().warn("Cleaning up done.");

    }

    /**
     * Hot-copies the live repository into the backup directory under a name built from the current
     * time. It returns only that name, so a caller joins it with the backup directory to locate
     * the copy.
     */
    public String backupRepository()
        throws Throwable {

        ArrayList cmd = new ArrayList();
        int status = -1;
        String repositoryDir = config.getRepositoryDir();
        String backupName  = appContext.getDateFormatter().formatFileTimestamp(new Date());
        String backupDir = config.getRepositoryBackupDir();
        String backupPath = backupDir + "/" + backupName;

        appContext.getLogger().info("Backing up the repository to " + backupPath
            + ". It may take time ...");
        try {
            cmd.add(svnAdminPath);
            cmd.add("hotcopy");
            cmd.add(repositoryDir);
            cmd.add(backupPath);

            CommandRunner runner = new CommandRunner(true);
            status = runner.runCommand(cmd);
        } catch (Throwable e) {
            // Here the caught failure is not wrapped; only the command list reaches the
            // exception's message.
            throw new com.privitra.modernshare.serveradm.exceptions.RepositoryException(
                "Fail to back up the repository.(" + cmd.toString() + ")");
        }
        if (status != 0) {
            throw new com.privitra.modernshare.serveradm.exceptions.RepositoryException(
                "Fail to back up the repository.(" + cmd.toString() + ")");
        }

        appContext.getLogger().info("Backing up done.");
        return backupName;

    }
}
