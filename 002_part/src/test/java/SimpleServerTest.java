/*
 * Starts SimpleServer on a daemon thread, connects to port 20340, and sends "take" 21 times. Each
 * reply must be the header row, the data rows and a blank line. Rows grow by one per request up to
 * 19, then the window slides; at n=21 the rows run from No.3 to No.21.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SimpleServerTest {
	
	/**
	 * The reply must end with an empty line, which stops the loop without being kept.
	 */
	static List<String> rows(BufferedReader reader) throws IOException {
		assertEquals("序号,地区,销售量,销售收入", reader.readLine());
		List<String> rows = new ArrayList<String>();
		for(String line=reader.readLine();!line.isEmpty();line=reader.readLine()){
			rows.add(line);
		}
		return rows;
	}
	
	@Test
	public void takeAnswersASlidingSalesTable() throws Exception {
		Thread server = new Thread(() -> SimpleServer.main(null));
		// As a daemon, the server thread does not keep the JVM running after the test.
		server.setDaemon(true);
		server.start();
		Socket socket = null;
		// The socket is retried up to 101 times, 100 ms apart, while the server starts; the last
		// failure is rethrown.
		for(int i=0;socket==null;i++){
			try {
				socket = new Socket("localhost", 20340);
			} catch (IOException e) {
				if(i==100) throw e;
				Thread.sleep(100);
			}
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf8"));
		// Autoflush sends each "take" as soon as println returns, which the blocking read after it
		// needs.
		PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
		for(int n=1;n<=21;n++){
			writer.println("take");
			List<String> rows = rows(reader);
			// The first 19 requests give n rows, and from the 20th on the count stays at 19.
			assertEquals(n<20 ? n : 19, rows.size());
			assertTrue(rows.get(rows.size()-1).startsWith("No."+n+",上海,"));
			if(n>=20){
				// Once full, the oldest row kept is n-18; for n=20 that is No.2.
				assertTrue(rows.get(0).startsWith("No."+(n-18)+","));
			}
			for(String row : rows){
				String[] fields = row.split(",");
				// Sales must lie in 1000 to 1999 and revenue in 20000 to 39999.
				assertTrue(row, Integer.parseInt(fields[2])>=1000 && Integer.parseInt(fields[2])<2000);
				assertTrue(row, Integer.parseInt(fields[3])>=20000 && Integer.parseInt(fields[3])<40000);
			}
		}
		socket.close();
	}
}
