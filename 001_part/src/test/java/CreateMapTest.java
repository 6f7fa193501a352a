/*
 * Builds a three-level map through CreateMap and compares its exact text.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CreateMapTest {
	
	@Test
	public void buildsNestedMapWithMediaNodes(){
		CreateMap map = new CreateMap(1);
		map.addNode("root", " ", " ", " ", " ");
		map.addChildren("1,");
		map.addNode("folder", " ", " ", " ", " ");
		map.addChildren("2,");
		map.addNode("page", "note", "http://a/ b", " ", "a.png");
		map.addChildren("");
		// Blank fields come out empty, the space in the link is removed, only the root lacks
		// FOLDED and TYPE, and a node with an image source becomes media sized 144 by 126.
		assertEquals("<map>\n<node ID=\"0\" REMARK=\"\" LINKURL=\"\" ATTACHURL=\"\" TEXT=\"root\">\n"
				+ "<node ID=\"1\" FOLDED=\"true\" REMARK=\"\" LINKURL=\"\" ATTACHURL=\"\" TYPE=\"text\" TEXT=\"folder\">\n"
				+ "<node ID=\"2\" FOLDED=\"true\" REMARK=\"note\" LINKURL=\"http://a/b\" ATTACHURL=\"\" TYPE=\"media\" SOURCE=\"a.png\" WIDTH=\"144\" HEIGHT=\"126\"  TEXT=\"page\">\n"
				+ "</node>\n</node>\n</node>\n</map>\n", map.bulidMap(0));
	}
}
