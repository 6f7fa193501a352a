import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a page's HTML as text.
 */
public class GetSource {
	
	/**
	 * Decodes with the charset that the response declares, UTF-8 when it declares none. A page that
	 * can't be fetched gives null.
	 */
	public String getSource(String url){
		try {
			URLConnection conn = new URL(url).openConnection();
			String charset = "UTF-8";
			String type = conn.getContentType();
			if(type!=null && type.toLowerCase().indexOf("charset=")>=0){
				charset = type.substring(type.toLowerCase().indexOf("charset=")+8).replaceAll("[\"; ].*", "");
			}
			return new String(conn.getInputStream().readAllBytes(), charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
