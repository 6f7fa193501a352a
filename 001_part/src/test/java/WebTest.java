import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Starts stubs/WebStandIn.java on the proxy port that the build gives the tests, with a new home
 * folder for the maps.
 */
public abstract class WebTest {
	static Process standIn;
	static File home;
	
	@BeforeClass
	public static void startStandIn() throws Exception {
		String port = System.getProperty("http.proxyPort");
		standIn = new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "../stubs/WebStandIn.java", port, "../stubs/web")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		for(int i=0;;i++){
			try(Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))){
				return;
			}catch(IOException e){
				if(i==300) throw e;
				Thread.sleep(100);
			}
		}
	}
	
	@AfterClass
	public static void stopStandIn(){
		standIn.destroy();
	}
	
	static File mapFolder(){
		return new File(home, "My Local Maps/SearchCluster");
	}
	
	/**
	 * Runs Search with these arguments and reads the map that it writes.
	 */
	static Document search(String... args) throws Exception {
		Search.main(args);
		String bmm = Files.readString(new File(mapFolder(), args[0]+".bmm").toPath());
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(bmm)));
	}
	
	/**
	 * The values of the attributes that xpath selects in the map.
	 */
	static List<String> values(Document map, String xpath) throws Exception {
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, map, XPathConstants.NODESET);
		List<String> values = new ArrayList<String>();
		for(int i=0;i<nodes.getLength();i++){
			values.add(nodes.item(i).getNodeValue());
		}
		return values;
	}
}
