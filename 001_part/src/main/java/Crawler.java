/*
 * Crawls pages breadth-first through LinkDB's queue, starting from a seed host and keeping only
 * links on the seed's domain. Each visited page is stored as a "url,title, , " row in links. A
 * parallel rarr row collects the comma-separated indexes of rows for pages reached from that page,
 * so the two lists describe a link tree by row index.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Crawler {
    public List<String> links = new ArrayList<String>();
    public List<String> rarr = new ArrayList<String>();
        

    public void crawling(String seed,int searchNum) {
    	LinkFilter filter = new LinkFilter() {
        public boolean accept(String url) {
            String str = seed.split("/")[0];
            if(str.split("\\.").length > 2){
            	int startindex = str.indexOf(".")+1;
            	str = str.substring(startindex);
            }
	            
            if (url.indexOf(str) != -1)
            //名称过滤里边能够设置什么可以下载，什么不能够下载，如果要把pdf和doc都过滤掉
            	if(url.indexOf(".doc")==-1 && url.indexOf(".pdf")==-1)
                return true;
	              else{
	          	return false;
	            }
	            else
	                return false;
	        }
	    };

        LinkDB.addUnvisitedUrl( "http://" +seed );
        
        HashMap<String,Integer> map = new HashMap<String,Integer>(); 
        while (!LinkDB.unVisitedUrlsEmpty()
                && LinkDB.getVisitedUrlNum() <= searchNum) {
            
                String visitUrl = LinkDB.unVisitedUrlDeQueue(); //取头结点
                if (visitUrl == null)
                    continue;
                System.out.print(visitUrl + "\n");
                LinkDB.addVisitedUrl(visitUrl);                 //加进引用过
                HtmlParserTool.HtmlTag htmltag = HtmlParserTool.extracLinks(visitUrl, filter);

		// Punctuation, including commas, and whitespace are stripped so the title cannot break the
		// comma-separated row.
		String title = htmltag.title.replaceAll("\\p{Punct}", "").replaceAll(" ", "").replaceAll("\\pP", "").replaceAll("\\p{Space}", "");
                links.add(visitUrl+","+title+", , ");
                rarr.add("");
		
		// The map holds the row of the page that queued this URL; a later page listing the same
		// URL overwrites it, so the row is attached under the last such parent.
		if(map.containsKey(visitUrl))rarr.set(map.get(visitUrl),rarr.get(map.get(visitUrl))+(links.size()-1)+",");
		
                //包含子节点的标识
		for(String tmp:htmltag.links){
				if(IsURL(tmp)){
					LinkDB.addUnvisitedUrl(tmp);
					map.put(tmp,links.size()-1);
				}
		}
        }
    }
    
    private boolean IsURL(String url){
    	if(url.indexOf('+') < 0 && url.indexOf('@') < 0)
    		return true;
    	else
    		return false;
    }
    

    public static void main(String[] args) {
    	Crawler crawler = new Crawler();
    	
    	List<String> links = new ArrayList<String>();
    	List<String> rarr = new ArrayList<String>();
    	crawler.links = links;
    	crawler.rarr = rarr;
    	int num = 100;
        String str = "www.yeeyan.org";
        crawler.crawling(str,num); 
    }
}
