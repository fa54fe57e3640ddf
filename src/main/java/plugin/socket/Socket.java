/*
 * Holds one OkHttp WebSocket and the operations on it. create opens a connection, and send turns a
 * JSON array of character codes into one text frame. close starts a normal close handshake, while
 * destory cancels the connection and drops it. holds lets the caller check whether a callback
 * belongs to the connection held now.
 */
package plugin.socket;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;

public class Socket {
    private WebSocket socket = null;

    Socket(String host, int port, WebSocketListener listener){
        create(host, port, listener);
    }

    public void create(String host, int port, WebSocketListener listener){
        Log.d("socket", "ON Create");
        // A connection this instance still holds gets a normal close before it is replaced.
        close();
        // A read timeout of zero turns off OkHttp's read timeout, so an idle connection is not
        // dropped for silence.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build(); ;
        Request request = new Request.Builder()
                .url(host + ":" + port)
                .build();

        socket = client.newWebSocket(request, listener);
        // Shut down the dispatcher's executor.
        client.dispatcher().executorService().shutdown();
    }

    public Boolean send(String data){
        try{
            // For example, "[65,66]" sends "AB". Invalid JSON or a non-integer entry is logged,
            // and the method returns false.
            JSONArray array = new JSONArray(data);
            String text = "";
            for (int i = 0; i < array.length(); i ++){
                text += (char) array.getInt(i);
            }
            if(socket != null)
                return socket.send(text);

        }catch (Exception ex){
            Log.d("socket", ex.getMessage());
        }
        return false;
    }

    public Boolean close(){
        if (socket != null){
            Log.d("socket", "ON close callded");
            // Code 1000 is a normal closure, sent with no reason text. The result is OkHttp's
            // answer to whether the close was started.
            return socket.close(1000, null);
        }
        return false;
    }

    /** Whether webSocket is the connection this instance holds now. */
    boolean holds(WebSocket webSocket){
        return socket == webSocket;
    }

    public void destory(){
        if (socket != null){
            Log.d("socket", "on destroy called");
            // cancel drops the connection at once without a close handshake.
            socket.cancel();
            socket = null;
        }
    }
}
