/*
 * Stand-in for the servers the app reads and that cannot be had here: the download hosts of
 * WelcomeActivity and FairListActivity's update button, the baseurl of meg.config for each fair's
 * zip, RssReader's feed and TweetReader's timeline. The app reaches it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=getPort()), so the URLs of the code stay as written:
 * every request is answered by its path alone, host and query aside, from one folder.
 *
 * Layout of the folder (stubs/server/www unless another is given):
 *   meg/meg04802012/                the fair list bundle: meg.config, eventlist.config, list logos
 *   meg/<messeid>/                  one fair's data (hall plans, exhibitors, net, resources, pictures)
 *   asp/kmeigen/export/rss.xml      the RSS feed, news/ the picture of its enclosure
 *   1/statuses/user_timeline.json   the timeline
 * A request for X.zip where the folder holds a directory X gets X zipped at that moment, its files
 * at the zip's root (the app unzips into pro/<name>/). Anything else missing is a 404.
 */
package fairdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FairDataServer {
	private final HttpServer server;
	private final File root;

	private FairDataServer(HttpServer server, File root) {
		this.server = server;
		this.root = root;
	}

	/** Serves root on the loopback address; port 0 takes a free port. */
	public static FairDataServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final FairDataServer fds = new FairDataServer(server, root);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				fds.answer(exchange);
			}
		});
		server.start();
		return fds;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		// A proxy request carries the absolute URI (http://host/path?q); its path is what counts.
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path);
		File dir = path.endsWith(".zip") ? new File(root, path.substring(0, path.length() - 4)) : null;
		byte[] body = null;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else if (dir != null && dir.isDirectory()) {
			body = zip(dir);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromName(path);
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// The files of dir (no subfolders) as entries at the zip's root, sorted by name.
	private static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (f.isFile()) {
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
		zip.close();
		return buf.toByteArray();
	}

	/** Arguments: [port] [root folder]; prints the port it listens on. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File root = new File(args.length > 1 ? args[1] : "stubs/server/www");
		try {
			FairDataServer fds = start(port, root);
			System.out.println("Fair data server on 127.0.0.1:" + fds.getPort() + " serving " + root.getAbsolutePath()
					+ " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + fds.getPort() + ")");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
