/*
 * Builds the whole MHTML message in one string and writes it to filename. The headers and the HTML
 * part come first. Then, for each IMG, LINK or SCRIPT tag that has a reference, the fetched
 * resource is added as a base64 part, and the closing boundary ends the message. The four
 * constructor values are the only state that compile reads.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * Writes a page as one MHTML file (RFC 2557): a multipart/related message whose first part is the
 * HTML as it is, followed by a base64 part for each image, style sheet and script that it uses.
 */
public class Html2MHTCompiler {
	/**
	 * Each part opens with "--" and this value, and the same value with "--" after it closes the
	 * message, so it must not occur inside any part's text.
	 */
	private static final String BOUNDARY = "----=_NextPart_000_0000";
	private String strText;
	private String strUrl;
	private String strEncoding;
	private String filename;
	
	Html2MHTCompiler(String text,String url,String encoding,String file_name){
		strText=text;
		strUrl=url;
		strEncoding=encoding;
		filename=file_name;
	}
	
	/**
	 * A resource that can't be fetched is left out.
	 */
	public void compile(){
		String mht = "MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\"; boundary=\""+BOUNDARY+"\"\r\n\r\n";
		mht += "--"+BOUNDARY+"\r\nContent-Type: text/html; charset=\""+strEncoding+"\"\r\nContent-Transfer-Encoding: 8bit\r\nContent-Location: "+strUrl+"\r\n\r\n"+strText+"\r\n";
		try {
			Parser parser = Parser.createParser(strText, strEncoding);
			NodeList nodes = parser.extractAllNodesThatMatch(new OrFilter(new NodeFilter[]{new TagNameFilter("IMG"), new TagNameFilter("LINK"), new TagNameFilter("SCRIPT")}));
			for(int i=0;i<nodes.size();i++){
				Tag tag = (Tag) nodes.elementAt(i);
				// LINK tags give their resource in HREF, and IMG and SCRIPT tags give it in SRC; a
				// tag without that attribute, such as an inline script, adds no part.
				String ref = tag.getAttribute(tag.getTagName().equals("LINK") ? "HREF" : "SRC");
				if(ref==null){
					continue;
				}
				try {
					URL res = new URL(new URL(strUrl), ref);
					URLConnection conn = res.openConnection();
					byte[] data = conn.getInputStream().readAllBytes();
					mht += "--"+BOUNDARY+"\r\nContent-Type: "+conn.getContentType()+"\r\nContent-Transfer-Encoding: base64\r\nContent-Location: "+res+"\r\n\r\n"+Base64.getMimeEncoder().encodeToString(data)+"\r\n";
				} catch (IOException e) {
					// Only this one resource is dropped; over HTTP a 404 throws here, so the
					// message gets no part for it.
					System.out.println(e);
				}
			}
		} catch (ParserException e) {
			// If the HTML can't be parsed, the message keeps only the HTML part and is still
			// closed and written.
			e.printStackTrace();
		}
		mht += "--"+BOUNDARY+"--\r\n";
		
		try (FileOutputStream fos=new FileOutputStream(filename)) {
			// The headers and base64 text are ASCII, and the HTML part is written in the charset
			// its header declares.
			fos.write(mht.getBytes(strEncoding));
		}
		catch (IOException e) {
			System.out.println("写文件内容操作出错");
			e.printStackTrace();
		}
	}
}
