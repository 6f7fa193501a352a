/**
 * Decides whether the crawler should follow a given URL.
 */
public interface LinkFilter {

	public boolean accept(String url);
	
}
