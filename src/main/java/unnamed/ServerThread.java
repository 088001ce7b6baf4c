/*
 * Accepts FTP connections on a server socket. Each client gets a started ClientSession, which is
 * then registered with the service. Any exception ends the loop and the thread quietly.
 */
package unnamed;

import bin.mt.mpro.FTPServerService;

import java.net.ServerSocket;
import java.net.Socket;

public final class ServerThread extends Thread
{
	public ServerSocket serverSocket;
	FTPServerService service;

	public ServerThread(ServerSocket serverSocket, FTPServerService service)
	{
		this.serverSocket = serverSocket;
		this.service = service;
	}

	@Override
	public final void run()
	{
		try
		{
			while (true)
			{
				Socket clientSocket = serverSocket.accept();
				// Each session gets a new FtpCommands instance, while ServerConfig.defaults is
				// passed to all of them.
				ClientSession cl = new ClientSession(clientSocket, new FtpCommands(), ServerConfig.defaults);
				cl.start();
				service.addClient(cl);
			}
		}
		catch (Exception ignored)
		{

		}
	}
}
