/*
 * Crawls the sample site through Search and checks that every page is reached and that folder
 * nodes show their entry count.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.w3c.dom.Document;

public class CrawlTest extends WebTest {
	/**
	 * The home page and the seven .html pages that the sample site links together; CrawlOthersTest
	 * and CrawlerTest compare against this set too.
	 */
	static final HashSet<String> PAGES = new HashSet<String>(Arrays.asList("http://www.yeeyan.org", "http://www.yeeyan.org/about.html",
			"http://www.yeeyan.org/tech/1.html", "http://www.yeeyan.org/tech/2.html", "http://www.yeeyan.org/tech/3.html",
			"http://www.yeeyan.org/life/1.html", "http://www.yeeyan.org/life/2.html", "http://www.yeeyan.org/life/3.html"));
	
	@Test
	public void crawlReplacesTheSearch() throws Exception {
		Document map = search("www.yeeyan.org", "1", "1", "1", "0", "0");
		assertEquals(PAGES, new HashSet<String>(values(map, "//node[contains(@LINKURL,'.html') or @ID='0']/@LINKURL")));
		// The node for the /tech/ folder carries its entry count in brackets after its name.
		assertEquals(Arrays.asList("tech(4)"), values(map, "//node[@LINKURL='http://www.yeeyan.org/tech/']/@TEXT"));
	}
}
