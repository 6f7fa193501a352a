/*
 * Serves a sliding table of random sales rows over TCP on localhost port 20340, giving each
 * accepted socket its own socketThread. Row counter and lists are per connection, so clients never
 * share a table.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SimpleServer {
	private ServerSocket serverSocket;
	
	public static void main(String[] args) {
		SimpleServer server = new SimpleServer();
		server.startServer();
	}
	
	public void startServer() {
		try {
			serverSocket = new ServerSocket();
			serverSocket.bind(new InetSocketAddress("localhost",20340));
			while(true) {
				System.out.println("1");
				Socket socket = serverSocket.accept();
				System.out.println("2");
				socketThread st = new socketThread(socket);
				st.start();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	class socketThread extends Thread{
		Socket socket;
		private BufferedReader reader;
		private PrintWriter writer;
		/**
		 * Counts take requests on this connection and numbers the next row.
		 */
		int i = 1;
		List<String> nolist = new ArrayList<String>();
		List<String> numlist = new ArrayList<String>();
		List<String> amountlist = new ArrayList<String>();
		
		socketThread(Socket socket) {
			this.socket = socket;
		}
		
		@Override
		public void run() {
			try {
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),"utf8"));
			writer = new PrintWriter(socket.getOutputStream(),true);
			
			String msg;
			while((msg=reader.readLine())!=null) {
				// matches tests the whole line as a regex, so only the exact line take gets a
				// reply.
				if(msg.matches("take")) {
					String str = "序号,地区,销售量,销售收入\r\n";
					nolist.add("No."+i);
					// Volume lands in 1000 to 1999; revenue below in 20000 to 39999.
					numlist.add(String.valueOf((int)(1000*(1+Math.random()))));
					amountlist.add(String.valueOf((int)(20000*(1+Math.random()))));
					// from the 20th request on, drop the oldest row so the table slides
					if(i/20>0) {
						nolist.remove(0);
						numlist.remove(0);
						amountlist.remove(0);
					}
					// On request 20 the lists reach 20, then shrink to 19, so at most 19 rows are
					// ever sent.
					for(int j=0;j<20 && j<nolist.size();j++) {
						str += nolist.get(j)+",上海,"+numlist.get(j)+","+amountlist.get(j)+"\r\n";
					}
					// println adds a line break after the final row, leaving a blank line that
					// ends each reply.
					writer.println(str);
					i++;
				}
			}
			}catch(Exception e) {
				System.out.println(e);
			}finally {
				try {
					socket.close();
				}catch(Exception e) {}
			}
		}
	}

}
