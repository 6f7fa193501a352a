/*
 * Walks LinkDB's queue through blank, duplicate and visited URLs. LinkDB's sets are static, so the
 * counts here assume nothing else in the JVM has used them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinkDBTest {
	
	@Test
	public void queuesEachUrlOnceAndNeverAVisitedOne(){
		LinkDB.addUnvisitedUrl(null);
		LinkDB.addUnvisitedUrl(" ");
		LinkDB.addUnvisitedUrl("http://a/");
		LinkDB.addUnvisitedUrl("http://b/");
		// A URL that is already queued is not added again.
		LinkDB.addUnvisitedUrl("http://a/");
		assertEquals("http://a/", LinkDB.unVisitedUrlDeQueue());
		LinkDB.addVisitedUrl("http://a/");
		// A visited URL is refused even though it has left the queue.
		LinkDB.addUnvisitedUrl("http://a/");
		assertEquals("http://b/", LinkDB.unVisitedUrlDeQueue());
		assertTrue(LinkDB.unVisitedUrlsEmpty());
		// Polling an empty queue gives null instead of throwing.
		assertEquals(null, LinkDB.unVisitedUrlDeQueue());
		assertEquals(1, LinkDB.getVisitedUrlNum());
	}
}
