/*
 * Runs the site crawl with the second argument set to 0 instead of 1, and checks that the same
 * eight pages as in CrawlTest are reached, plus one "其他(Others)" group node with an empty link.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.w3c.dom.Document;

public class CrawlOthersTest extends WebTest {
	
	@Test
	public void crawlWithSearchTypeZeroKeepsOthers() throws Exception {
		Document map = search("www.yeeyan.org", "0", "1", "1", "0", "0");
		assertEquals(CrawlTest.PAGES, new HashSet<String>(values(map, "//node[contains(@LINKURL,'.html') or @ID='0']/@LINKURL")));
		assertEquals(Arrays.asList("其他(Others)(1)"), values(map, "/map/node/node[@LINKURL='']/@TEXT"));
	}
}
