/*
 * With the fifth argument set to 2, the crawl nests pages by the page they were found on, not by
 * folder.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Document;

public class CrawlTreeTest extends WebTest {
	
	@Test
	public void crawlByLinksPutsEachPageUnderThePageThatLinkedIt() throws Exception {
		Document map = search("www.yeeyan.org", "1", "1", "1", "2", "0");
		// The root is the home page's title, counting all eight pages.
		assertEquals(Arrays.asList("译言首页(8)"), values(map, "/map/node/@TEXT"));
		assertEquals(6, values(map, "/map/node/node/@LINKURL").size());
		// The tech/1.html node holds tech/2.html as its only child.
		assertEquals(Arrays.asList("http://www.yeeyan.org/tech/2.html"), values(map, "//node[@LINKURL='http://www.yeeyan.org/tech/1.html']/node/@LINKURL"));
	}
}
