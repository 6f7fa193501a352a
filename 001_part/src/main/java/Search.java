/*
 * Gathers search results as comma-joined records, arranges them into a tree and writes that tree
 * out as a map file. main fills the public fields from the arguments. It then either scrapes
 * result pages with getSearchResult or lets a Crawler fill links. Cluster then builds rarr, a list
 * parallel to links in which entry i holds the child indices of record i and index 0 is the root.
 * getChildrenNum walks that tree to count descendants for each label, and CreateMap receives
 * labels and child lists in the same order, so Cluster must finish before any counting.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.filechooser.FileSystemView;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.HasParentFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class Search {
	/**
	 * Each record is "url,title,third,fourth", with blank fields written as a single space so
	 * split(",") still yields four parts; index 0 is the root.
	 */
	public List<String>links=new ArrayList<String>();
	/**
	 * Entry i lists child indices of links entry i, each followed by a comma, for example "3,7,";
	 * an empty string means no children.
	 */
	public List<String>rarr=new ArrayList<String>();
	public String keywords;
	public int searchType;
	public int engineType;
	public int searchNum;
	public int clusterType;
	public int downloadType;
	public int nodeType;
	
	public Search(){}
	
	/**
	 * searchType 0 adds a root record titled with the keywords; searchType 1 adds no root and
	 * turns the query into a site: query. Each of the searchNum pages appends its results to
	 * links.
	 */
	public void getSearchResult(){
		if(searchType==0){//search
			links.add(" ,"+keywords+", , ");
		}else if(searchType==1){//site
			keywords="site:"+keywords;
		}
		
		try{
			for(int i=0;i<searchNum;i++){
				// pn is the result offset at ten per page, so i=2 gives pn=20. The keywords go in
				// URL-encoded, in the engine's gb2312.
				String url="http://www.baidu.com/s?&wd="+URLEncoder.encode(keywords,Charset.forName("gb2312"))+"&pn="+i*10;

				Parser parser = new Parser(url);

				parser.setEncoding("gb2312");
		
				// Together with resultParentFilter this matches any node nested at any depth
				// inside an element whose class is "result".
				HasAttributeFilter resultClassFilter = new HasAttributeFilter();
				resultClassFilter.setAttributeName("class"); 
				resultClassFilter.setAttributeValue("result");

				HasParentFilter resultParentFilter = new HasParentFilter();
				resultParentFilter.setRecursive(true);
				resultParentFilter.setParentFilter(resultClassFilter);

				NodeClassFilter linkClassFilter = new NodeClassFilter();

				try {
					linkClassFilter.setMatchClass(Class.forName("org.htmlparser.tags.LinkTag")); 
				} catch (ClassNotFoundException cnfe) {  
					cnfe.printStackTrace();  
				}

				TagNameFilter aTagFilter = new TagNameFilter ("A");
	
				// Non-recursive, so only nodes whose direct parent is an A tag match, i.e. the
				// pieces of a link's text.
				HasParentFilter aParentFilter = new HasParentFilter();
				aParentFilter.setRecursive(false);
				aParentFilter.setParentFilter( aTagFilter );

				NodeFilter[] linkOrFilters = new NodeFilter[2];  
				linkOrFilters[0] = linkClassFilter;  
				linkOrFilters[1] = aParentFilter;

				OrFilter linkOrFilter = new OrFilter();
				linkOrFilter.setPredicates(linkOrFilters);
	
				NodeFilter[] andFilters = new NodeFilter[2];  
				andFilters[0] = resultParentFilter;  
				andFilters[1] = linkOrFilter;

				// Keeps nodes inside a result block that are links or direct children of links, so
				// in document order link tags alternate with their text pieces.
				AndFilter resultFilter = new AndFilter();
				resultFilter.setPredicates(andFilters);
	
				NodeList nodes = parser.extractAllNodesThatMatch( resultFilter ); 
				Node tag;
				// state counts link tags since the last record. Trace: link1 gives "link1," and
				// state 0, its text gives "link1,title", link2 adds ",link2," and state 1, and its
				// text completes "link1,title,link2,text2", which is stored.
				int state=-1;
				String result="";
				for(int j=0;j<nodes.size();j++){
					tag = nodes.elementAt(j);
					if(tag instanceof LinkTag){
						if(state==0){
							result=result+",";
						}
						LinkTag link = (LinkTag) tag;
						result=result+link.getLink()+",";
						state++;

					}else if(!(tag instanceof Tag)||tag.getText().indexOf("font")<0&&tag.getText().indexOf("em")<0){
						result=result+tag.getText().replaceAll(",","");
						if(state==1){
							System.out.print(result+"\n");
							links.add(result);
							result="";
							state=-1;
						}
					}
				}
			}
		}catch (ParserException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Brute force over every start pair i, j, growing length k while both pieces match ignoring
	 * case; tmp holds the current run and lcs the longest seen. Example: "abcde" and "xbcdy" give
	 * "bcd". Among equal lengths the first found wins because the test is strictly greater.
	 */
	public String longestCommonSubstring(String s1, String s2) {
		String lcs="";
		String tmp="";
		for (int i=0;i<s1.length();i++){
			for(int j=0;j<s2.length();j++){
				for(int k=1;k+i<=s1.length()&&k+j<=s2.length();k++){
					if(s1.substring(i, k+i).equalsIgnoreCase(s2.substring(j, k+j))){
						tmp=s1.substring(i, k+i);
					}else{
						if(tmp.length()>lcs.length()){
							lcs=tmp;
						}
						tmp="";
					}
				}
				if(tmp.length()>lcs.length()){
					lcs=tmp;
				}
				tmp="";
			}
		}
		
		// With clusterType 1 the found word is removed from both titles and the rest searched
		// again. Since the recursive call does the same, the result can chain several words with
		// "-". Example: "abcxyz" and "xyzabc" give "abc", then "xyz" and "xyz" give "xyz", so
		// "abc-xyz". Words under 2 characters count as no match.
		if(clusterType==1){
			if(lcs.length()<2){
				return "";
			}
			s1=s1.replaceAll(lcs, "");
			s2=s2.replaceAll(lcs, "");
			// A second word is looked for only while both titles have something left.
			if(s1.equals("")||s2.equals("")){
				return lcs;
			}
			String lcs1=longestCommonSubstring(s1,s2);
			if(lcs1.length()>=2){
				lcs=lcs+"-"+lcs1;
			}
		}

		return lcs;
	}

	/**
	 * Compares the title field of every unordered pair of records, the root included, so n records
	 * make n(n-1)/2 comparisons. The map counts how many pairs share each common substring of at
	 * least 2 characters.
	 */
	private HashMap<String , Integer> findWords(){
		HashMap<String , Integer> map=new HashMap<String , Integer>(); 
		for(int i=0;i<links.size();i++){
			String []titles0=links.get(i).split(",");
			for(int j=i+1;j<links.size();j++){
				String []titles1=links.get(j).split(",");
				String lcs=longestCommonSubstring(titles0[1],titles1[1]);
				if(lcs.length()>=2){
					if(map.containsKey(lcs)){
						int count=map.get(lcs);
						count++;
						map.put(lcs,count);
					}else{
						map.put(lcs,1);
					}
				}
			}
		}
		return map;
	}
   
	/**
	 * clusterType 0 groups results by shared URL path, 1 by shared title words, 2 by the result
	 * page they came from; each branch fills rarr to match links.
	 */
	public void Cluster(){
		Set<String> sets = new HashSet<String>();
		if(clusterType==0){
			// Starting at 1 leaves the root title untouched; \p{Punct} strips ASCII punctuation
			// and \pP strips Unicode punctuation as well.
			for(int i=1;i<links.size();i++){
				String []fields=links.get(i).split(",");
				links.set(i,fields[0]+","+fields[1].replaceAll("\\p{Punct}","").replaceAll(" ","").replaceAll("\\pP","").replaceAll("\\p{Space}", "")+","+fields[2]+","+fields[3]);
			}
			
			for(int i=0;i<links.size();i++){
				String []fields0=links.get(i).split(",");
				for(int j=i+1;j<links.size();j++){
					String []fields1=links.get(j).split(",");
					String lcs=getSameString(fields0[0],fields1[0]);
					if(lcs!=""){
						String []parts=lcs.split("/");
						sets.add(lcs+","+parts[parts.length-1]+", , ");
					}
				}
			}
			
			Iterator<String> it = sets.iterator();
			while(it.hasNext()){
				links.add(it.next());
			}
			
			// Sorting puts equal URLs side by side and each prefix before the URLs that extend it.
			// The root's URL is a space, which sorts before letters, so it stays at index 0.
			Collections.sort(links,new SortByURL());
				
			for(int i=0;i<links.size()-1;i++){
				String []fields1=links.get(i).split(",");
				String []fields2=links.get(i+1).split(",");
				// Of two records with the same URL, the one with the larger third field is kept;
				// on a tie the later one stays.
				if(fields1[0].compareTo(fields2[0])==0){
					if(fields1[2].compareTo(fields2[2])>0){
						links.remove(i+1);
					}else{
						links.remove(i);
					}
					// The entry shifted into slot i is checked against the next one too.
					i--;
				}
			}
			// num counts the records before any "Others" node, so index num is where that node
			// lands.
			int num=links.size();
	
			for(int i=0;i<num;i++){
				rarr.add("");
			}
		
			if(searchType==0){
				links.add(" ,其他(Others), , ");
				rarr.add("");
				rarr.set(0, num+",");
			}
		
			// Going from the end, each record is attached to the nearest earlier record whose URL
			// occurs inside its own, which after sorting is its deepest enclosing prefix. Records
			// without one go to "Others" if their fourth field isn't blank, else to the root.
			for(int i=num-1;i>0;i--){
				String []fields1=links.get(i).split(",");
				int j=i-1;
				for(j=i-1;j>=0;j--){
					String []fields2=links.get(j).split(",");
					if(fields1[0].indexOf(fields2[0])>=0){
						rarr.set(j,rarr.get(j)+i+",");
						break;
					}
				}
		
				if(j==-1){
					if(searchType==0&&fields1[3].replaceAll(" ","").length()>0){
						rarr.set(num,rarr.get(num)+i+",");
						System.out.print(fields1[3]+"\n");
					}else{
						rarr.set(0,rarr.get(0)+i+",");
					}
				}
			}
		
			HashMap<String , Integer> lmap = findWords();
			List<String> list=new ArrayList<String>();
			Iterator<String> it1 = lmap.keySet().iterator();
			while(it1.hasNext()){
				String key=it1.next();
				int value = lmap.get(key);
				// A word is removed from titles when at least 90% of all pairs share it. Example:
				// 10 records make 45 pairs, so it must appear in 41 of them.
				if(value>=links.size()*(links.size()-1)/2*0.9){
					list.add(key);
				}
			}
			for(int i=1;i<links.size();i++){
				String []fields=links.get(i).split(",");
				for(int j=0;j<list.size();j++){
					fields[1]=fields[1].replace(list.get(j), "");
				}
				links.set(i,fields[0]+","+fields[1]+","+fields[2]+","+fields[3]);
			}
		}else if(clusterType==1){
			for(int i=1;i<links.size();i++){
				String []fields=links.get(i).split(",");
				links.set(i,fields[0]+","+fields[1].replaceAll("\\p{Punct}","").replaceAll(" ","").replaceAll("\\pP","").replaceAll("\\p{Space}", "")+","+fields[2]+","+fields[3]);
			}
			
			HashMap<String , Integer> lmap = findWords();
			HashMap<String , Integer> dmap = new HashMap<String , Integer>();
			List<String> list=new ArrayList<String>();
			Iterator<String> it1 = lmap.keySet().iterator();
		
			while(it1.hasNext()){
				String key=it1.next();
				int value = lmap.get(key);
				// Keeps words shared by at least as many pairs as there are records. Sort mode 1
				// puts longer words first, and more frequent ones first among equal lengths, so a
				// long word is removed before the shorter words inside it.
				if(value>=links.size()){
					if(dmap.containsKey(key)){
						int count=dmap.get(key);
						count+=value;
						dmap.put(key, count);
					}else{
						System.out.print(key+"\n");
						dmap.put(key, value);
					}
				}
			}
			list=HashMapSort(dmap,1);
		
			for(int i=1;i<links.size();i++){
				String []fields=links.get(i).split(",");
				for(int j=0;j<list.size();j++){
					fields[1]=fields[1].replace(list.get(j),"");
				}
				links.set(i,fields[0]+","+fields[1]+","+fields[2]+","+fields[3]);
			}
			
			// The counts are redone on the stripped titles. Dropping "的" can make two keys equal,
			// so their counts are summed. A category word needs 2 or more characters, at least one
			// that isn't an ASCII letter or digit, and at least 3 sharing pairs.
			lmap = findWords();
			dmap = new HashMap<String , Integer>();
			it1 = lmap.keySet().iterator();
			while(it1.hasNext()){
				String key=it1.next();
				int value = lmap.get(key);
				key=key.replaceAll("的","");
				int leng=key.replaceAll("[A-Za-z0-9]", "").length();
				if(leng>0&&key.length()>=2&&value>=3){
					if(dmap.containsKey(key)){
						int count=dmap.get(key);
						count+=value;
						dmap.put(key, count);
					}else{
						dmap.put(key, value);
					}
				}
			}
			int num=links.size();
			// Mode 0 puts longer words first and, among equal lengths, less frequent ones first;
			// categories are appended from index num, with "Others" last.
			list=HashMapSort(dmap,0);
			
			for(int i=0;i<list.size();i++){
				links.add(" ,"+list.get(i)+", , ");
			}
			links.add(" ,其他(Others), , ");
			for(int i=0;i<links.size();i++){
				rarr.add("");
			}
			// Each result joins the first category all of whose "-" words occur in its title. If
			// none matches, the loop ends at links.size() and the result goes to the last entry,
			// "Others".
			for(int i=1;i<num;i++){
				String []fields1=links.get(i).split(",");
				int j=num;
				for(j=num;j<links.size();j++){
					String []fields2=links.get(j).split(",");
					String []words=fields2[1].split("-");
					int flag=0;
					for(int k=0;k<words.length;k++){
						if(fields1[1].indexOf(words[k])>=0){
							flag++;
						}
					}
					if(flag==words.length){
						rarr.set(j,rarr.get(j)+i+",");
						break;
					}
				}
				if(j==links.size()){
					rarr.set(j-1,rarr.get(j-1)+i+",");
				}
			}
			// A category that got members nests under the first later category sharing any word
			// with it, else under the root. An empty category is removed from links and rarr
			// together, and i-- revisits the entry shifted into its slot.
			for(int i=num;i<links.size();i++){
				if(rarr.get(i)!=""){
					String []fields1=links.get(i).split(",");
					int j=i+1;
					for(j=i+1;j<links.size();j++){
						String []fields2=links.get(j).split(",");
						String []words=fields2[1].split("-");
						int flag=0;
						for(int k=0;k<words.length;k++){
							if(fields1[1].indexOf(words[k])>=0){
								flag++;
							}
						}
						if(flag>0){
							rarr.set(j,rarr.get(j)+i+",");
							break;
						}
					}
					if(j==links.size()){
						rarr.set(0,rarr.get(0)+i+",");
					}
				}else{
					links.remove(i);
					rarr.remove(i);
					i--;
				}
			}
		}else if(clusterType==2){
			// Adds one node per result page, each listing up to ten results by index. Example:
			// page 2 takes indices 10 to 19, while page 1 takes 1 to 9 because index 0 is the
			// root; pages stop early once num is reached.
			int num=links.size();
			for(int i=0;i<num;i++){
				rarr.add("");
			}
			for(int i=1;i<=searchNum;i++){
				links.add("http://www.baidu.com/s?&wd="+URLEncoder.encode(keywords,Charset.forName("gb2312"))+"&pn="+((i-1)*10)+",搜索结果 第"+i+"页, , ");
				
				rarr.add("");
				rarr.set(0,rarr.get(0)+(links.size()-1)+",");
				int k=0;
				// On the first page, k=1 skips index 0, the root.
				if(i==1){
					k=1;
				}
				for(int j=(i-1)*10+k;j<i*10&&j<num;j++){
					rarr.set(links.size()-1,rarr.get(links.size()-1)+j+",");
				}
			}
		}
	}
	
	/**
	 * Returns the keys ordered longest first. Among equal lengths, type 0 puts lower counts first
	 * and any other type puts higher counts first.
	 */
	private List<String> HashMapSort(Map<String, Integer> map,int type){
		List<String> list=new ArrayList<String>();
		List<Map.Entry<String, Integer>> infoIds = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
		if(type==0){
			Collections.sort(infoIds, new Comparator<Map.Entry<String, Integer>>() {
				public int compare(Map.Entry<String, Integer> o1,Map.Entry<String, Integer> o2) {
					if(o1.getKey().length()==o2.getKey().length()){
						return (o1.getValue())-(o2.getValue());
					}else{
						return (o2.getKey()).length() - (o1.getKey()).length();  
					}
				}
			});
		}else{
			Collections.sort(infoIds, new Comparator<Map.Entry<String, Integer>>() {
				public int compare(Map.Entry<String, Integer> o1,Map.Entry<String, Integer> o2) {
					if(o1.getKey().length()==o2.getKey().length()){
						return (o2.getValue())-(o1.getValue());
					}else{
						return (o2.getKey()).length() - (o1.getKey()).length();  
					}
				}
			});
		}
		for(int i=0; i<infoIds.size();i++){
			list.add(infoIds.get(i).getKey());
		}
		return list;
	}
	
	private String getSameString(String str1,String str2){
		String result="";
		String []parts1=str1.split("/");
		String []parts2=str2.split("/");
		int len = parts1.length<parts2.length? parts1.length : parts2.length;
    int i=0;
    for (i=0; i<len; i++){
      if(parts1[i].compareTo(parts2[i])==0)
        result+=parts1[i]+"/";
      else
        break;
    }
    if(result.compareTo("http://")==0||result.compareTo("https://")==0){
    	return "";
    }
    return result;
	}
	
	class SortByURL implements Comparator{
		public int compare(Object o1, Object o2) {
			String str1 = (String) o1;
			String str2 = (String) o2;
			String []fields1=str1.split(",");
			String []fields2=str2.split(",");
			// Orders by the URL field alone; titles and other fields don't affect the order.
			return fields1[0].compareTo(fields2[0]);
		}
	}

	class SortByTitle implements Comparator{
		public int compare(Object o1, Object o2) {
			String str1 = (String) o1;
			String str2 = (String) o2;
			String []fields1=str1.split(",");
			String []fields2=str2.split(",");
			// Looks only at the title field of each record.
			if(fields1[1].compareTo(fields2[1])>0){
				return 1;
			}else{
				return 0;
			}
		}
	}
	
	/**
	 * Counts the nodes under id by recursing through rarr. A node counts itself only when it isn't
	 * the starting node pid, unless engineType is 1 or clusterType is 2. Example: rarr[2]="5,6,"
	 * with 5 and 6 childless gives getChildrenNum(2,2)=2.
	 */
	public int getChildrenNum(int id,int pid){
		int num=0;
		if(pid!=id||engineType==1||clusterType==2){
			num=1;
		}
		if(rarr.get(id)==""){
			if(pid!=id||engineType==1||clusterType==2){
				return 1;
			}else{
				return 0;
			}
		}
		String []children=rarr.get(id).split(",");
		for(int i=0;i<children.length&&children[i]!="";i++){
			num+=getChildrenNum(Integer.parseInt(children[i]),pid);
		}
		return num;
	}
	
	/**
	 * Fetches the page source and, when one came back, builds an MHT file from it with the given
	 * encoding; downloadmht starts it and returns without waiting.
	 */
	class downloadThread extends Thread{
		private String strUrl;
		private String strEncoding;
		private String filename;
		
		downloadThread(String url,String encoding,String file_name){
			strUrl=url;
			strEncoding=encoding;
			filename=file_name;
		}
		
		public void run(){
			GetSource gsource = new GetSource();
			String strText = gsource.getSource(strUrl);
			if(strText==null){
				return ;
			}
      Html2MHTCompiler h2t = new Html2MHTCompiler(strText,strUrl,strEncoding,filename);
      h2t.compile();
      System.out.print(filename+"\n");
	  }
	}
	
	public void downloadmht(String strURL,String strEncoding,String savefilename){
		downloadThread download=new downloadThread(strURL,strEncoding,savefilename);
		download.start();
	}

	public static String getFileNameByUrl( String url ) {
		// Each of ? / : * | < > % becomes "_", for example "a.com/x?y" becomes "a.com_x_y".
		String name = url.replaceAll("[?/:*|<>%]", "_");
		return name;
	}
	
	/**
	 * Runs the Windows tasklist command, reads all its output and reports whether pname occurs in
	 * it; an IOException leaves the result false.
	 */
	public static boolean getProcess(String pname){
      boolean flag=false;
      Process process = null;
      try {
          process = Runtime.getRuntime().exec("cmd   /c   tasklist ");
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          InputStream output = process.getInputStream(); //--得到输出流，输出流. 
          byte[] b = new byte[256];
          int read;
          while((read=output.read(b))>0){
              baos.write(b, 0, read);
          }
          String string = baos.toString();//得到的 输出流 的信息，存入字符串中。
          if(string.indexOf(pname) >= 0){
              System.out.println("yes ");
              flag=true;
          }else {
              System.out.println("no ");
              flag=false;
          }

      } catch (IOException e) {

      }
      return flag;
  }
	
/**
 * Arguments in order: keywords, searchType, engineType, searchNum, clusterType, nodeType. Output
 * goes under the user's default documents directory.
 */
public static void main(String[] args){
		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		File defaultDir = fileSystemView.getDefaultDirectory();
		String bmmpath=defaultDir.getAbsolutePath()+"/My Local Maps/SearchCluster/";
		String bmmfile=args[0].replaceAll(" ","_");
		File file = new File(bmmpath);
		file.mkdirs();
		
		Search search=new Search();
		search.keywords=args[0];
		search.searchType=Integer.parseInt(args[1]);
		search.engineType=Integer.parseInt(args[2]);
		search.searchNum=Integer.parseInt(args[3]);
		search.clusterType=Integer.parseInt(args[4]);
		search.nodeType=Integer.parseInt(args[5]);
		search.downloadType=0;
		// The crawler writes straight into search.links, and with clusterType 2 into rarr as well,
		// so Cluster is skipped in that case; it is asked for searchNum*10 results.
		if(search.engineType==1){
			Crawler crawler=new Crawler();
			crawler.links=search.links;
			if(search.clusterType==2){
				crawler.rarr=search.rarr;
			}
			crawler.crawling(search.keywords,search.searchNum*10);
			if(search.clusterType!=2){
				search.Cluster();
			}
		}else{
			search.getSearchResult();
			search.Cluster();
		}
		
		CreateMap bmm=new CreateMap(search.nodeType);
		
		String filePath=bmmpath+bmmfile+"_files/";
		if(search.nodeType==1){
			file = new File(filePath);
			file.mkdir();
		}
		for(int i=0;i<search.links.size();i++){
			String []fields=search.links.get(i).split(",");

			String attachurl=" ";
			String source=" ";
			// With nodeType 1 each record that has a URL starts a wget download of a page
			// thumbnail into a .png named from the URL. The process isn't waited on here.
			if(search.nodeType==1&&fields[0].replaceAll(" ","").length()>0){
				try {
					
					String url=fields[0].replaceAll("http://", "");
					source=filePath+getFileNameByUrl(url)+".png";
						String[] cmdline={"wget","-O",source,"pdfmyurl.com?url="+url+"&--header-left=www.brand.example&--thumb"};
						new ProcessBuilder(cmdline).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Passing i as both arguments leaves the node itself out, so the label shows only its
			// descendant count, for example "title(2)".
			int num=search.getChildrenNum(i,i);
			String str="";
			if(num>0){
				str=fields[1]+"("+num+"), ,"+fields[0]+","+attachurl+","+source;
			}else{
				str=fields[1]+", ,"+fields[0]+","+attachurl+","+source;
			}
			// Both arrays are filled in links order, so the child indices kept in rarr still point
			// at the right labels.
			bmm.map_array0.add(str);
			bmm.map_array1.add(search.rarr.get(i));
		}
		bmm.exportFile(bmmpath+bmmfile+".bmm",bmm.bulidMap(0));
		
		// Polls every 500 ms until no wget.exe process is listed, so the thumbnail downloads
		// started above can finish before the program exits.
		while(getProcess("wget.exe")){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
