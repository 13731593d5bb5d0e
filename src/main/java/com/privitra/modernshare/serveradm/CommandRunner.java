/*
 * Runs an external command as a child process and logs every line of its combined output from a
 * separate thread. With waitForExit set, runCommand blocks until the process ends and its output
 * is read, then returns the exit status. Otherwise it returns at once while the command keeps
 * running. The last started process is kept so destroy can kill it.
 */
package com.privitra.modernshare.serveradm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CommandRunner {

    private final com.privitra.modernshare.ipcommon.AppEnvironment appContext =
        com.privitra.modernshare.ipcommon.AppEnvironment.getInstance();
    private ProcessBuilder processBuilder;
    private Process process;
    private boolean waitForExit = false;

    public CommandRunner(boolean waitForExit) {
        this.waitForExit = waitForExit;
    }

    public int runCommand (ArrayList command)
        throws com.privitra.modernshare.serveradm.exceptions.ServerCommandException {
        // Stays 0 unless waitForExit is set and waitFor returns, so without waiting the method
        // always reports 0.
        int  status = 0;

        Thread stdoutReader = null;

        // Start process
        try{
            processBuilder = new ProcessBuilder(command);
            // Merging stderr into stdout lets one thread drain all output, so the child cannot
            // stall on a full error pipe.
            processBuilder =  processBuilder.redirectErrorStream(true);
            process = processBuilder.start();

            // Closing stdin gives the command end of input at once rather than leaving it waiting
            // for input.
            process.getOutputStream().close();
        }
        catch(Exception e)
        {
            throw new com.privitra.modernshare.serveradm.exceptions.ServerCommandException("Command execute failed: "
                + e.getMessage());
        }

        final InputStream inputStream = process.getInputStream();
        // With the streams merged, this stream carries no output; it is fetched only so it can be
        // closed below.
        final InputStream errorStream = process.getErrorStream();

        // Read stdout (stderr is merged into it) and log each line
        stdoutReader = new Thread() {

            private InputStream stream;

            { setStream(inputStream); }

            public void setStream(InputStream stream) {
                this.stream = stream;
            }

            @Override
            public void run() {
                InputStreamReader inputStreamReader =
                    new InputStreamReader(this.stream);

                BufferedReader bufferedReader =
                    new BufferedReader(inputStreamReader);

                String lineStr;
                try {
                    // The loop ends at end of stream, which comes when the process exits or the
                    // stream is closed; a read error ends it silently.
                    while ((lineStr = bufferedReader.readLine()) != null) {
                        appContext.getLogger().info(lineStr);
                    }
                } catch (Exception e) {

                } finally {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
            }
        };

        stdoutReader.start();

        // Wait for exit
        try {
            if (waitForExit) {
                status = process.waitFor();
                // The output is read to its end before the streams are closed below.
                stdoutReader.join();
            }
        }
        catch (InterruptedException e)
        {
            // The interrupt is logged, not rethrown; if waitFor itself was interrupted the method
            // returns 0.
            appContext.getLogger().warn("InterupptedException waiting for command done: "  + e.getMessage());
        }
        finally {
            // Without waiting, the reader thread closes the output itself when it ends.
            if (waitForExit) try {
                inputStream.close();
                errorStream.close();
            } catch (IOException e) {
                appContext.getLogger().error("IOException closing command streams: "  + e.getMessage());
            }

        }

        return status;
    }

    /**
     * Kills the process from the latest runCommand and does nothing if none was ever started.
     */
    public void destroy() {
        if (process != null)
            process.destroy();
    }

}
