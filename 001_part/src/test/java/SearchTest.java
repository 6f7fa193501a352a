/*
 * Runs Search against the sample web with different argument sets and checks the clusters, links
 * and media nodes of the map it writes. It also saves pages as MHT through downloadmht and covers
 * a page that can't be fetched.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;

public class SearchTest extends WebTest {
	/**
	 * Titles of the three tech and three life pages, which share a leading word.
	 */
	static final List<String> TECH = Arrays.asList("人工智能新闻", "人工智能应用", "人工智能历史");
	static final List<String> LIFE = Arrays.asList("旅行日记北京", "旅行日记上海", "旅行日记西安");
	
	/**
	 * The map gives no order for sibling nodes, so the comparison ignores order and duplicates.
	 */
	static void assertSameTexts(List<String> expected, List<String> actual){
		assertEquals(new HashSet<String>(expected), new HashSet<String>(actual));
	}
	
	@Test
	public void keywordSearchClustersByUrl() throws Exception {
		Document map = search("数据", "0", "0", "1", "0", "0");
		// The root shows the keyword and its count of 12 nodes, which splits into 1 other page and
		// 9 under the host.
		assertEquals(Arrays.asList("数据(12)"), values(map, "/map/node/@TEXT"));
		assertSameTexts(Arrays.asList("其他(Others)(1)", "www.yeeyan.org(9)"), values(map, "/map/node/node/@TEXT"));
		assertEquals(Arrays.asList("http://news.example.com/data.html"), values(map, "//node[@TEXT='其他(Others)(1)']/node/@LINKURL"));
		// Under the host, folders become groups and the home page stands alone without a count.
		assertSameTexts(Arrays.asList("tech(3)", "life(3)", "译言首页"), values(map, "//node[@TEXT='www.yeeyan.org(9)']/node/@TEXT"));
		assertSameTexts(TECH, values(map, "//node[@TEXT='tech(3)']/node/@TEXT"));
		assertSameTexts(LIFE, values(map, "//node[@TEXT='life(3)']/node/@TEXT"));
	}
	
	@Test
	public void siteSearchKeepsTheHostsPages() throws Exception {
		Document map = search("www.yeeyan.org", "1", "0", "1", "0", "0");
		List<String> urls = values(map, "//node/@LINKURL");
		assertTrue(urls.contains("http://www.yeeyan.org/about.html"));
		assertEquals(11, urls.size());
		for(String url : urls){
			assertTrue(url, url.startsWith("http://www.yeeyan.org/"));
		}
	}
	
	@Test
	public void titleWordsBecomeCategories() throws Exception {
		// With the fifth argument set to 1, groups come from words that the titles share, and
		// titles sharing none go to Others.
		Document map = search("数据", "0", "0", "1", "1", "0");
		assertSameTexts(Arrays.asList("人工智能(3)", "旅行日记(3)", "其他(Others)(2)"), values(map, "/map/node/node/@TEXT"));
		assertSameTexts(TECH, values(map, "//node[@TEXT='人工智能(3)']/node/@TEXT"));
		assertSameTexts(LIFE, values(map, "//node[@TEXT='旅行日记(3)']/node/@TEXT"));
		assertSameTexts(Arrays.asList("开放数据新闻", "译言首页"), values(map, "//node[@TEXT='其他(Others)(2)']/node/@TEXT"));
	}
	
	@Test
	public void titleWordsComeInPairsAndLeaveUrlsAlone(){
		Search search = new Search();
		search.clusterType = 1;
		// The two common runs of the titles, 人工智能 and 新闻, are joined with "-" because 的 breaks
		// them apart.
		assertEquals("人工智能-新闻", search.longestCommonSubstring("人工智能的新闻", "人工智能新闻"));
		// Each entry is comma-separated with the URL first and the title second; the first entry
		// has a blank URL.
		search.links.add(" ,数据, , ");
		for(int i=1;i<=4;i++){
			search.links.add("http://news.example.com/"+i+",news"+i+", , ");
		}
		search.Cluster();
		// Cluster rewrites the title news1 to 1 but leaves the URL, which also holds the digit,
		// unchanged.
		assertEquals("http://news.example.com/1,1, , ", search.links.get(1));
	}
	
	@Test
	public void keywordSearchClustersByResultPage() throws Exception {
		Document map = search("数据", "0", "0", "1", "2", "0");
		assertEquals(Arrays.asList("搜索结果 第1页(9)"), values(map, "/map/node/node/@TEXT"));
		// With the fifth argument set to 2, there is one group per results page, linked to that
		// page's query with pn=0.
		assertEquals(Arrays.asList("http://www.baidu.com/s?&wd=%CA%FD%BE%DD&pn=0"), values(map, "/map/node/node/@LINKURL"));
		assertEquals(8, values(map, "/map/node/node/node/@LINKURL").size());
		// Exactly one node has ID 0, so IDs are not reused across levels.
		assertEquals(1, values(map, "//node[@ID='0']/@ID").size());
	}
	
	@Test
	public void keywordWithoutResultsStillWritesItsMap() throws Exception {
		Document map = search("没有结果", "0", "0", "1", "0", "0");
		// A keyword with no results still writes a map, with a single Others node that has no
		// count.
		assertEquals(Arrays.asList("其他(Others)"), values(map, "/map/node/node/@TEXT"));
	}
	
	@Test
	public void mediaNodesGetThumbnails() throws Exception {
		// With the sixth argument set to 1, pages become media nodes whose SOURCE is a thumbnail
		// file.
		Document map = search("数据", "0", "0", "1", "0", "1");
		List<String> sources = values(map, "//node[@TYPE='media']/@SOURCE");
		assertEquals(11, sources.size());
		assertTrue(values(map, "//node[@TYPE='media']/@LINKURL").contains("http://www.yeeyan.org/tech/1.html"));
		for(String source : sources){
			File png = new File(source);
			// Thumbnails go into a folder named after the keyword plus "_files", next to the map.
			assertEquals(new File(mapFolder(), "数据_files"), png.getParentFile());
			// The file may still be filling when search returns, so the loop polls up to 100
			// times, 100 ms apart, until it holds at least 8 bytes.
			for(int i=0;i<100&&png.length()<8;i++){
				Thread.sleep(100);
			}
			// Bytes 1 to 3 of a PNG signature are the letters PNG.
			assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, "US-ASCII"));
		}
	}
	
	static String downloadmht(String url) throws Exception {
		File mht = new File(home, "page.mht");
		// The old file is deleted so that a page that wasn't saved shows as null.
		mht.delete();
		new Search().downloadmht(url, "utf-8", mht.getPath());
		// Joins every live Search.downloadThread so the file is complete before it is read.
		for(Thread thread : Thread.getAllStackTraces().keySet()){
			if(thread instanceof Search.downloadThread){
				thread.join();
			}
		}
		return mht.exists() ? Files.readString(mht.toPath()) : null;
	}
	
	@Test
	public void pageIsSavedAsMht() throws Exception {
		String mht = downloadmht("http://www.yeeyan.org/index.html");
		// The HTML part holds the page exactly as it was fetched, right after its headers.
		assertTrue(mht.contains("Content-Location: http://www.yeeyan.org/index.html\r\n\r\n<html><head><title>译言首页</title>"));
		assertTrue(mht.contains("Content-Type: text/css\r\nContent-Transfer-Encoding: base64\r\nContent-Location: http://www.yeeyan.org/style.css\r\n\r\nYm9keSB7IGNvbG9yOiAjMzMzOyB9Cg=="));
		// logo.png can't be fetched, so it gets no part.
		assertFalse(mht.contains("Content-Location: http://www.yeeyan.org/logo.png"));
	}
	
	@Test
	public void unreachablePageGivesNothing() throws Exception {
		// A missing page writes no file, and extracLinks gives an empty title and no links.
		assertEquals(null, downloadmht("http://www.yeeyan.org/missing.html"));
		HtmlParserTool.HtmlTag tag = HtmlParserTool.extracLinks("http://www.yeeyan.org/missing.html", url -> true);
		assertEquals("", tag.title);
		assertTrue(tag.links.isEmpty());
	}
}
