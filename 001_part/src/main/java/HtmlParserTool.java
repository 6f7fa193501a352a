import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.TitleTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * Fetches a page and reads its title and the absolute URLs of its links.
 */
public class HtmlParserTool {
	public static class HtmlTag {
		public String title = "";
		public List<String> links = new ArrayList<String>();
	}
	
	/**
	 * Keeps each link that the filter accepts once, in page order. A page that can't be fetched or
	 * parsed gives an empty title and no links.
	 */
	public static HtmlTag extracLinks(String url, LinkFilter filter){
		HtmlTag htmltag = new HtmlTag();
		try {
			Parser parser = new Parser(url);
			NodeList nodes = parser.extractAllNodesThatMatch(new OrFilter(new NodeClassFilter(LinkTag.class), new NodeClassFilter(TitleTag.class)));
			for(int i=0;i<nodes.size();i++){
				Node tag = nodes.elementAt(i);
				if(tag instanceof TitleTag){
					htmltag.title = ((TitleTag) tag).getTitle();
				}else{
					String link = ((LinkTag) tag).getLink();
					if(filter.accept(link) && !htmltag.links.contains(link)){
						htmltag.links.add(link);
					}
				}
			}
		} catch (ParserException e) {
			e.printStackTrace();
		}
		return htmltag;
	}
}
