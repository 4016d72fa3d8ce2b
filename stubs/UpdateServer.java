// Stand-in for the SAT update server (sat-update.example), so that the updater runs on this machine.
// Serves the files of a folder: java stubs/UpdateServer.java FOLDER PORT (0: a free port); prints the port.
// The updater reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so a request
// names an absolute address; its path is mapped into the folder. A folder answers 200 with an empty body,
// a missing file 404. The header is spelled Content-Length, as SATVersionInfo.downLoadResource reads it.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args[0]);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
		System.out.println(server.getLocalPort());
		while (true) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
				String[] request = in.readLine().split(" ");
				while (!in.readLine().isEmpty()) {
				}
				Path file = root.resolve(URI.create(request[1]).getPath().substring(1));
				String status = "200 OK";
				byte[] body = new byte[0];
				if (Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				} else if (!Files.isDirectory(file)) {
					status = "404 Not Found";
				}
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(body);
			}
		}
	}
}
