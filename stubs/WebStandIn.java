/*
 * Stand-in for the web that Search and Crawler reach, which can't be had here: an HTTP proxy on
 * 127.0.0.1:PORT that answers every request itself from the sample web under DIR, where the file
 * DIR/HOST/PATH is the page http://HOST/PATH.
 *   www.baidu.com/s  the search engine: searches the pages under DIR for the words of wd
 *   pdfmyurl.com     the thumbnail renderer, not rebuilt: a blank PNG placeholder
 *   any other host   the file DIR/HOST/PATH (index.html for a folder), or 404
 * Start: java stubs/WebStandIn.java PORT DIR
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class WebStandIn {
	private static Path dir;
	
	public static void main(String[] args) throws Exception {
		dir = Paths.get(args[1]);
		ServerSocket serverSocket = new ServerSocket();
		serverSocket.bind(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
		while(true) {
			Socket socket = serverSocket.accept();
			new Thread(() -> serve(socket)).start();
		}
	}
	
	/**
	 * Reads a line of the request, its bytes as they came (ISO-8859-1).
	 */
	private static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while((b=in.read())!=-1 && b!='\n') {
			line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1).trim();
	}
	
	private static void serve(Socket socket) {
		try(socket) {
			InputStream in = socket.getInputStream();
			String line = readLine(in);
			while(!readLine(in).isEmpty()) {}
			System.out.println(line);
			// The proxy request line is "GET http://HOST/PATH?QUERY HTTP/1.1".
			String target = line.split(" ")[1].replaceFirst("^http://", "");
			String host = target.replaceFirst("[/?].*", "");
			String path = URLDecoder.decode(target.substring(host.length()).replaceFirst("\\?.*", ""), "UTF-8");
			host = host.replaceFirst(":80$", "");
			Map<String,String> query = new HashMap<String,String>();
			// The search engine reads its query in gb2312, the charset of its pages.
			for(String pair : target.replaceFirst("^[^?]*\\??", "").split("&")) {
				query.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), "GB2312"));
			}
			
			String status = "200 OK", type;
			byte[] body;
			if(host.equals("www.baidu.com") && path.equals("/s")) {
				type = "text/html; charset=gb2312";
				body = search(query.getOrDefault("wd", ""), Integer.parseInt(query.getOrDefault("pn", "0"))).getBytes("GB2312");
			}else if(host.equals("pdfmyurl.com")) {
				type = "image/png";
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(144, 126, BufferedImage.TYPE_INT_ARGB), "png", png);
				body = png.toByteArray();
			}else {
				Path file = dir.resolve(host + path);
				if(Files.isDirectory(file)) {
					file = file.resolve("index.html");
				}
				String ext = file.toString().replaceFirst(".*\\.", "");
				type = Map.of("html", "text/html; charset=utf-8", "css", "text/css", "js", "application/javascript", "png", "image/png").getOrDefault(ext, "application/octet-stream");
				if(Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				}else {
					status = "404 Not Found";
					body = status.getBytes(StandardCharsets.US_ASCII);
				}
			}
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.0 "+status+"\r\nContent-Type: "+type+"\r\nContent-Length: "+body.length+"\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(body);
		}catch(Exception e) {
			System.out.println(e);
		}
	}
	
	/**
	 * Results pn to pn+9 of the pages, by URL, whose title or text holds every word, ignoring
	 * case; a word site:HOST keeps only that host's pages. Each result is a class="result" element
	 * with a link whose text is the title and a second link whose text is a snippet.
	 */
	private static String search(String wd, int pn) throws Exception {
		List<String> results = new ArrayList<String>();
		List<String> pages;
		try(Stream<Path> files = Files.walk(dir)) {
			pages = files.filter(p -> p.toString().endsWith(".html")).map(p -> dir.relativize(p).toString().replace('\\', '/')).sorted().collect(Collectors.toList());
		}
		for(String page : pages) {
			String html = Files.readString(dir.resolve(page));
			Matcher m = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
			String title = m.find() ? m.group(1).trim() : "";
			String text = html.replaceAll("(?is)<title>.*?</title>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			boolean found = true;
			for(String word : wd.trim().split("\\s+")) {
				if(word.startsWith("site:")) {
					found &= page.startsWith(word.substring(5) + "/");
				}else {
					found &= (title + " " + text).toLowerCase().contains(word.toLowerCase());
				}
			}
			if(found) {
				String url = "http://" + page;
				results.add("<div class=\"result\"><a href=\""+url+"\">"+title+"</a><br><a href=\""+url+"\">"+text.substring(0, Math.min(30, text.length()))+"</a></div>\n");
			}
		}
		return "<html><head><title>"+wd+"</title></head><body>\n"+String.join("", results.subList(Math.min(pn, results.size()), Math.min(pn+10, results.size())))+"</body></html>\n";
	}
}
