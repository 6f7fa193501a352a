/*
 * Captures what Crawler.main prints and checks that it prints each site page once, one per line.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CrawlerTest extends WebTest {
	
	@Test
	public void crawlerPrintsTheSitesPagesOnce() throws Exception {
		// The real stream is kept so the finally block restores it even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Crawler.main(null);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString("UTF-8").split("\n");
		assertEquals(CrawlTest.PAGES, new HashSet<String>(Arrays.asList(lines)));
		// The line count catches a page printed twice, which the set comparison above would merge.
		assertEquals(CrawlTest.PAGES.size(), lines.length);
	}
}
