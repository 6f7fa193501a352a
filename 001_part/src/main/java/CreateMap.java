/*
 * Builds XML mind-map markup from nodes stored as comma-joined fields in map_array0 and child
 * index lists in map_array1, both looked up by the same id. bulidMap walks from a node through its
 * children recursively and wraps node 0 in a map element. exportFile writes the result as UTF-8.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class CreateMap {
	public List<String> map_array0 = new ArrayList<String>();  //0是节点存储
	public List<String> map_array1 = new ArrayList<String>();  //1是后继信息
	public int nodeType;
	
	CreateMap(int type){
		nodeType=type;
	}
	
	public void addNode(String text,String remark,String linkurl,String attachurl,String source){
		map_array0.add(text+','+remark+','+linkurl+','+attachurl+','+source);
	}
	
	public void addChildren(String children){
		map_array1.add(children);
	}
	
	/**
	 * Each node row must split into five fields, and split drops trailing empty fields, so blanks
	 * are stored as " " and cleared below; for example, "t, , , , " gives five fields.
	 */
	public String bulidMap(int id){
		String mapstr="";
		String[] arr0 = map_array0.get(id).split(",");
		// The fields go into XML attributes, so their markup characters are escaped.
		for(int i=0; i<arr0.length; i++){
			arr0[i] = arr0[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
		
		if(id==0){
			mapstr += "<map>\n";
			if(arr0[1].equals(" ")){arr0[1]="";};
			if(arr0[2].equals(" ")){arr0[2]="";};
			if(arr0[3].equals(" ")){arr0[3]="";};
			if(arr0[4].equals(" ")){arr0[4]="";};
			mapstr += "<node ID=\""+id+"\" REMARK=\""+arr0[1]+"\" LINKURL=\""+arr0[2]+"\" ATTACHURL=\""+arr0[3]+"\" TEXT=\""+arr0[0]+"\">\n";
		}
		else{
			if(arr0[1].equals(" ")){arr0[1]="";};
			if(arr0[2].equals(" ")){arr0[2]="";};
			if(arr0[3].equals(" ")){arr0[3]="";};
			if(arr0[4].equals(" ")){arr0[4]="";};
			// A node without a link always renders as text; with nodeType 1, a linked node becomes
			// media with a fixed 144 by 126 size.
			if(nodeType == 0 || arr0[2].length()==0){
				mapstr += "<node ID=\""+id+"\" FOLDED=\"true\" REMARK=\""+arr0[1]+"\" LINKURL=\""+arr0[2].replaceAll(" ", "")+"\" ATTACHURL=\""+arr0[3]+"\" TYPE=\"text\" TEXT=\""+arr0[0]+"\">\n";
			}
			else if(nodeType == 1){
				mapstr += "<node ID=\""+id+"\" FOLDED=\"true\" REMARK=\""+arr0[1]+"\" LINKURL=\""+arr0[2].replaceAll(" ", "")+"\" ATTACHURL=\""+arr0[3]+"\" TYPE=\"media\" SOURCE=\""+arr0[4]+"\" WIDTH=\"144\" HEIGHT=\"126\"  TEXT=\""+arr0[0]+"\">\n";
			}
		}
		
		String[] arr1 = map_array1.get(id).split(",");
		for(int i=0; i<arr1.length; i++){
			// Blank entries are skipped, and an index past the last node also stops the remaining
			// children, so "2, ,9,3" with three nodes emits only node 2.
			if (!arr1[i].replaceAll(" ", "").isEmpty()){
				int num = Integer.parseInt(arr1[i]);
				if(num >= map_array0.size())
					break;
				mapstr += bulidMap(num);
			}
		}
		mapstr += "</node>\n";
		if(id==0)
			mapstr += "</map>\n";
		return mapstr;
	}
	
	public void exportFile(String path, String bmm) {
		
		try (FileOutputStream fos=new FileOutputStream(path);
            Writer out = new OutputStreamWriter(fos,"UTF-8")) {
            out.write(bmm);
		} 
		catch (IOException e) {
			System.out.println("写文件内容操作出错");
			e.printStackTrace();
		} 
		
	}
}
