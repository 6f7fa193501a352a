import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The crawl's state for the process: the URLs already visited and a first-in first-out queue of
 * URLs still to visit.
 */
public class LinkDB {
	private static Set<String> visitedUrl = new HashSet<String>();
	private static LinkedList<String> unVisitedUrl = new LinkedList<String>();
	
	/**
	 * Null or blank URLs, and URLs already visited or queued, are not queued.
	 */
	public static void addUnvisitedUrl(String url){
		if(url!=null&&!url.trim().equals("")&&!visitedUrl.contains(url)&&!unVisitedUrl.contains(url)){
			unVisitedUrl.add(url);
		}
	}
	
	public static String unVisitedUrlDeQueue(){
		return unVisitedUrl.poll();
	}
	
	public static boolean unVisitedUrlsEmpty(){
		return unVisitedUrl.isEmpty();
	}
	
	public static void addVisitedUrl(String url){
		visitedUrl.add(url);
	}
	
	public static int getVisitedUrlNum(){
		return visitedUrl.size();
	}
}
