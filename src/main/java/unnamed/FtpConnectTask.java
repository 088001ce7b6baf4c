/*
 * Runs the connection check for the edit dialog's Connect button. It shows a progress dialog while
 * running, a success toast when doInBackground returns, and otherwise a logged and reported error.
 */
package unnamed;

import bin.mt.mpro.R;

/**
 * Checks a connection by connecting, logging in and changing to remotePath. The client stays local
 * to doInBackground and is disconnected at its end.
 */
final class FtpConnectTask extends AsyncTask
{
    final ContextHelper host;
    final String hostName;
    final String port;
    final String user;
    final String password;
    final String remotePath;

    FtpConnectTask(ContextHelper host, String hostName, String port, String user, String password, String remotePath)
    {
        this.host = host;
        this.hostName = hostName;
        this.port = port;
        this.user = user;
        this.password = password;
        this.remotePath = remotePath;
    }

    @Override
    protected final void doInBackground()
    {
        FtpClient client = new FtpClient();
        try
        {
            try
            {
                // A non-numeric port throws NumberFormatException inside this try, so it is
                // reported as a connection failure.
                client.connect(hostName, Integer.parseInt(port));
            }
            catch (Exception e)
            {
                // Each stage adds its own localized prefix while keeping the cause, so the user
                // can tell a failed connect from a failed login.
                throw new Exception(host.getString(R.string.failed_to_connect) + ": " + e.getMessage(), e);
            }

            try
            {
                client.login(user, password);
            }
            catch (Exception e)
            {
                throw new Exception(host.getString(R.string.auth_failed) + ": " + e.getMessage(), e);
            }

            // A failed directory change is not wrapped, so it reaches onError with the client's
            // own message.
            client.changeDirectory(remotePath);
            if (client.isConnected())
            {
                client.setPassiveMode(true);
            }
        }
        catch (Throwable t)
        {
            // sneakyThrow lets any Throwable escape unchanged, even though doInBackground declares
            // none.
            throw sneakyThrow(t);
        }
        finally
        {
            // Only a check: the connection is closed either way.
            client.disconnect(true);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        showProgress(host.main, R.string.checking_connection);
    }

    @Override
    protected final void onError(Exception e)
    {
        ErrorLogger.log(e);
        host.reportError(e);
    }

    @Override
    protected final void onPostExecute()
    {
        host.showToast(R.string.connection_ok);
    }

    @Override
    protected final void onFinally()
    {
        dismissProgress();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
